// Stand-in (stubs/) for the Google Mobile Ads SDK, which is not rebuilt here.
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus initializationStatus);
}
