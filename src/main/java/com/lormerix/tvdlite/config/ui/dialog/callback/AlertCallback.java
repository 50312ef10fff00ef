package com.lormerix.tvdlite.config.ui.dialog.callback;

import com.lormerix.tvdlite.config.ui.dialog.BaseAlertDialogFragment;

/** The dialogs' callback; the same type as {@link BaseAlertDialogFragment.AlertCallback}. */
public interface AlertCallback extends BaseAlertDialogFragment.AlertCallback {
}
