// Plain stand-in for the ad service's start-up call; it does nothing.
package com.google.android.gms.ads;

import android.content.Context;

public final class MobileAds {
	private MobileAds() {
	}

	public static void initialize(Context context, String applicationId) {
	}
}
