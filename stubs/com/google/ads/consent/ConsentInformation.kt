// Stand-in for the consent library: the status is kept for this app on the device, and no
// consent form or server is reached.
package com.google.ads.consent

import android.content.Context

class ConsentInformation private constructor(context: Context) {
    private val preferences = context.getSharedPreferences("consent", Context.MODE_PRIVATE)

    fun getConsentStatus(): ConsentStatus =
        ConsentStatus.valueOf(preferences.getString("status", null) ?: ConsentStatus.UNKNOWN.name)

    fun setConsentStatus(status: ConsentStatus) {
        preferences.edit().putString("status", status.name).apply()
    }

    companion object {
        fun getInstance(context: Context) = ConsentInformation(context.applicationContext)
    }
}
