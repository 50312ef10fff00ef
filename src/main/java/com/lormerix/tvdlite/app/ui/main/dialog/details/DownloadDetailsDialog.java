/*
 * Shows the details of one download passed through navigation arguments, and wires each tappable
 * part of the data-bound layout to an action. The thumbnail and source icon copy a link to the
 * clipboard. The source and user entries open a link in the browser, and the download entry
 * dismisses the dialog. Profile links come from a per-source string resource formatted with the
 * download's user id.
 */
package com.lormerix.tvdlite.app.ui.main.dialog.details;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.navigation.NavArgsLazy;

import com.lormerix.socialmediadownloader.R;
import com.lormerix.tvdlite.app.data.model.db.DownloadData;
import com.lormerix.tvdlite.app.util.context.ContextUtilsKt;
import com.lormerix.tvdlite.app.util.context.MediaUrlKt;
import com.lormerix.tvdlite.binding.DetailsDialogBinding;
import com.lormerix.tvdlite.config.ui.dialog.BaseDialogFragment;

import java.util.HashMap;
import java.util.Map;

import kotlin.TuplesKt;
import kotlin.jvm.internal.Reflection;
import kotlin.collections.MapsKt;

import timber.log.Timber;

public final class DownloadDetailsDialog extends BaseDialogFragment {
   private final NavArgsLazy args$delegate;
   /**
    * Maps a source name to its profile link format resource. The keys are MediaUrlKt.toTitleCase
    * applied to each platform name, so a download's source must equal that form to match.
    */
   private final Map<String, Integer> profileLinkResources;
   private HashMap viewCache;

   public DownloadDetailsDialog() {
      this.args$delegate = new NavArgsLazy<>(Reflection.getOrCreateKotlinClass(DownloadDetailsDialogArgs.class), new ArgsProvider(this));
      this.profileLinkResources = MapsKt.mapOf(TuplesKt.to(MediaUrlKt.toTitleCase("twitter"), R.string.twitter_user_profile_link), TuplesKt.to(MediaUrlKt.toTitleCase("instagram"), R.string.instagram_user_profile_link), TuplesKt.to(MediaUrlKt.toTitleCase("facebook"), R.string.facebook_user_profile_link));
   }

   /**
    * The link is captured when the layout is built, not at click time. A null link is logged and
    * handed to copyToClipboard unchanged.
    */
   private final View.OnClickListener createOnClickListener(final String link) {
      return new View.OnClickListener() {
         @Override
         public final void onClick(View view) {
            Timber.i("createOnClickListener: link " + link);
            // requireContext() is called only when the view is clicked, by which point the dialog is attached.
            Context context = DownloadDetailsDialog.this.requireContext();
            ContextUtilsKt.copyToClipboard(context, link);
         }
      };
   }

   /**
    * Follows the same capture rule as createOnClickListener, but sends the link to
    * ContextUtilsKt.openBrowser.
    */
   private final View.OnClickListener createUrlOnClickListener(final String link) {
      return new View.OnClickListener() {
         @Override
         public final void onClick(View view) {
            Timber.i("createUrlOnClickListener: link " + link);
            Context context = DownloadDetailsDialog.this.requireContext();
            ContextUtilsKt.openBrowser(context, link);
         }
      };
   }

   private final DownloadDetailsDialogArgs getArgs() {
      return (DownloadDetailsDialogArgs)this.args$delegate.getValue();
   }

   @Override
   public void clearViewCache() {
      HashMap cache = this.viewCache;
      if (cache != null) {
         cache.clear();
      }

   }

   public int getLayoutId() {
      return R.layout.dialog_download_details;
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      DetailsDialogBinding binding = (DetailsDialogBinding)DataBindingUtil.inflate(inflater, this.getLayoutId(), container, false);
      View root = binding.getRoot();
      binding.setDownloadData(this.getArgs().getDownload());
      binding.setContext(this.getContext());
      // download may be null, since its argument defaults to null. Every read below is therefore
      // null-guarded and then yields a null link or user id.
      DownloadData download = this.getArgs().getDownload();
      String noUserId = null;
      binding.setThumbClickListener(this.createOnClickListener(download != null ? download.getSourceUrl() : null));
      Map<String, Integer> linkResources = this.profileLinkResources;
      DownloadData sourceDownload = this.getArgs().getDownload();
      // A null source, or one with no entry, falls back to the twitter profile format. Example: a
      // source equal to the instagram key picks instagram_user_profile_link.
      Integer linkResource = linkResources.get(sourceDownload != null ? sourceDownload.getSource() : null);
      int profileLinkRes;
      if (linkResource != null) {
         profileLinkRes = linkResource;
      } else {
         profileLinkRes = R.string.twitter_user_profile_link;
      }

      // The source icon and the user entry share profileLinkRes and the same user id, so both get
      // the same formatted profile link. The icon copies that link, while the user entry opens it.
      Object[] iconFormatArgs = new Object[1];
      DownloadData iconDownload = this.getArgs().getDownload();
      iconFormatArgs[0] = iconDownload != null ? iconDownload.getUserId() : null;
      binding.setSourceIconClickListener(this.createOnClickListener(this.getString(profileLinkRes, iconFormatArgs)));
      // This listener only dismisses the dialog; nothing else runs on that click.
      binding.setDownloadClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View view) {
            DownloadDetailsDialog.this.dismiss();
         }
      });
      DownloadData urlDownload = this.getArgs().getDownload();
      binding.setSourceClickListener(this.createUrlOnClickListener(urlDownload != null ? urlDownload.getSourceUrl() : null));
      Object[] userFormatArgs = new Object[1];
      DownloadData userDownload = this.getArgs().getDownload();
      userFormatArgs[0] = userDownload != null ? userDownload.getUserId() : noUserId;
      binding.setUserClickListener(this.createUrlOnClickListener(this.getString(profileLinkRes, userFormatArgs)));
      return root;
   }

   @Override
   public void onDestroyView() {
      super.onDestroyView();
      this.clearViewCache();
   }
}
