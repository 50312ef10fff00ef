package com.lormerix.tvdlite.config.ui.dialog;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.lormerix.tvdlite.manager.DataManager;

import java.lang.ref.WeakReference;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Base of the app's view models: the data manager, one navigator (the view the model talks back
 * to, held weakly and reached under the names the screens use), the removed-ads state and the Rx
 * subscriptions cleared with the model.
 */
public abstract class BaseViewModel<N> extends ViewModel {

  private final Context context;
  private final DataManager dataManager;
  private final MutableLiveData<Boolean> purchaseState;
  private final CompositeDisposable disposables = new CompositeDisposable();
  /**
   * The navigator is held weakly so the model does not keep a finished screen alive; get returns
   * null once it is collected.
   */
  private WeakReference<N> navigator;

  public BaseViewModel(Context context, DataManager dataManager) {
    this.context = context;
    this.dataManager = dataManager;
    // The value is seeded with the stored flag when the model is built; nothing here updates it
    // afterward.
    this.purchaseState = new MutableLiveData<>(dataManager.isRemovedAdsEnabled());
  }

  public N getNavigator() {
    return navigator != null ? navigator.get() : null;
  }

  public void setNavigator(N navigator) {
    // Each call replaces the earlier navigator; passing null makes getNavigator return null.
    this.navigator = new WeakReference<>(navigator);
  }

  /**
   * getListener, getView, attachView and attach all reach the same single navigator.
   */
  public N getListener() {
    return getNavigator();
  }

  public void setListener(N listener) {
    setNavigator(listener);
  }

  public N getView() {
    return getNavigator();
  }

  public void attachView(N view) {
    setNavigator(view);
  }

  public void attach(N view) {
    setNavigator(view);
  }

  public DataManager getAppDataManager() {
    return dataManager;
  }

  /** The downloads (paged lists and search) come from the data manager. */
  public DataManager getDownloadRepository() {
    return dataManager;
  }

  /** True when ads are removed (purchase made). */
  public LiveData<Boolean> getPurchaseState() {
    return purchaseState;
  }

  public CompositeDisposable getDisposables() {
    return disposables;
  }

  public void clearDisposables() {
    // clear disposes the current subscriptions but leaves the container usable for new ones.
    disposables.clear();
  }

  @Override
  protected void onCleared() {
    clearDisposables();
    super.onCleared();
  }
}
