// Plain stand-in for Google Play services' com.google.android.gms.common.api.PendingResult: the result is ready at once.
package com.google.android.gms.common.api;

public class PendingResult<R extends Result> {

	private final R resultado;

	public PendingResult(R resultado) {
		this.resultado = resultado;
	}

	public void setResultCallback(ResultCallback<? super R> callback) {
		callback.onResult(resultado);
	}
}
