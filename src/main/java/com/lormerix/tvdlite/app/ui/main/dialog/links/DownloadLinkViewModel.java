/*
 * Backs a dialog about one download link. It looks up a stored list position for a download id,
 * closes the dialog or shows a message through the listener inherited from BaseViewModel, shares
 * the link, and starts a download. Starting a download picks a file name and makes it unique by
 * asking the data manager about each candidate. It then builds a Progress record from the link
 * and, when given, the stored DownloadData, and tells the listener before passing the record to
 * startDownload. The listener may be unset, so each call to it is null-checked.
 */
package com.lormerix.tvdlite.app.ui.main.dialog.links;

import android.content.Context;

import com.lormerix.socialmediadownloader.R;
import com.lormerix.tvdlite.app.data.model.db.DownloadData;
import com.lormerix.tvdlite.app.data.model.other.DownloadLink;
import com.lormerix.tvdlite.app.data.model.other.Progress;
import com.lormerix.tvdlite.app.util.MediaActionsHolder;
import com.lormerix.tvdlite.app.util.context.ContextUtilsKt;
import com.lormerix.tvdlite.app.util.context.MediaUrlKt;
import com.lormerix.tvdlite.manager.DataManager;
import com.lormerix.tvdlite.config.ui.dialog.BaseViewModel;

import java.util.Date;
import java.util.UUID;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlinx.coroutines.CoroutineScope;
import timber.log.Timber;

public final class DownloadLinkViewModel extends BaseViewModel<DownloadLinkListener> {
    private Context context;
    private DataManager dataManager;

    public DownloadLinkViewModel(Context context, DataManager dataManager, CoroutineScope scope) {
        super(context, dataManager);
        this.context = context;
        this.dataManager = dataManager;
    }

    // Id 0 and positive ids read different stored positions; negative ids have none
    public final Integer getPositionFor(long downloadId) {
        if (downloadId == 0L) {
            return dataManager.getNewDownloadPosition();
        } else {
            // The return type is Integer so the negative case can yield null; a caller that
            // unboxes the result would then throw NullPointerException.
            return downloadId > 0 ? dataManager.getExistingDownloadPosition() : null;
        }
    }

    public final DataManager getDataManager() {
        return this.dataManager;
    }

    public final void closeDialog() {
        // Does nothing while no listener is attached.
        DownloadLinkListener listener = getListener();

        if (listener != null)
            listener.onDismiss();
    }

    public final void openLink(DownloadLink link) {
        // The share call reports a Boolean result, which IgnoreResultCallback drops.
        MediaActionsHolder.MediaActions.shareDownloadLink(this.context, link, IgnoreResultCallback.INSTANCE);
    }

    public final void startDownloadService(DownloadLink link, DownloadData download) {
        Timber.d("DownloadLinkViewModel: startDownloadService, link: " + link);
        // When stored data is given and has a file name, that name is used; otherwise the link's
        // name is used.
        String savedFileName = download != null ? download.getFileName() : null;
        String fileName;
        if (savedFileName != null) {
            fileName = savedFileName;
        } else {
            fileName = link.getFileName();
        }

        // Checks each candidate filename with the data manager
        final class FilenameValidator extends Lambda implements Function1 {
            FilenameValidator() {
                super(1);
            }

            /**
             * Blocks the calling thread until the result of checkFilename arrives, once for each
             * candidate name; null is passed as the second argument.
             */
            public final boolean isAvailable(String filename) {
                Intrinsics.checkNotNullParameter(filename, "filename");
                return DownloadLinkViewModel.this.getDataManager().checkFilename(filename, null)
                        .blockingGet();
            }

            @Override
            public Object invoke(Object arg) {
                // Function1 entry point: the argument is cast to String, so a non-String argument
                // throws ClassCastException.
                return this.isAvailable((String) arg);
            }
        }

        // Each candidate is checked synchronously, so this call can take as long as all the data
        // manager lookups it triggers.
        String filePath = MediaUrlKt.generateUniqueFilename(fileName, new FilenameValidator());
        Timber.d("DownloadLinkViewModel: startDownloadService, newFilename: " + filePath);
        String downloadUrl = link.getLink();
        String mimeType = link.getContentType();
        Progress progress;
        if (download != null) {
            // A missing content type becomes an empty string in both branches.
            String contentType = mimeType != null ? mimeType : "";
            long fileSize = link.getSize();
            String uid = download.getUid();
            // Stored data keeps its uid; a fresh random one is made only when none was stored.
            if (uid == null) {
                uid = UUID.randomUUID().toString();
                Intrinsics.checkNotNullExpressionValue(uid, "UUID.randomUUID().toString()");
            }

            long duration = download.getDuration();
            Date createdDate = download.getCreatedDate();
            // A missing creation date becomes the current time.
            if (createdDate == null) {
                createdDate = new Date();
            }

            String sourceUrl = download.getSourceUrl();
            String source = download.getSource();
            // The display name always comes from the link, even when stored data is given.
            String name = link.getName();
            long id = download.getId();
            String directory = download.getDirectory();
            String thumbnailUrl = download.getThumbnailUrl();
            // Thumbnail, user id and screen name prefer the stored values and fall back to the
            // link's when null.
            if (thumbnailUrl == null) {
                thumbnailUrl = link.getThumbnailUrl();
            }

            String userId = download.getUserId();
            if (userId == null) {
                userId = link.getUserId();
            }

            String screenName = download.getScreenName();
            if (screenName == null) {
                screenName = link.getScreenName();
            }

            // This overload carries the stored id and creation date, while the new-download one
            // below carries the link's position instead; the two take source and sourceUrl in
            // opposite orders.
            progress = new Progress(downloadUrl, filePath, contentType, fileSize, uid, duration,
                    createdDate, sourceUrl, source, name, id, directory, thumbnailUrl, userId,
                    screenName);
        } else {
            String contentType = mimeType != null ? mimeType : "";
            long fileSize = link.getSize();
            // A new download always gets a fresh random uid.
            String uid = UUID.randomUUID().toString();
            Intrinsics.checkNotNullExpressionValue(uid, "UUID.randomUUID().toString()");
            String source = link.getSource();
            String sourceUrl = link.getSourceUrl();
            long duration = link.getDuration();
            String name = link.getName();
            int position = link.getPosition();
            // New downloads use the data manager's current download directory rather than a value
            // from the link.
            String directory = this.dataManager.getDownloadDirectory();
            String thumbnailUrl = link.getThumbnailUrl();
            String userId = link.getUserId();
            String screenName = link.getScreenName();
            progress = new Progress(downloadUrl, filePath, contentType, fileSize, uid, source, sourceUrl,
                    duration, name, position, directory, thumbnailUrl, userId, screenName);
        }

        DownloadLinkListener listener = this.getListener();
        if (listener != null) {
            // The message is shown before the download is handed off, so it has already appeared
            // if startDownload throws.
            listener.showMessage(R.string.download_in_progress);
        }

        ContextUtilsKt.startDownload(this.context, progress);
    }
}
