/*
 * Stand-in for the ad service's listener (see README): only what the app calls. The stand-in never
 * shows an ad, so nothing calls it back.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdClosed() {
	}
}
