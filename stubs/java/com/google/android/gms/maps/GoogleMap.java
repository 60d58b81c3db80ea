// Plain stand-in for Google Play services' com.google.android.gms.maps.GoogleMap: it keeps markers, map type and camera, and draws no tiles.
package com.google.android.gms.maps;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;

public class GoogleMap {

	public static final int MAP_TYPE_NORMAL = 1;
	public static final int MAP_TYPE_SATELLITE = 2;
	public static final int MAP_TYPE_HYBRID = 4;

	public interface OnMapLoadedCallback {
		void onMapLoaded();
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface SnapshotReadyCallback {
		void onSnapshotReady(Bitmap snapshot);
	}

	private final SupportMapFragment fragmento;
	private final ArrayList<Marker> marcadores = new ArrayList<Marker>();
	private int tipo = MAP_TYPE_NORMAL;
	private CameraUpdate camara;
	private OnMapLoadedCallback alCargar;
	private OnMarkerClickListener alTocarMarcador;

	GoogleMap(SupportMapFragment fragmento) {
		this.fragmento = fragmento;
	}

	public void setMyLocationEnabled(boolean activado) {
	}

	public Marker addMarker(MarkerOptions opciones) {
		Marker m = new Marker(marcadores, opciones.getPosition());
		marcadores.add(m);
		return m;
	}

	public void clear() {
		marcadores.clear();
	}

	public void animateCamera(CameraUpdate update) {
		camara = update;
	}

	public void setMapType(int tipo) {
		this.tipo = tipo;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		alTocarMarcador = listener;
	}

	/** The map counts as loaded at once: the last callback set runs once, posted on the main looper. */
	public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
		alCargar = callback;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				OnMapLoadedCallback c = alCargar;
				alCargar = null;
				if (c != null) c.onMapLoaded();
			}
		});
	}

	/** Hands the callback a picture of the fragment's view (1x1 while it has no size). */
	public void snapshot(SnapshotReadyCallback callback) {
		View v = fragmento.getView();
		int ancho = v == null ? 0 : v.getWidth();
		int alto = v == null ? 0 : v.getHeight();
		if (ancho == 0 || alto == 0) {
			ancho = 1;
			alto = 1;
		}
		Bitmap imagen = Bitmap.createBitmap(ancho, alto, Bitmap.Config.ARGB_8888);
		if (v != null) v.draw(new Canvas(imagen));
		callback.onSnapshotReady(imagen);
	}
}
