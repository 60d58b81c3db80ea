package net;

import java.util.HashMap;

import ui.V_Registro;

/**
 * Posts the sign-up form as JSON to urls[0], as PeticionLogin does, and returns body and status to
 * V_Registro through respuestaRegister on the UI thread. No token is sent.
 */
public class PeticionRegister extends PeticionLogin {

	private V_Registro v_reg;

	public PeticionRegister(HashMap<String, String> data, V_Registro p_vreg){
		super(data, null);
		this.v_reg=p_vreg;
	}

	@Override
	void responde(String result, boolean error, int error_code) {
		v_reg.respuestaRegister(result, error, error_code);
	}
}
