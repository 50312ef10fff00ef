package com.lormerix.tvdlite.app.ui.main.dialog.alert;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.navigation.NavArgsLazy;

import com.lormerix.socialmediadownloader.R;
import com.lormerix.tvdlite.binding.AlertDialogBinding;
import com.lormerix.tvdlite.config.ui.dialog.BaseDialogFragment2;

import java.util.HashMap;

import m.Lazy;
import m.LazyKt;
import m.LazyThreadSafetyMode;
import m.c0.d.Reflection;

public final class AppAlertDialog extends BaseDialogFragment2 implements AlertDialogListener {
   private final String dialogTag = "AlertDialog";
   /**
    * Arguments are read from the fragment's argument bundle on first access and parsed once; a
    * missing bundle throws when getArgs is first called.
    */
   private final NavArgsLazy args$delegate = new NavArgsLazy<>(Reflection.b(AppAlertDialogArgs.class), new ArgsProvider(this));
   private final Lazy viewModel$delegate;
   private HashMap viewCache;

   public AppAlertDialog() {
      super();
      // Created lazily without synchronization, so the view model must only be touched from the
      // main thread.
      this.viewModel$delegate = LazyKt.a(LazyThreadSafetyMode.NONE, new ViewModelSupplier(this, null, null));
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
    * Each button handler calls a() before notifying the callback, so the callback sees the dialog
    * already dismissing; with no callback set, the click only dismisses.
    */
   @Override
   public void onCancel(String sender) {
      this.a();
      BaseDialogFragment2.AlertCallback callback = this.getAlertCallback();
      if (callback != null) {
         // The 2 is a default mask telling the helper to use its default for the second argument,
         // which is passed as null here.
         BaseDialogFragment2.AlertCallback.DefaultImpls.onDialogCancel$default(callback, this.getDialogTag(), null, sender, 2, null);
      }

   }

   @Override
   public void onConfirm(boolean neverShow, String sender) {
      this.a();
      BaseDialogFragment2.AlertCallback callback = this.getAlertCallback();
      if (callback != null) {
         callback.onDialogConfirm(this.getDialogTag(), neverShow, sender);
      }

   }

   /**
    * Drops cached views when the base teardown runs so they are not held past the view's lifetime.
    */
   @Override
   public void c1() {
      super.c1();
      this.clearViewCache();
   }

   @Override
   public void onNeutral(String sender) {
      this.a();
      BaseDialogFragment2.AlertCallback callback = this.getAlertCallback();
      if (callback != null) {
         callback.onDialogNeutral(this.getDialogTag(), sender);
      }

   }

   /**
    * The view model must be bound and filled from the arguments before the listener is set, so
    * clicks always report the values passed in.
    */
   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      AlertDialogBinding binding = (AlertDialogBinding)DataBindingUtil.e(inflater, this.getLayoutId(), container, false);
      View root = binding.v();
      binding.setViewModel(this.getViewModel());
      binding.setContext(this.b0());
      this.getViewModel().getTitle().g(this.getArgs().getTitle());
      this.getViewModel().getMessage().g(this.getArgs().getMessage());
      this.getViewModel().getOkCaption().g(this.getArgs().getOkCaption());
      this.getViewModel().getHasNeutral().g(this.getArgs().getHasNeutral());
      this.getViewModel().getHasCancel().g(this.getArgs().getHasCancel());
      // The hasNeverShow argument drives visibility only; the checked state keeps the view model's
      // own default.
      this.getViewModel().getNeverShowVisible().g(this.getArgs().getHasNeverShow());
      this.getViewModel().getNeutralCaption().g(this.getArgs().getNeutralCaption());
      this.getViewModel().getSender().g(this.getArgs().getSender());
      this.getViewModel().setListener(this);
      return root;
   }
}
