/*
 * Receives the ads SDK's initialization-complete callback and ignores the status; App passes this
 * shared instance to MobileAds.initialize.
 */
package com.lormerix.tvdlite;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

final class AdsInitListener implements OnInitializationCompleteListener {
   public static final AdsInitListener INSTANCE = new AdsInitListener();

   @Override
   public final void onInitializationComplete(InitializationStatus it) {
   }
}
