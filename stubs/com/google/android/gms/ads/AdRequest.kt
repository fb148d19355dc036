// Stand-in for the ad library's request: it only carries the extras bundles, one per adapter.
package com.google.android.gms.ads

import android.os.Bundle

class AdRequest private constructor(private val networkExtras: Map<Class<*>, Bundle>) {
    fun getNetworkExtrasBundle(adapterClass: Class<*>): Bundle? = networkExtras[adapterClass]

    class Builder {
        private val networkExtras = HashMap<Class<*>, Bundle>()

        fun addNetworkExtrasBundle(adapterClass: Class<*>, extras: Bundle): Builder {
            networkExtras[adapterClass] = extras
            return this
        }

        fun build(): AdRequest = AdRequest(HashMap(networkExtras))
    }
}
