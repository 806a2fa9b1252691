// Stand-in for the Google Mobile Ads service, written for this project (cashflowassistant).
// It is not the real com.google.android.gms.ads library: it only provides the members the app
// calls, makes no network requests and displays no ads.
package com.google.android.gms.ads;

public class AdListener {
    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }
}
