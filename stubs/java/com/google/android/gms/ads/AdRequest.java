// Stand-in for play-services-ads' AdRequest: an ad request with no targeting.
package com.google.android.gms.ads;

public class AdRequest {
    /** The error code the stand-in reports for every load: no ad to serve. */
    public static final int ERROR_CODE_NO_FILL = 3;

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
