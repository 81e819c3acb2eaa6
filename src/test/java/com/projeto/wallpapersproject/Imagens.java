/*
 * Test helper: serve starts one HTTP server on first use and registers a new path for each
 * generated PNG, waitFor pumps Robolectric's paused main looper so Glide's callbacks are
 * delivered, and colorOf reads back which image a view ends up showing. Server and counter are
 * static and nothing here stops the server, so every URL keeps working for the rest of the test
 * run.
 */
package com.projeto.wallpapersproject;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.function.BooleanSupplier;

/** Serves small solid PNGs from 127.0.0.1, as the wallpaper hosts can't be reached here. */
class Imagens {

    private static HttpServer server;
    private static int count;

    static synchronized String serve(int color, int w, int h) throws IOException {
        if (server == null) {
            // Port 0 lets the system pick a free port, which is read back when the URL is built.
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.start();
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        // Pre-increment numbers the paths /1.png, /2.png and so on, so no path repeats.
        String path = "/" + (++count) + ".png";
        server.createContext(path, exchange -> {
            exchange.sendResponseHeaders(200, png.size());
            exchange.getResponseBody().write(png.toByteArray());
            exchange.close();
        });
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /** Runs the main looper until done holds, for at most about five seconds. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // On timeout it returns without error, leaving the caller's following assertion to fail.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** The middle colour of a bitmap, also of the one Glide's cross-fade ends on. */
    static int colorOf(Drawable drawable) {
        if (drawable instanceof LayerDrawable) {
            // Layer 1 of a cross-fade is the image faded to; layer 0 is the one shown before.
            drawable = ((LayerDrawable) drawable).getDrawable(1);
        }
        Bitmap bitmap = drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap()
                : ((GlideBitmapDrawable) drawable).getBitmap();
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }
}
