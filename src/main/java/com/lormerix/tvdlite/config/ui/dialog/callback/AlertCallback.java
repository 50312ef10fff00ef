package com.lormerix.tvdlite.config.ui.dialog.callback;

import com.lormerix.tvdlite.config.ui.dialog.BaseDialogFragment2;

/** The dialogs' callback; the same type as {@link BaseDialogFragment2.AlertCallback}. */
public interface AlertCallback extends BaseDialogFragment2.AlertCallback {
}
