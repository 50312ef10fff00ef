// Stand-in for Twitter Kit (twitter-core 3.x, not served by any registry): keeps the configuration of Twitter.initialize.
package com.twitter.sdk.android.core;

public class Twitter {
    private static volatile Twitter instance;
    private final TwitterConfig config;

    private Twitter(TwitterConfig config) {
        this.config = config;
    }

    public static void initialize(TwitterConfig config) {
        instance = new Twitter(config);
    }

    /** The configured instance, or null before initialize. */
    static Twitter getInstance() {
        // Twitter Kit's getInstance throws here instead of returning null.
        return instance;
    }

    TwitterAuthConfig getAuthConfig() {
        return config.authConfig;
    }
}
