// Stand-in for the ad network's adapter: only its class is used, as the key of an extras bundle.
package com.google.ads.mediation.admob

class AdMobAdapter
