/*
 * Initializes process-wide services when the application starts, in a fixed order inside onCreate:
 * crash-reporting logging, the Koin container, the Twitter SDK, mobile ads, stored preferences,
 * the clipboard monitor service, the security provider and the RxJava error handler. It also
 * registers itself with the process lifecycle. The ON_START and ON_STOP callbacks flip a static
 * foreground flag, which isAppInForeground and the Companion both read.
 */
package com.lormerix.tvdlite;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Build;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.security.ProviderInstaller;
import com.google.android.play.core.splitcompat.SplitCompatApplication;
import com.lormerix.socialmediadownloader.R;
import com.lormerix.tvdlite.app.service.ClipboardMonitorService;
import com.lormerix.tvdlite.app.util.CrashReportingTree;
import com.lormerix.tvdlite.app.util.context.ContextUtilsKt;
import com.lormerix.tvdlite.config.PlatformConfig;
import com.lormerix.tvdlite.settings.SettingsStore;
import com.lormerix.tvdlite.settings.SharedPrefsSettingsStore;
import com.lormerix.tvdlite.di.AppModule;
import com.lormerix.tvdlite.di.CoroutineModule;
import com.lormerix.tvdlite.di.DataModule;
import com.lormerix.tvdlite.di.NetworkModule;
import com.twitter.sdk.android.core.Twitter;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterConfig;

import io.reactivex.plugins.RxJavaPlugins;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.koin.android.ext.koin.KoinExtKt;
import org.koin.core.KoinApplication;
import org.koin.core.context.ContextFunctionsKt;
import org.koin.core.context.GlobalContext;

import org.koin.core.logger.Level;
import org.koin.core.module.Module;

import timber.log.Timber;

public final class App extends SplitCompatApplication implements LifecycleObserver {
   public static final App.Companion Companion = new App.Companion(null);
   private static boolean isForeground;

   public static final boolean isAppInForeground() {
      return isForeground;
   }

   private final void initAppVersion(SettingsStore settingsStore) {
      try {
         Timber.i("MainApp: initAppVersion");
         PackageInfo pInfo = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
         // areEqual is null-safe, so a missing stored version counts as different. The store is
         // written only on change: stored 1.4 with installed 1.5 writes 1.5, while matching values
         // leave it untouched.
         if(!Intrinsics.areEqual(settingsStore.getAppVersion(), pInfo.versionName)) {
            settingsStore.setAppVersion(pInfo.versionName);
         }
      } catch (Throwable e) {
         // Any failure, including a package lookup that cannot find this app, is rethrown
         // unchanged and aborts onCreate.
         throw sneakyThrow(e);
      }

   }

   private final void initPrefsDefaults(SettingsStore settingsStore) {
      // Runs only while the summary is unset. A missing directory is replaced with an empty
      // string, then the summary is copied from the directory; for example, directory Movies with
      // no summary gives summary Movies.
      if(settingsStore.getSelectDirectorySummary() == null) {
         String selectDirectory = settingsStore.getSelectDirectory();
         String value = selectDirectory;
         if(selectDirectory == null) {
            value = "";
         }

         settingsStore.setSelectDirectory(value);
         settingsStore.setSelectDirectorySummary(settingsStore.getSelectDirectory());
      }

   }

   private final void startQuickDownload(SettingsStore settingsStore) {
      Timber.i("MainApp: startQuickDownload");
      // Only legacy builds manage the service here; on other builds this method neither starts nor
      // stops it. The service is kept in line with the quick-download setting: started when the
      // setting is on and the service is not running, stopped when it is off and the service is
      // running.
      if(PlatformConfig.isLegacyVersion()) {
         if(settingsStore.isQuickDownload()) {
            if(!ContextUtilsKt.isServiceRunning(this, ClipboardMonitorService.class)) {
               // From Android O the platform restricts starting background services, so
               // startForegroundService is used. That call requires the service to call
               // startForeground shortly after it starts.
               if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                  this.startForegroundService(new Intent(this, ClipboardMonitorService.class));
               } else {
                  this.startService(new Intent(this, ClipboardMonitorService.class));
               }
            }
         } else if(ContextUtilsKt.isServiceRunning(this, ClipboardMonitorService.class)) {
            this.stopService(new Intent(this, ClipboardMonitorService.class));
         }
      }

   }

   private final void installSecurityProvider(Context context) {
      // Runs only below API 21. Every failure is logged instead of thrown, so start-up continues;
      // a repairable Play services problem also posts the system error notification.
      if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
         try {
            ProviderInstaller.installIfNeeded(context);
         } catch (GooglePlayServicesRepairableException e) {
            Timber.e("ProviderInstaller: Google Play Services is out of date!: " + e.getMessage());
            GoogleApiAvailability.getInstance().showErrorNotification(context, e.getConnectionStatusCode());
         } catch (GooglePlayServicesNotAvailableException e) {
            Timber.e("ProviderInstaller: Google Play Services is unavailable!: " + e.getMessage());
         } catch (Exception e) {
            Timber.e("ProviderInstaller: " + e.getMessage());
         }
      }

   }

   @Override
   public void onCreate() {
      super.onCreate();
      // Planted first so that logging in every later step reaches the crash-reporting tree.
      Timber.plant(new CrashReportingTree());
      // Stopping any running Koin context first keeps startKoin from failing when a global context
      // already exists in this process.
      ContextFunctionsKt.stopKoin();
      ContextFunctionsKt.startKoin(new GlobalContext(), new Function1() {
         public Object invoke(Object arg) {
            this.invoke((KoinApplication)arg);
            return Unit.INSTANCE;
         }

         public final void invoke(KoinApplication koinApplication) {
            KoinExtKt.androidLogger(koinApplication, Level.ERROR);
            KoinExtKt.androidContext(koinApplication, App.this);
            // All four modules are loaded into one application, so definitions in one module can
            // resolve definitions from the others.
            koinApplication.modules(CollectionsKt.listOf(new Module[]{CoroutineModule.getCoroutineModule(), AppModule.getModule(), DataModule.getDataModule(), NetworkModule.getModule()}));
         }
      });
      TwitterAuthConfig authConfig = new TwitterAuthConfig(this.getResources().getString(R.string.com_twitter_sdk_android_CONSUMER_KEY), this.getResources().getString(R.string.com_twitter_sdk_android_CONSUMER_SECRET));
      TwitterConfig.Builder builder = new TwitterConfig.Builder(this);
      builder.twitterAuthConfig(authConfig);
      builder.debug(true);
      Twitter.initialize(builder.build());
      MobileAds.initialize(this, AdsInitListener.INSTANCE);
      // The version step runs before the defaults and the quick-download check. Each step gets its
      // own store opened on the same preferences name.
      this.initAppVersion(new SharedPrefsSettingsStore(this, "social-media-downloader-prefs"));
      this.initPrefsDefaults(new SharedPrefsSettingsStore(this, "social-media-downloader-prefs"));
      this.startQuickDownload(new SharedPrefsSettingsStore(this, "social-media-downloader-prefs"));
      this.installSecurityProvider(this);
      // The process lifecycle sends ON_START when the first activity starts and ON_STOP after the
      // last one stops; these events drive the foreground flag through the annotated methods
      // below.
      LifecycleOwner lifecycleOwner = ProcessLifecycleOwner.get();
      lifecycleOwner.getLifecycle().addObserver(this);
      // Errors that RxJava cannot deliver to a subscriber are recorded in Crashlytics instead of
      // reaching the thread's uncaught-exception handler.
      RxJavaPlugins.setErrorHandler(CrashReportingConsumer.INSTANCE);
   }

   @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
   public final void onMoveToBackground() {
      isForeground = false;
   }

   @OnLifecycleEvent(Lifecycle.Event.ON_START)
   public final void onMoveToForeground() {
      isForeground = true;
   }

   // Rethrows a checked exception without declaring it.
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // The cast to T is erased at runtime, so the original throwable propagates unchanged. The
      // RuntimeException return type only lets callers write throw sneakyThrow(e); no value is
      // ever returned.
      throw (T) thrown;
   }

   public static final class Companion {
      private Companion() {
      }

      public Companion(DefaultConstructorMarker marker) {
         this();
      }

      /**
       * Reads the same static flag as isAppInForeground, so both report the last lifecycle event
       * seen.
       */
      public final boolean isInForeground() {
         return App.isAppInForeground();
      }
   }
}
