// Plain stand-in for Google Play services' com.google.android.gms.common.api.Status.
package com.google.android.gms.common.api;

import android.app.Activity;
import android.content.IntentSender;

public class Status implements Result {

	private final int codigo;

	public Status(int codigo) {
		this.codigo = codigo;
	}

	public int getStatusCode() {
		return codigo;
	}

	public Status getStatus() {
		return this;
	}

	/**
	 * Empty; Play services' Status launches its resolution here.
	 */
	public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
	}
}
