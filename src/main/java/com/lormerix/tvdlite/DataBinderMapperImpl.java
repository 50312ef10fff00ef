/*
 * Maps layout resource ids to the data-binding classes that wrap their inflated views. A static
 * table turns each known layout id into a case number. getDataBinder checks the root view's tag
 * against the tag expected for that layout, then builds the matching binding with the given
 * component. Unknown ids return null, which leaves them to other mappers such as the dependency
 * from collectDependencies. For the rename dialog, the tag also selects between its default and
 * API 23 binding.
 */
package com.lormerix.tvdlite;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lormerix.socialmediadownloader.R;
import com.lormerix.tvdlite.binding.AlertDialogBindingImpl;
import com.lormerix.tvdlite.binding.TwitterCopyHelpBindingImpl;
import com.lormerix.tvdlite.binding.FacebookCopyHelpBindingImpl;
import com.lormerix.tvdlite.binding.ListItemDownloadBindingImpl;
import com.lormerix.tvdlite.binding.DetailsDialogBindingImpl;
import com.lormerix.tvdlite.binding.DownloadLinkItemBindingImpl;
import com.lormerix.tvdlite.binding.TwitterShareHelpBindingImpl;
import com.lormerix.tvdlite.binding.FetchDialogBinding;
import com.lormerix.tvdlite.binding.GridItemDownloadBindingImpl;
import com.lormerix.tvdlite.binding.HelpDialogBinding;
import com.lormerix.tvdlite.binding.HomeFragmentBindingImpl;
import com.lormerix.tvdlite.binding.InstagramShareHelpBindingImpl;
import com.lormerix.tvdlite.binding.InstallDialogBindingImpl;
import com.lormerix.tvdlite.binding.LinksDialogBindingImpl;
import com.lormerix.tvdlite.binding.MainBinding;
import com.lormerix.tvdlite.binding.RecentFragmentBindingImpl;
import com.lormerix.tvdlite.binding.ReleaseDialogBindingImpl;
import com.lormerix.tvdlite.binding.ReleaseNoteItemBindingImpl;
import com.lormerix.tvdlite.binding.RenameDialogBindingImpl;
import com.lormerix.tvdlite.binding.RenameDialogBindingV23Impl;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
   /**
    * Keys are layout resource ids and values are case numbers 1 to 19. SparseIntArray.get returns
    * 0 for a missing key, and the > 0 checks below depend on that, so no layout may be given 0.
    */
   private static final SparseIntArray LAYOUT_IDS = new SparseIntArray(19);

   static {
      // Each layout's number must match its case in getDataBinder; for example, fragment_home is
      // 15, and case 15 builds HomeFragmentBindingImpl.
      LAYOUT_IDS.put(R.layout.activity_app_main, 1);
      LAYOUT_IDS.put(R.layout.dialog_app_alert, 2);
      LAYOUT_IDS.put(R.layout.dialog_app_help_facebook_copy_content, 3);
      LAYOUT_IDS.put(R.layout.dialog_app_help_instagram_share_content, 4);
      LAYOUT_IDS.put(R.layout.dialog_app_help_twitter, 5);
      LAYOUT_IDS.put(R.layout.dialog_app_help_twitter_copy_content, 6);
      LAYOUT_IDS.put(R.layout.dialog_app_help_twitter_share_content, 7);
      LAYOUT_IDS.put(R.layout.dialog_app_release_notes, 8);
      LAYOUT_IDS.put(R.layout.dialog_download_details, 9);
      LAYOUT_IDS.put(R.layout.dialog_download_links, 10);
      LAYOUT_IDS.put(R.layout.dialog_download_rename, 11);
      LAYOUT_IDS.put(R.layout.dialog_fetch_link, 12);
      LAYOUT_IDS.put(R.layout.dialog_install_module, 13);
      LAYOUT_IDS.put(R.layout.download_link_item, 14);
      LAYOUT_IDS.put(R.layout.fragment_home, 15);
      LAYOUT_IDS.put(R.layout.fragment_recent, 16);
      LAYOUT_IDS.put(R.layout.grid_item_download, 17);
      LAYOUT_IDS.put(R.layout.list_item_download, 18);
      // release_note_item is the last entry, giving 19 in all, which matches the initial capacity
      // passed above.
      LAYOUT_IDS.put(R.layout.release_note_item, 19);
   }

   @Override
   public List<DataBinderMapper> collectDependencies() {
      // Returns a one-element list holding the data-binding library's base-adapters mapper, which
      // is also consulted for layout ids missing from this table.
      ArrayList result = new ArrayList(1);
      result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
      return result;
   }

   /**
    * Returns a new binding for a single-root layout, or null for an id missing from the table.
    * Throws when the root tag is missing or does not fit the layout.
    */
   @Override
   public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
      // Translates the resource id into its case number; an id missing from the table yields 0 and
      // falls through to the null return.
      int localizedLayoutId = LAYOUT_IDS.get(layoutId);
      if(localizedLayoutId > 0) {
         Object tag = view.getTag();
         // A mapped layout whose root view has no tag is an error rather than a null result, so
         // the mismatch surfaces immediately.
         if(tag == null) {
            throw new RuntimeException("view must have a tag");
         }

         // Each case accepts only the exact tag string for its layout, and any other tag throws
         // IllegalArgumentException naming the received tag. For example, a fragment_recent id
         // with a view tagged layout/fragment_home_0 throws in case 16.
         switch(localizedLayoutId) {
         case 1:
            if("layout/activity_app_main_0".equals(tag)) {
               return new MainBinding(component, view);
            }

            throw new IllegalArgumentException("The tag for activity_app_main is invalid. Received: " + tag);
         case 2:
            if("layout/dialog_app_alert_0".equals(tag)) {
               return new AlertDialogBindingImpl(component, view);
            }

            throw new IllegalArgumentException("The tag for dialog_app_alert is invalid. Received: " + tag);
         case 3:
            if("layout/dialog_app_help_facebook_copy_content_0".equals(tag)) {
               return new FacebookCopyHelpBindingImpl(component, view);
            }

            throw new IllegalArgumentException("The tag for dialog_app_help_facebook_copy_content is invalid. Received: " + tag);
         case 4:
            if("layout/dialog_app_help_instagram_share_content_0".equals(tag)) {
               return new InstagramShareHelpBindingImpl(component, view);
            }

            throw new IllegalArgumentException("The tag for dialog_app_help_instagram_share_content is invalid. Received: " + tag);
         case 5:
            if("layout/dialog_app_help_twitter_0".equals(tag)) {
               return new HelpDialogBinding(component, view);
            }

            throw new IllegalArgumentException("The tag for dialog_app_help_twitter is invalid. Received: " + tag);
         case 6:
            if("layout/dialog_app_help_twitter_copy_content_0".equals(tag)) {
               return new TwitterCopyHelpBindingImpl(component, view);
            }

            throw new IllegalArgumentException("The tag for dialog_app_help_twitter_copy_content is invalid. Received: " + tag);
         case 7:
            if("layout/dialog_app_help_twitter_share_content_0".equals(tag)) {
               return new TwitterShareHelpBindingImpl(component, view);
            }

            throw new IllegalArgumentException("The tag for dialog_app_help_twitter_share_content is invalid. Received: " + tag);
         case 8:
            if("layout/dialog_app_release_notes_0".equals(tag)) {
               return new ReleaseDialogBindingImpl(component, view);
            }

            throw new IllegalArgumentException("The tag for dialog_app_release_notes is invalid. Received: " + tag);
         case 9:
            if("layout/dialog_download_details_0".equals(tag)) {
               return new DetailsDialogBindingImpl(component, view);
            }

            throw new IllegalArgumentException("The tag for dialog_download_details is invalid. Received: " + tag);
         case 10:
            if("layout/dialog_download_links_0".equals(tag)) {
               return new LinksDialogBindingImpl(component, view);
            }

            throw new IllegalArgumentException("The tag for dialog_download_links is invalid. Received: " + tag);
         case 11:
            // The rename dialog has two layout variants. The layout-v23 tag is checked first and
            // gives the V23 binding, the plain layout tag gives the default binding, and any other
            // tag throws.
            if("layout-v23/dialog_download_rename_0".equals(tag)) {
               return new RenameDialogBindingV23Impl(component, view);
            }

            if(!"layout/dialog_download_rename_0".equals(tag)) {
               throw new IllegalArgumentException("The tag for dialog_download_rename is invalid. Received: " + tag);
            }

            // Reached only with the plain layout tag, since every other tag has already returned
            // or thrown.
            return new RenameDialogBindingImpl(component, view);
         case 12:
            if("layout/dialog_fetch_link_0".equals(tag)) {
               return new FetchDialogBinding(component, view);
            }

            throw new IllegalArgumentException("The tag for dialog_fetch_link is invalid. Received: " + tag);
         case 13:
            if("layout/dialog_install_module_0".equals(tag)) {
               return new InstallDialogBindingImpl(component, view);
            }

            throw new IllegalArgumentException("The tag for dialog_install_module is invalid. Received: " + tag);
         case 14:
            if("layout/download_link_item_0".equals(tag)) {
               return new DownloadLinkItemBindingImpl(component, view);
            }

            throw new IllegalArgumentException("The tag for download_link_item is invalid. Received: " + tag);
         case 15:
            if("layout/fragment_home_0".equals(tag)) {
               return new HomeFragmentBindingImpl(component, view);
            }

            throw new IllegalArgumentException("The tag for fragment_home is invalid. Received: " + tag);
         case 16:
            if("layout/fragment_recent_0".equals(tag)) {
               return new RecentFragmentBindingImpl(component, view);
            }

            throw new IllegalArgumentException("The tag for fragment_recent is invalid. Received: " + tag);
         case 17:
            if("layout/grid_item_download_0".equals(tag)) {
               return new GridItemDownloadBindingImpl(component, view);
            }

            throw new IllegalArgumentException("The tag for grid_item_download is invalid. Received: " + tag);
         case 18:
            if("layout/list_item_download_0".equals(tag)) {
               return new ListItemDownloadBindingImpl(component, view);
            }

            throw new IllegalArgumentException("The tag for list_item_download is invalid. Received: " + tag);
         case 19:
            if("layout/release_note_item_0".equals(tag)) {
               return new ReleaseNoteItemBindingImpl(component, view);
            }

            throw new IllegalArgumentException("The tag for release_note_item is invalid. Received: " + tag);
         }
      }

      // Reached only when the layout id is not in the table; every numbered case above returns or
      // throws.
      return null;
   }

   @Override
   public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
      // The multi-view variant only validates. For a mapped id it throws when the first view has
      // no tag, but it never builds a binding.
      if(views != null && views.length != 0) {
         int localizedLayoutId = LAYOUT_IDS.get(layoutId);
         if(localizedLayoutId > 0) {
            // Only views[0] is inspected; the remaining views are not checked.
            Object tag = views[0].getTag();
            if(tag == null) {
               throw new RuntimeException("view must have a tag");
            }
         }
      }

      // Every path that does not throw ends here, whether views is null, empty, unmapped or
      // tagged.
      return null;
   }
}
