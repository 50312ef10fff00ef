/*
 * Maps a Retrofit response to an Observable of download Progress and holds the state shared by one
 * download. apply wraps a DownloadSubscriber around the response, so nothing runs until the
 * Observable is subscribed. That subscriber and its ProgressSource then update the inherited byte
 * range, the content length, the downloaded byte count and the last reported percentage here.
 * Finally the subscriber sends the written DocumentFile to fileEmitter.
 */
package com.lormerix.tvdlite.app.util;

import android.content.Context;

import androidx.documentfile.provider.DocumentFile;

import com.lormerix.tvdlite.app.data.model.other.Progress;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.functions.Function;
import okhttp3.ResponseBody;
import retrofit2.Response;

public final class FileDownloader extends ContentRangeTracker
        implements Function<Response<ResponseBody>, Observable<Progress>> {
    /**
     * Length of the current response body; it is set before the range fields so that a 200 reply
     * can copy it into the end byte and total size.
     */
    private long contentLength;
    private long downloadedBytes;
    /**
     * Highest percentage already emitted, starting at 0, so the first report comes at 1% or more.
     */
    private int lastPercentage;
    private final Context context;
    private final DocumentFile file;
    private final Progress download;
    private final ObservableEmitter<DocumentFile> fileEmitter;
    private final String tag;

    public FileDownloader(Context context, DocumentFile file, Progress download,
                          ObservableEmitter<DocumentFile> fileEmitter) {
        super();
        this.context = context;
        this.file = file;
        this.download = download;
        this.fileEmitter = fileEmitter;
        this.tag = FileDownloader.class.getSimpleName();
    }

    @Override
    public Observable<Progress> apply(Response<ResponseBody> response) {
        return Observable.create(new DownloadSubscriber<>(this, response));
    }

    public final long getContentLength() {
        return contentLength;
    }

    public final Context getContext() {
        return context;
    }

    public final Progress getDownload() {
        return download;
    }

    public final DocumentFile getFile() {
        return file;
    }

    public final ObservableEmitter<DocumentFile> getFileEmitter() {
        return fileEmitter;
    }

    public final int getLastPercentage() {
        return lastPercentage;
    }

    public final String getTag() {
        return tag;
    }

    public final long getDownloadedBytes() {
        return downloadedBytes;
    }

    public final void setContentLength(long contentLength) {
        this.contentLength = contentLength;
    }

    public final void setLastPercentage(int lastPercentage) {
        this.lastPercentage = lastPercentage;
    }

    public final void setDownloadedBytes(long downloadedBytes) {
        this.downloadedBytes = downloadedBytes;
    }
}
