package net;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * Posts to urls[0] to count a call or an e-mail, as PeticionFav does, and hands body and status to the callback
 * method on the caller, on the UI thread.
 */
public class PeticionContact extends PeticionFav {

	public PeticionContact(HashMap<String, String> data, Object p_caller, String p_mToken, Method p_callback){
		super(data, p_caller, p_mToken, p_callback);
	}
}
