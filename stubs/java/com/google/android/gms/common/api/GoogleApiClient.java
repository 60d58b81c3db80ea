// Plain stand-in for Google Play services' com.google.android.gms.common.api.GoogleApiClient: it connects at once.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;

public class GoogleApiClient {

	public interface ConnectionCallbacks {
		void onConnected(Bundle connectionHint);
		void onConnectionSuspended(int cause);
	}

	public interface OnConnectionFailedListener {
		void onConnectionFailed(ConnectionResult result);
	}

	public static class Builder {

		private final Context contexto;
		private final ArrayList<ConnectionCallbacks> oyentes = new ArrayList<ConnectionCallbacks>();

		public Builder(Context context) {
			contexto = context;
		}

		public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
			oyentes.add(callbacks);
			return this;
		}

		public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
			return this;
		}

		public Builder addApi(Api api) {
			return this;
		}

		public GoogleApiClient build() {
			return new GoogleApiClient(contexto, oyentes);
		}
	}

	private final Context contexto;
	private final ArrayList<ConnectionCallbacks> oyentes;
	private boolean conectado = false;

	private GoogleApiClient(Context contexto, ArrayList<ConnectionCallbacks> oyentes) {
		this.contexto = contexto;
		this.oyentes = oyentes;
	}

	/** The context the client was built with (the fused location reads its LocationManager). */
	public Context getContext() {
		return contexto;
	}

	public void connect() {
		if (conectado) return;
		conectado = true;
		// Unlike Google Play services, whose connect() returns at once and calls onConnected later
		// on the main thread, this stub calls every registered callback synchronously, with a null
		// hint.
		for (ConnectionCallbacks c : oyentes) c.onConnected(null);
	}

	public void disconnect() {
		conectado = false;
	}

	public boolean isConnected() {
		return conectado;
	}
}
