// Stand-in for AppUpdater's AppUpdaterUtils (com.github.javiersantos:AppUpdater, not served by
// Maven Central): a real update check. start() fetches the JSON update feed
// {"latestVersion": "1.2.0", "url": "https://..."} from the address that the system property
// "appupdater.feed" gives, compares latestVersion with the app's versionName (dotted numbers) and
// reports onSuccess(update, isUpdateAvailable) or onFailed(error) on the main thread.
package com.github.javiersantos.appupdater;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.github.javiersantos.appupdater.enums.AppUpdaterError;
import com.github.javiersantos.appupdater.objects.Update;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import org.json.JSONException;
import org.json.JSONObject;

public class AppUpdaterUtils {
    public static final String FEED_PROPERTY = "appupdater.feed";

    public interface UpdateListener {
        void onSuccess(Update update, Boolean isUpdateAvailable);
        void onFailed(AppUpdaterError error);
    }

    private final Context context;
    private UpdateListener listener;

    public AppUpdaterUtils(Context context) {
        this.context = context;
    }

    public AppUpdaterUtils withListener(UpdateListener listener) {
        this.listener = listener;
        return this;
    }

    public void start() {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            Update update = null;
            AppUpdaterError error = null;
            Boolean available = null;
            try {
                // The feed address comes only from the appupdater.feed system property, where the
                // library takes its source from setUpdateFrom and setUpdateJSON. With the property
                // unset, the empty address throws MalformedURLException and reports
                // JSON_URL_MALFORMED.
                update = fetch(new URL(System.getProperty(FEED_PROPERTY, "")));
                String installed = context.getPackageManager()
                        .getPackageInfo(context.getPackageName(), 0).versionName;
                available = compareVersions(update.getLatestVersion(), installed) > 0;
            } catch (MalformedURLException e) {
                error = AppUpdaterError.JSON_URL_MALFORMED;
            } catch (IOException e) {
                error = AppUpdaterError.NETWORK_NOT_AVAILABLE;
            } catch (Exception e) {
                error = AppUpdaterError.JSON_ERROR;
            }
            final Update u = update;
            final AppUpdaterError err = error;
            final Boolean isAvailable = available;
            main.post(() -> {
                if (listener == null) return;
                if (err != null) listener.onFailed(err);
                else listener.onSuccess(u, isAvailable);
            });
        }, "AppUpdater").start();
    }

    private static Update fetch(URL feed) throws IOException, JSONException {
        HttpURLConnection conn = (HttpURLConnection) feed.openConnection();
        try (InputStream in = conn.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            JSONObject json = new JSONObject(out.toString("UTF-8"));
            return new Update(json.getString("latestVersion"), new URL(json.getString("url")));
        } finally {
            conn.disconnect();
        }
    }

    /** Compares dotted version names number by number ("1.10" > "1.9"); missing parts count as 0. */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\D+"), y = (b == null ? "" : b).split("\\D+");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long p = i < x.length && !x[i].isEmpty() ? Long.parseLong(x[i]) : 0;
            long q = i < y.length && !y[i].isEmpty() ? Long.parseLong(y[i]) : 0;
            if (p != q) return Long.compare(p, q);
        }
        return 0;
    }
}
