/*
 * Delivers messaging intents to AppFirebaseMessagingService under Robolectric, with Koin restarted
 * on the app's modules. It checks what lands in the messaging shared preferences and in the
 * settings store.
 */
package com.lormerix.tvdlite.app.service

import android.content.Context
import android.content.Intent
import com.lormerix.tvdlite.di.CoroutineModule
import com.lormerix.tvdlite.di.DataModule
import com.lormerix.tvdlite.di.NetworkModule
import com.lormerix.tvdlite.settings.SettingsStore
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Push messages as the messaging stand-in hands them to the app's service. */
@RunWith(RobolectricTestRunner::class)
class AppFirebaseMessagingServiceTest {
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() = stopKoin()

    /**
     * Builds, creates and starts the service with the intent as start id 1, so its onStartCommand
     * handles that intent.
     */
    private fun deliver(intent: Intent) =
        Robolectric.buildService(AppFirebaseMessagingService::class.java, intent).create().startCommand(0, 1)

    @Test
    fun newTokenIsStoredAndAVerificationPushResetsVerification() {
        stopKoin() // the App started it
        // The SettingsStore comes from the same Koin instance the service resolves from.
        val settings: SettingsStore = startKoin {
            androidContext(app)
            modules(listOf(CoroutineModule.getCoroutineModule(), DataModule.getDataModule(), NetworkModule.getModule()))
        }.koin.get()
        val firebase = app.getSharedPreferences("com.example.tvdlite.Firebase", Context.MODE_PRIVATE)
        // Verification starts set, so the later false can only come from the verification push.
        firebase.edit().putBoolean("PREF_VERIFICATION_KEY", true).commit()

        // A new-token action with a token extra, which the assertion below expects under
        // PREF_FIREBASE_KEY.
        deliver(Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", "token-1"))
        assertEquals("token-1", firebase.getString("PREF_FIREBASE_KEY", null))

        // The data extra is the JSON body, and its payload_type of verification is the case
        // expected to reset the verified flag.
        deliver(Intent("com.google.firebase.MESSAGING_EVENT").putExtra("from", "sender").putExtra("note", "Hi, all").putExtra("data",
            """{"title":"t","message":"m","is_background":false,"image":"","timestamp":"2026-01-01 00:00:00",""" +
                """"payload":{"id":"1"},"payload_type":"verification"}"""))
        assertFalse(settings.isVerified())
    }
}
