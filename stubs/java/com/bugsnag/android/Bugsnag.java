// Plain stand-in for Bugsnag's com.bugsnag.android.Bugsnag: it records nothing and sends nothing.
package com.bugsnag.android;

import android.content.Context;

public final class Bugsnag {

	public static void init(Context context) {
	}
}
