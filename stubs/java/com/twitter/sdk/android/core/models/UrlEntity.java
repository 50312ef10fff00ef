// Stand-in for Twitter Kit (twitter-core 3.x, not served by any registry): the UrlEntity JSON of the REST API (fields in snake case).
package com.twitter.sdk.android.core.models;

public class UrlEntity {
    public String expandedUrl;
}
