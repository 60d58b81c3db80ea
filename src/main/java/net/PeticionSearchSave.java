package net;

import java.util.HashMap;

import ui.V_Searches;

/**
 * Posts the search filters and its name as JSON to urls[0], as PeticionSearch does, and returns
 * body and status to V_Searches through respuestaSearchSave on the UI thread.
 */
public class PeticionSearchSave extends PeticionSearch {

	public PeticionSearchSave(HashMap<String, Object> data, V_Searches p_vsea, String p_mToken){
		super(data, p_vsea, p_mToken);
	}

	@Override
	void responde(String result, boolean error, int error_code) {
		v_sea.respuestaSearchSave(result, error, error_code);
	}
}
