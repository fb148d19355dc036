// Stand-in for the ad library's banner, which no registry here serves: no ad network is reached.
package com.google.android.gms.ads

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View

class AdView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    private var adListener: AdListener? = null
    private var adRequest: AdRequest? = null

    /** Keeps the request and, as no ad can be fetched here, reports a failure later on the main thread. */
    fun loadAd(request: AdRequest) {
        adRequest = request
        Handler(Looper.getMainLooper()).post { adListener?.onAdFailedToLoad(NETWORK_ERROR) }
    }

    fun setAdListener(listener: AdListener) {
        adListener = listener
    }

    fun getAdListener(): AdListener? = adListener

    fun getAdRequest(): AdRequest? = adRequest

    private companion object {
        const val NETWORK_ERROR = 2
    }
}
