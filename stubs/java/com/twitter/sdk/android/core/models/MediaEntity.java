// Stand-in for Twitter Kit (twitter-core 3.x, not served by any registry): the MediaEntity JSON of the REST API (fields in snake case).
package com.twitter.sdk.android.core.models;

public class MediaEntity {
    public String url;
    public VideoInfo videoInfo;
}
