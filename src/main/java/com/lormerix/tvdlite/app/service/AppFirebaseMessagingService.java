package com.lormerix.tvdlite.app.service;

import android.os.Build;
import android.provider.Settings;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.q_2;
import com.lormerix.tvdlite.app.data.model.other.Device;
import com.lormerix.tvdlite.app.data.model.other.FirebaseRequest;
import com.lormerix.tvdlite.settings.SettingsStore;

import java.util.Map;

import m.f_2;
import m.h_2;
import m.k_2;

import org.json.JSONException;
import org.json.JSONObject;

import p.b.c.c;

public final class AppFirebaseMessagingService extends FirebaseMessagingService implements c {

    /**
     * Resolved lazily on first use, so the store is not looked up until a message or token
     * arrives.
     */
    private final f_2 sessionStore = h_2.a(k_2.NONE, new SessionStoreInjector(this, null, null));

    private final SettingsStore getSessionStore() {
        return (SettingsStore) sessionStore.getValue();
    }

    private final void handlePushPayload(JSONObject push) {
        // The whole push, including title, message and payload, is logged.
        r.a.a.b("push json: " + push);

        // Every field is read with a required getter, so any missing key aborts the rest and is
        // logged, not thrown.
        try {
            JSONObject data = push.getJSONObject("data");

            String title = data.getString("title");
            String message = data.getString("message");
            boolean isBackground = data.getBoolean("is_background");
            String imageUrl = data.getString("image");
            String timestamp = data.getString("timestamp");
            JSONObject payload = data.getJSONObject("payload");
            String payloadType = data.getString("payload_type");

            r.a.a.g("title: " + title);
            r.a.a.g("message: " + message);
            r.a.a.g("isBackground: " + isBackground);
            r.a.a.g("payload: " + payload);
            r.a.a.g("imageUrl: " + imageUrl);
            r.a.a.g("timestamp: " + timestamp);
            r.a.a.g("payloadType: " + payloadType);

            // Resets verification with true only when payload_type equals VERIFICATION ignoring
            // case, e.g. "verification"; otherwise false.
            getSessionStore().resetVerification(m.h0.f_2.h(payloadType, "VERIFICATION", true));

            // Throws a JSONException when the payload has no id.
            payload.getString("id");

        } catch (JSONException e) {
            r.a.a.b("Json Exception: %s", e.getMessage());
        } catch (Exception e) {
            r.a.a.b("Exception: %s", e.getMessage());
        }
    }

    private final void sendRegistrationToServer(String token) {
        String androidId;
        r.a.a.g("sendRegistrationToServer: %s", token);
        // The device is identified by the per-device android_id plus build fields below.
        androidId = Settings.Secure.getString(getContentResolver(), "android_id");

        // Build.SERIAL may be a placeholder value on newer platforms.
        Device device = new Device(
                android.os.Build.ID, android.os.Build.HOST, android.os.Build.USER,
                android.os.Build.TYPE, android.os.Build.DISPLAY, android.os.Build.DEVICE,
                android.os.Build.HARDWARE, android.os.Build.SERIAL, android.os.Build.MODEL,
                android.os.Build.MANUFACTURER, android.os.Build.BRAND, android.os.Build.VERSION.SDK_INT
        );

        // The request is built but not sent from here.
        FirebaseRequest request = new FirebaseRequest(androidId, token, device);
    }

    @Override
    public p.b.c.a f() {
        return p.b.c.c.a.a(this);
    }

    @Override
    public void s(q_2 remoteMessage) {
        // Null messages fail fast before any logging.
        m.c0.d.k_2.c(remoteMessage, "remoteMessage");
        /**
         * Called when message is received.
         *
         */
        r.a.a.g("From: %s", remoteMessage.j());
        // Check if message contains a notification payload.
        if (remoteMessage.k() != null) {
            r.a.a.g("Notification received");
        }
        // Check if message contains a data payload.
        Map<String, String> data = remoteMessage.i();
        m.c0.d.k_2.b(data, "remoteMessage.data");
        // Messages with only a notification part skip JSON handling.
        if (!data.isEmpty()) {
            r.a.a.g("Data Payload: %s", remoteMessage.i().toString());
            try {
                // Parses the map's toString output; values containing characters that break that
                // format end up in the catch below.
                JSONObject json = new JSONObject(remoteMessage.i().toString());
                this.handlePushPayload(json);
            } catch (Exception e) {
                e.printStackTrace();
                r.a.a.g("Exception: %s", e.getMessage());
            }
        }
    }

    @Override
    public void u(String token) {
        m.c0.d.k_2.c(token, "token");

        // Calls the parent first, then stores the new token before registration so the stored key
        // is current.
        super.u(token);
        // The token has been refreshed: store it and pass it on for registration.
        getSessionStore().setFirebaseKey(token);

        this.sendRegistrationToServer(token);
    }
}
