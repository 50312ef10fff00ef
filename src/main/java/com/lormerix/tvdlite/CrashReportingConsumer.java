/*
 * Forwards each throwable it receives to Firebase Crashlytics; App installs this single instance
 * as the global RxJava error handler.
 */
package com.lormerix.tvdlite;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import io.reactivex.functions.Consumer;

final class CrashReportingConsumer<T> implements Consumer<Throwable> {
   public static final CrashReportingConsumer INSTANCE = new CrashReportingConsumer();

   @Override
   public final void accept(Throwable it) {
      FirebaseCrashlytics.getInstance().recordException(it);
   }
}
