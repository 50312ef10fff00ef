// Stand-in for Twitter Kit (twitter-core 3.x, not served by any registry): the User JSON of the REST API (fields in snake case).
package com.twitter.sdk.android.core.models;

public class User {
    public long id;
    public String name;
    public String screenName;
}
