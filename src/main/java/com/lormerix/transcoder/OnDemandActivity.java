/*
 * Shows one button that, on each tap, shows a toast and, if input.mp4 exists in the public
 * Downloads directory, transcodes it into output.mp4 there on a new background thread. The
 * transcoder is built on the UI thread at tap time, so its native libraries are loaded before the
 * worker thread starts. The success flag is only logged.
 */
package com.lormerix.transcoder;

import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.lormerix.socialmediadownloader.transcoder.R;

import java.io.File;

import timber.log.Timber;

public final class OnDemandActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_on_demand);
        ((Button)this.findViewById(R.id.btnClickMe)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                Toast.makeText(OnDemandActivity.this, "Hello, from Feature module", Toast.LENGTH_LONG).show();

                File downloadDir = Environment
                        .getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);

                File input = new File(downloadDir, "input.mp4");
                File output = new File(downloadDir, "output.mp4");

                Timber.i("OnDemandActivity: input, " + input.getPath());

                // Without the input file, the tap ends after the toast and the log line. An
                // existing output.mp4 is overwritten because the transcoder's command passes -y.
                if(input.exists()){
                    Timber.i("OnDemandActivity: input, it exist");
                    // A new transcoder, and with it a new round of library loading, is created on
                    // every tap.
                    FfmpegTranscoder ffmpegTranscoder = new FfmpegTranscoder(OnDemandActivity.this);
                    // Runs on its own thread, so the UI is not blocked while the transcode runs.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            boolean result = ffmpegTranscoder.transcode(
                                    input.getPath(), output.getPath());
                            Timber.i("OnDemandActivity: result "+result);
                        }
                    }).start();
                }
            }

        });
    }

}
