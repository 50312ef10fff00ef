package com.lormerix.tvdlite.app.ui.main

import android.content.Context
import com.lormerix.tvdlite.config.ui.dialog.BaseViewModel
import com.lormerix.tvdlite.manager.DataManager
import kotlinx.coroutines.CoroutineScope

/** View model of the main screen, which holds the navigation host; the screens have their own. */
class MainViewModel(
    context: Context,
    dataManager: DataManager,
    private val scope: CoroutineScope
) : BaseViewModel<MainActivity>(context, dataManager)
