// Stand-in for android-gif-drawable's GifDrawable (pl.droidsonroids.gif): the served 1.2.19 needs
// its Android-only native library, which cannot load on the JVM. This plain drawable plays the GIF
// with android.graphics.Movie where the platform decodes it, and otherwise shows its first frame
// decoded with BitmapFactory.
package pl.droidsonroids.gif;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Movie;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import java.io.File;
import java.io.IOException;

public class GifDrawable extends Drawable {
    private final Movie movie;
    private final Bitmap firstFrame;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final long start = SystemClock.uptimeMillis();

    public GifDrawable(File file) throws IOException {
        movie = Movie.decodeFile(file.getPath());
        // When Movie cannot decode the file, only its first frame is kept, so nothing animates,
        // unlike android-gif-drawable, which decodes every frame itself.
        firstFrame = movie == null ? BitmapFactory.decodeFile(file.getPath()) : null;
        if (movie == null && firstFrame == null) throw new IOException("cannot decode GIF " + file);
    }

    @Override
    public int getIntrinsicWidth() {
        return movie != null ? movie.width() : firstFrame.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return movie != null ? movie.height() : firstFrame.getHeight();
    }

    @Override
    public void draw(Canvas canvas) {
        android.graphics.Rect b = getBounds();
        if (movie == null) {
            canvas.drawBitmap(firstFrame, null, b, paint);
            return;
        }
        int duration = movie.duration();
        // Playback loops endlessly by elapsed time modulo the duration, ignoring the GIF's loop
        // count, which the library honors.
        movie.setTime(duration > 0 ? (int) ((SystemClock.uptimeMillis() - start) % duration) : 0);
        canvas.save();
        canvas.translate(b.left, b.top);
        canvas.scale(b.width() / (float) movie.width(), b.height() / (float) movie.height());
        movie.draw(canvas, 0, 0, paint);
        canvas.restore();
        if (duration > 0) invalidateSelf();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
