package com.lormerix.tvdlite.config.ui.dialog

import androidx.appcompat.app.AppCompatActivity

/** Base of the app's activities: each one has its view model. */
abstract class BaseActivity<VM : BaseViewModel<*>> : AppCompatActivity() {

    abstract val viewModel: VM

    /**
     * This is open so a subclass can return another instance; by default it returns viewModel.
     */
    open fun viewModelInstance(): VM = viewModel
}
