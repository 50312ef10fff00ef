// Stand-in for Twitter Kit (twitter-core 3.x, not served by any registry): the VideoInfo JSON of the REST API (fields in snake case).
package com.twitter.sdk.android.core.models;

public class VideoInfo {
    public long durationMillis;
    public java.util.List<Variant> variants;

    public static class Variant {
        public String contentType;
        public String url;
    }
}
