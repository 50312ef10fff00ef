/*
 * Backs the alert layout with observable fields that the dialog fills from its arguments. It turns
 * button clicks into AlertDialogListener calls that carry the current sender. Each click method
 * reads the listener at call time and does nothing while none is set.
 */
package com.lormerix.tvdlite.app.ui.main.dialog.alert;

import android.content.Context;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;

import com.lormerix.tvdlite.manager.DataManager;
import com.lormerix.tvdlite.config.ui.dialog.BaseViewModel;

import kotlinx.coroutines.CoroutineScope;

public final class AppAlertViewModel extends BaseViewModel<AlertDialogListener> {
   private final ObservableBoolean hasCancel;
   private final ObservableBoolean hasNeutral;
   private final ObservableField<String> message;
   private final ObservableField<String> neutralCaption;
   private final ObservableBoolean neverShowChecked;
   private final ObservableBoolean neverShowVisible;
   private final ObservableField<String> okCaption;
   private final ObservableField<String> sender;
   private final ObservableField<String> title;

   public AppAlertViewModel(Context context, DataManager dataManager, CoroutineScope scope) {
      super(context, dataManager);
      this.title = new ObservableField<>();
      this.message = new ObservableField<>();
      this.sender = new ObservableField<>();
      this.hasNeutral = new ObservableBoolean(false);
      // hasCancel, neverShowChecked and neverShowVisible start true and hasNeutral starts false;
      // the string fields start null. The dialog overwrites every field except neverShowChecked.
      this.hasCancel = new ObservableBoolean(true);
      this.okCaption = new ObservableField<>();
      this.neutralCaption = new ObservableField<>();
      this.neverShowChecked = new ObservableBoolean(true);
      this.neverShowVisible = new ObservableBoolean(true);
   }

   public final ObservableBoolean getHasCancel() {
      return this.hasCancel;
   }

   public final ObservableBoolean getHasNeutral() {
      return this.hasNeutral;
   }

   public final ObservableBoolean getNeverShowVisible() {
      return this.neverShowVisible;
   }

   public final ObservableField<String> getMessage() {
      return this.message;
   }

   public final ObservableField<String> getNeutralCaption() {
      return this.neutralCaption;
   }

   public final ObservableBoolean getNeverShowChecked() {
      return this.neverShowChecked;
   }

   public final ObservableField<String> getOkCaption() {
      return this.okCaption;
   }

   public final ObservableField<String> getSender() {
      return this.sender;
   }

   public final ObservableField<String> getTitle() {
      return this.title;
   }

   public final void onCancelClick() {
      AlertDialogListener listener = this.getListener();
      if (listener != null) {
         // sender is read at click time, so the listener gets whatever value the dialog last set.
         listener.onCancel(this.sender.get());
      }

   }

   public final void onConfirmClick() {
      AlertDialogListener listener = this.getListener();
      if (listener != null) {
         // neverShow is true only when the never-show option is both visible and checked. Example:
         // visible false and checked true gives false, while visible true and checked true gives
         // true.
         listener.onConfirm(this.neverShowVisible.get() && this.neverShowChecked.get(), this.sender.get());
      }

   }

   public final void onNeutralClick() {
      AlertDialogListener listener = this.getListener();
      if (listener != null) {
         listener.onNeutral(this.sender.get());
      }

   }
}
