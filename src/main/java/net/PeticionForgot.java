package net;

import java.util.HashMap;

import ui.V_Login;

/**
 * Posts the e-mail as JSON to urls[0], as PeticionLogin does, and returns body and status to
 * V_Login through respuestaForgot on the UI thread. No token is sent.
 */
public class PeticionForgot extends PeticionLogin {

	public PeticionForgot(HashMap<String, String> data, V_Login p_vlog){
		super(data, p_vlog);
	}

	@Override
	void responde(String result, boolean error, int error_code) {
		v_log.respuestaForgot(result, error, error_code);
	}
}
