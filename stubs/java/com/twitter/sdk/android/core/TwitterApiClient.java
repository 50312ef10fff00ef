// Stand-in for Twitter Kit (twitter-core 3.x, not served by any registry): a Retrofit client of the
// Twitter REST API v1.1 (https://api.twitter.com/1.1/), its JSON read with Gson.
package com.twitter.sdk.android.core;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.GsonBuilder;
import com.twitter.sdk.android.core.services.StatusesService;

import com.google.gson.JsonParser;

import java.io.IOException;

import okhttp3.Credentials;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class TwitterApiClient {
    static final String BASE_URL = "https://api.twitter.com/1.1/";
    private static String token;
    private final Retrofit retrofit;

    public TwitterApiClient() {
        OkHttpClient.Builder client = new OkHttpClient.Builder();
        final Twitter twitter = Twitter.getInstance();
        // Without Twitter.initialize or an auth config, this builds a client that sends requests
        // with no Authorization header, where Twitter Kit throws IllegalStateException.
        if (twitter != null && twitter.getAuthConfig() != null) {
            // App-only auth: the consumer key and secret buy a bearer token (oauth2/token), sent
            // with each API request
            final TwitterAuthConfig auth = twitter.getAuthConfig();
            client.addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                    .header("Authorization", "Bearer " + bearerToken(auth)).build()));
        }
        retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .client(client.build())
                .addConverterFactory(GsonConverterFactory.create(new GsonBuilder()
                        .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create()))
                .build();
    }

    private static synchronized String bearerToken(TwitterAuthConfig auth) throws IOException {
        if (token == null) {
            Request request = new Request.Builder().url("https://api.twitter.com/oauth2/token")
                    .header("Authorization", Credentials.basic(auth.getConsumerKey(), auth.getConsumerSecret()))
                    .post(new FormBody.Builder().add("grant_type", "client_credentials").build()).build();
            try (Response response = new OkHttpClient().newCall(request).execute()) {
                if (!response.isSuccessful()) {
                    throw new IOException("oauth2/token: HTTP " + response.code());
                }
                token = new JsonParser().parse(response.body().string()).getAsJsonObject()
                        .get("access_token").getAsString();
            }
        }
        return token;
    }

    /**
     * A new service is made on each call, where Twitter Kit keeps one per service class.
     */
    public StatusesService getStatusesService() {
        return retrofit.create(StatusesService.class);
    }
}
