/*
 * Shows a data-bound alert whose text and button flags come from navigation arguments, and routes
 * button clicks back to a callback held by the base class. In onCreateView the arguments are
 * copied into the fragment-scoped AppAlertViewModel, and the dialog registers itself as that view
 * model's listener. The view model's click methods then call onCancel, onConfirm or onNeutral
 * here. Those handlers dismiss the dialog and forward the click to the AlertCallback, tagged with
 * "AlertDialog" and the sender string taken from the arguments.
 */
package com.lormerix.tvdlite.app.ui.main.dialog.alert;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.navigation.NavArgsLazy;

import com.lormerix.socialmediadownloader.R;
import com.lormerix.tvdlite.binding.AlertDialogBinding;
import com.lormerix.tvdlite.config.ui.dialog.BaseAlertDialogFragment;

import java.util.HashMap;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.internal.Reflection;

public final class AppAlertDialog extends BaseAlertDialogFragment implements AlertDialogListener {
   /**
    * Passed as the first argument of every AlertCallback call, so the callback can tell which
    * dialog fired.
    */
   private final String dialogTag = "AlertDialog";
   /**
    * Builds AppAlertDialogArgs from the Bundle that ArgsProvider supplies, on first use. No Bundle
    * at all throws IllegalStateException, and an absent or null title or message throws
    * IllegalArgumentException.
    */
   private final NavArgsLazy args$delegate = new NavArgsLazy<>(Reflection.getOrCreateKotlinClass(AppAlertDialogArgs.class), new ArgsProvider(this));
   private final Lazy viewModel$delegate;
   private HashMap viewCache;

   public AppAlertDialog() {
      super();
      // LazyThreadSafetyMode.NONE does no locking, so the first request must come from a single
      // thread; here that is onCreateView on the main thread.
      this.viewModel$delegate = LazyKt.lazy(LazyThreadSafetyMode.NONE, new ViewModelSupplier(this, null, null));
   }

   private final AppAlertDialogArgs getArgs() {
      return (AppAlertDialogArgs)this.args$delegate.getValue();
   }

   private final AppAlertViewModel getViewModel() {
      return (AppAlertViewModel)this.viewModel$delegate.getValue();
   }

   @Override
   public void clearViewCache() {
      HashMap cache = this.viewCache;
      if (cache != null) {
         cache.clear();
      }

   }

   @Override
   public String getDialogTag() {
      return this.dialogTag;
   }

   public int getLayoutId() {
      return R.layout.dialog_app_alert;
   }

   /**
    * Each button handler calls dismiss() before notifying the callback, so the callback sees the dialog
    * already dismissing; with no callback set, the click only dismisses.
    */
   @Override
   public void onCancel(String sender) {
      this.dismiss();
      BaseAlertDialogFragment.AlertCallback callback = this.getAlertCallback();
      if (callback != null) {
         callback.onCancelAction(this.getDialogTag(), sender);
      }

   }

   @Override
   public void onConfirm(boolean neverShow, String sender) {
      this.dismiss();
      BaseAlertDialogFragment.AlertCallback callback = this.getAlertCallback();
      if (callback != null) {
         callback.onPositiveAction(this.getDialogTag(), neverShow, sender);
      }

   }

   @Override
   public void onDestroyView() {
      super.onDestroyView();
      this.clearViewCache();
   }

   @Override
   public void onNeutral(String sender) {
      this.dismiss();
      BaseAlertDialogFragment.AlertCallback callback = this.getAlertCallback();
      if (callback != null) {
         // A neutral click carries no never-show choice, so the middle argument is always null.
         callback.onNeutralAction(this.getDialogTag(), null, sender);
      }

   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      AlertDialogBinding binding = (AlertDialogBinding)DataBindingUtil.inflate(inflater, this.getLayoutId(), container, false);
      View root = binding.getRoot();
      binding.setViewModel(this.getViewModel());
      binding.setContext(this.getContext());
      // Each view creation copies every argument over the view model's initial values.
      // neverShowChecked is not set here and keeps the view model's initial true.
      this.getViewModel().getTitle().set(this.getArgs().getTitle());
      this.getViewModel().getMessage().set(this.getArgs().getMessage());
      this.getViewModel().getOkCaption().set(this.getArgs().getOkCaption());
      this.getViewModel().getHasNeutral().set(this.getArgs().getHasNeutral());
      this.getViewModel().getHasCancel().set(this.getArgs().getHasCancel());
      this.getViewModel().getNeverShowVisible().set(this.getArgs().getHasNeverShow());
      this.getViewModel().getNeutralCaption().set(this.getArgs().getNeutralCaption());
      this.getViewModel().getSender().set(this.getArgs().getSender());
      // The listener is registered after the observables are filled. Without this call, the view
      // model's click methods find no listener and do nothing.
      this.getViewModel().setListener(this);
      return root;
   }
}
