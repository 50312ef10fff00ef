/*
 * Receives Firebase Cloud Messaging callbacks. A non-empty data map is turned into a JSONObject
 * and handed to handlePushPayload, which reads a nested JSON string under "data", logs its fields
 * and sets the SettingsStore verification flag from payload_type. A refreshed token is saved to
 * the SettingsStore and then passed to sendRegistrationToServer. The SettingsStore is resolved
 * lazily from Koin on first use.
 */
package com.lormerix.tvdlite.app.service;

import android.os.Build;
import android.provider.Settings;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.lormerix.tvdlite.app.data.model.other.Device;
import com.lormerix.tvdlite.app.data.model.other.FirebaseRequest;
import com.lormerix.tvdlite.settings.SettingsStore;

import java.util.Map;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import org.json.JSONException;
import org.json.JSONObject;

import org.koin.core.Koin;
import org.koin.core.KoinComponent;

import timber.log.Timber;

public final class AppFirebaseMessagingService extends FirebaseMessagingService implements KoinComponent {

    /**
     * Resolved from the Koin root scope through SettingsStoreInjector on first access, without
     * locking.
     */
    private final Lazy sessionStore = LazyKt.lazy(LazyThreadSafetyMode.NONE, new SettingsStoreInjector(this, null, null));

    private final SettingsStore getSessionStore() {
        return (SettingsStore) sessionStore.getValue();
    }

    private final void handlePushPayload(JSONObject push) {
        Timber.e("push json: " + push);

        // Each getX call throws JSONException when its key is missing or has the wrong type, so
        // all seven fields must be present; a single missing field, say image, skips the
        // verification update below, and the exception is only logged.
        try {
            // The data value arrives as a string, so it is parsed a second time into its own
            // object.
            JSONObject data = new JSONObject(push.getString("data"));

            String title = data.getString("title");
            String message = data.getString("message");
            boolean isBackground = data.getBoolean("is_background");
            String imageUrl = data.getString("image");
            String timestamp = data.getString("timestamp");
            JSONObject payload = data.getJSONObject("payload");
            String payloadType = data.getString("payload_type");

            Timber.i("title: " + title);
            Timber.i("message: " + message);
            Timber.i("isBackground: " + isBackground);
            Timber.i("payload: " + payload);
            Timber.i("imageUrl: " + imageUrl);
            Timber.i("timestamp: " + timestamp);
            Timber.i("payloadType: " + payloadType);

            // The match ignores case, so payload_type VERIFICATION or verification passes true and
            // any other type passes false.
            getSessionStore().resetVerification(StringsKt.equals(payloadType, "VERIFICATION", true));

            // Throws a JSONException when the payload has no id.
            payload.getString("id");

        } catch (JSONException e) {
            Timber.e("Json Exception: %s", e.getMessage());
        } catch (Exception e) {
            Timber.e("Exception: %s", e.getMessage());
        }
    }

    private final void sendRegistrationToServer(String token) {
        String androidId;
        Timber.i("sendRegistrationToServer: %s", token);
        // android_id is read from the secure settings through this service's content resolver.
        androidId = Settings.Secure.getString(getContentResolver(), "android_id");

        Device device = new Device(
                android.os.Build.ID, android.os.Build.HOST, android.os.Build.USER,
                android.os.Build.TYPE, android.os.Build.DISPLAY, android.os.Build.DEVICE,
                android.os.Build.HARDWARE, android.os.Build.SERIAL, android.os.Build.MODEL,
                android.os.Build.MANUFACTURER, android.os.Build.BRAND, android.os.Build.VERSION.SDK_INT
        );

        FirebaseRequest request = new FirebaseRequest(androidId, token, device);
    }

    @Override
    public Koin getKoin() {
        return KoinComponent.DefaultImpls.getKoin(this);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // The Intrinsics check fails fast with an exception when the message is null.
        Intrinsics.checkParameterIsNotNull(remoteMessage, "remoteMessage");
        /**
         * Called when message is received.
         *
         */
        Timber.i("From: %s", remoteMessage.getFrom());
        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            Timber.i("Notification received");
        }
        // Check if message contains a data payload.
        Map<String, String> data = remoteMessage.getData();
        Intrinsics.checkExpressionValueIsNotNull(data, "remoteMessage.data");
        // An empty data map, as in a notification-only message, ends handling after the logs
        // above.
        if (!data.isEmpty()) {
            Timber.i("Data Payload: %s", remoteMessage.getData().toString());
            try {
                // The map itself becomes the JSON object, so values keep their commas, braces and
                // spaces.
                JSONObject json = new JSONObject(remoteMessage.getData());
                // handlePushPayload catches exceptions from its own parsing, so this catch mainly
                // covers building the JSONObject.
                this.handlePushPayload(json);
            } catch (Exception e) {
                e.printStackTrace();
                Timber.i("Exception: %s", e.getMessage());
            }
        }
    }

    @Override
    public void onNewToken(String token) {
        // A null token is rejected before anything is stored.
        Intrinsics.checkParameterIsNotNull(token, "token");

        super.onNewToken(token);
        // The token has been refreshed: store it and pass it on for registration.
        getSessionStore().setFirebaseKey(token);

        this.sendRegistrationToServer(token);
    }
}
