// Stand-in (stubs/) for the Google Mobile Ads SDK, which is not rebuilt here.
// load reports a loaded ad on the main looper a second later, as a real load ends after the call;
// show displays nothing.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

public class InterstitialAd {
    public static void load(Context context, String adUnitId, AdRequest adRequest, InterstitialAdLoadCallback callback) {
        // Ignores adUnitId and request and never calls onAdFailedToLoad, unlike the SDK.
        new Handler(Looper.getMainLooper()).postDelayed(() -> callback.onAdLoaded(new InterstitialAd()), 1000);
    }

    public void show(Activity activity) {
    }
}
