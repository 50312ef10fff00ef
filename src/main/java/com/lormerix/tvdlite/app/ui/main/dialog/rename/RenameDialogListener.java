/*
 * Callbacks for applying a new file name and extension, or closing the dialog.
 */
package com.lormerix.tvdlite.app.ui.main.dialog.rename;

public interface RenameDialogListener {
  void rename(String name, String extension);

  void dismiss();
}
