// Stand-in for the ad library's listener: AdView tells it how a load ended.
package com.google.android.gms.ads

open class AdListener {
    open fun onAdFailedToLoad(errorCode: Int) {}

    open fun onAdLoaded() {}
}
