// Stand-in for play-services-ads' InitializationStatus: the status of the ad adapters (none here).
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
