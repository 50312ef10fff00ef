/*
 * Resolves a Vine post id to a single downloadable video by fetching the post's JSON from the Vine
 * archive, reading its videoUrl and thumbnailUrl, and wrapping the result in a DownloadResponse.
 * Separately, it wraps a Twitter statuses lookup in an Observable, using VineResponseCallback to
 * emit the one response and complete, or to signal the error.
 */
package com.lormerix.tvdlite.download.vine;

import com.lormerix.tvdlite.app.data.model.other.DownloadLink;
import com.lormerix.tvdlite.app.data.model.other.DownloadResponse;
import com.lormerix.tvdlite.app.util.context.MediaUrlKt;
import com.twitter.sdk.android.core.TwitterApiClient;
import com.twitter.sdk.android.core.models.Tweet;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;

import org.json.JSONObject;

import retrofit2.Response;
import timber.log.Timber;

public final class VineLinkProvider extends TwitterApiClient implements VineLinkSource {
    /**
     * Returns null when the fetch yields no JSON or videoUrl is empty; a missing key makes
     * JSONObject.get throw, and that exception, like any other here, reaches the caller.
     */
    private DownloadLink buildDownloadLink(String vineId, String screenName) throws Exception {
        Timber.d("AppTwitterHelper: getDownloadLink: vineId " + vineId + ", screenName: " + screenName);
        String postUrl = String.format("https://archive.vine.co/posts/%s.json", vineId);

        JSONObject json = MediaUrlKt.fetchJson(postUrl);
        if (json != null) {
            String videoUrl = (String) json.get("videoUrl");
            String thumbnailUrl = (String) json.get("thumbnailUrl");
            if (videoUrl != null && videoUrl.length() > 0) {
                // The query is stripped before the name is guessed, so if the extension comes back
                // as mp4 the file becomes vineId.mp4 with MIME type video/mp4.
                String cleanUrl = MediaUrlKt.removeQuery(videoUrl);
                String extension = MediaUrlKt.getExtensionFromUrl(MediaUrlKt.guessFileName(cleanUrl));
                String fileName = vineId + "." + extension;
                return new DownloadLink("Vine", cleanUrl, "video/" + extension,
                        MediaUrlKt.formatTvdName(fileName, screenName), MediaUrlKt.getFileSize(cleanUrl), thumbnailUrl);
            }
        }

        return null;
    }

    @Override
    public DownloadResponse getVineVideoLinks(String vineId, String screenName) {
        Timber.d("AppTwitterHelper: getVineVideoLinks: vineId " + vineId + ", screenName: " + screenName);
        ArrayList<DownloadLink> links = new ArrayList<>();

        // Preset to failed with the empty list, which is what an exception leaves behind.
        DownloadResponse downloadResponse = new DownloadResponse("failed", false, links);
        try {

            DownloadLink downloadLink = buildDownloadLink(vineId, screenName);
            if (downloadLink != null) {
                links.add(downloadLink);
            }
            // Success is reported even when no link was built; the list is then empty.
            downloadResponse = new DownloadResponse("success", true, links);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            return downloadResponse;
        }

    }

    @Override
    public Observable<Response<Tweet>> observeVideoResponse(final long videoId) {
        // The request is made on subscribe, so each subscriber starts its own call.
        Observable<Response<Tweet>> observable = Observable.create(new ObservableOnSubscribe<Response<Tweet>>() {
            @Override
            public final void subscribe(ObservableEmitter<Response<Tweet>> subscriber) {
                VineLinkProvider.this.getStatusesService().show(videoId, null, null, null).enqueue(new VineResponseCallback(subscriber));
            }
        });

        return observable;
    }

}
