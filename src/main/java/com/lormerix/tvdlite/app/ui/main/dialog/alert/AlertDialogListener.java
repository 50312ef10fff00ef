/*
 * Callbacks for the three alert buttons, each carrying the sender string.
 */
package com.lormerix.tvdlite.app.ui.main.dialog.alert;

public interface AlertDialogListener {
   void onCancel(String sender);

   void onConfirm(boolean neverShow, String sender);

   void onNeutral(String sender);
}
