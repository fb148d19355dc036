// Stand-in for the consent library's status.
package com.google.ads.consent

enum class ConsentStatus {
    UNKNOWN,
    NON_PERSONALIZED,
    PERSONALIZED
}
