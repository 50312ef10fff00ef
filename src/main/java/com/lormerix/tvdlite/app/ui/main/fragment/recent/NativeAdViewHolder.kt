/*
 * Holds one native-ad row for the recent list: when the holder is created it finds the ad view and
 * registers each of its child views as the view for one ad asset.
 */
package com.lormerix.tvdlite.app.ui.main.fragment.recent

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.ads.formats.UnifiedNativeAdView
import com.lormerix.socialmediadownloader.R

class NativeAdViewHolder(view: View): RecyclerView.ViewHolder(view) {
    /**
     * These lookups run once per holder, not again each time a row is bound.
     */
    val adView: UnifiedNativeAdView = view.findViewById<UnifiedNativeAdView>(R.id.ad_view).apply {
        headlineView = findViewById(R.id.ad_headline)
        bodyView = findViewById(R.id.ad_body)
        callToActionView = findViewById(R.id.ad_call_to_action)
        iconView = findViewById(R.id.ad_app_icon)
        priceView = findViewById(R.id.ad_price)
        starRatingView = findViewById(R.id.ad_stars)
        storeView = findViewById(R.id.ad_store)
        advertiserView = findViewById(R.id.ad_advertiser)
    }
}
