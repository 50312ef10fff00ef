// Stand-in for Twitter Kit (twitter-core 3.x, not served by any registry): the Tweet JSON of the REST API (fields in snake case).
package com.twitter.sdk.android.core.models;

public class Tweet {
    public long id;
    public User user;
    public TweetEntities entities;
    public TweetEntities extendedEntities;
}
