// Stand-in for Twitter Kit (twitter-core 3.x, not served by any registry): the TweetEntities JSON of the REST API (fields in snake case).
package com.twitter.sdk.android.core.models;

public class TweetEntities {
    public java.util.List<UrlEntity> urls;
    public java.util.List<MediaEntity> media;
}
