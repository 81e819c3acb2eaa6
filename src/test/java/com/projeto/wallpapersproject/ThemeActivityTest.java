/*
 * Robolectric tests of the wallpaper screen: open builds ThemeActivity with a PATH_PICTURE extra
 * and local Imagens URLs in its link array, then each test clicks one button and, where the work
 * is asynchronous, idles the main looper with waitFor until a drawable, toast or started activity
 * appears. Images of different sizes or colours tell which link was used.
 */
package com.projeto.wallpapersproject;

import static com.projeto.wallpapersproject.Imagens.colorOf;
import static com.projeto.wallpapersproject.Imagens.serve;
import static com.projeto.wallpapersproject.Imagens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ThemeActivityTest {

    static ThemeActivity open(String pathPicture, String... link) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ThemeActivity.class).putExtra("PATH_PICTURE", pathPicture);
        ActivityController<ThemeActivity> controller = Robolectric.buildActivity(ThemeActivity.class, intent);
        // Set before setup so that onCreate already sees the local URLs.
        controller.get().link = link;
        return controller.setup().get();
    }

    @Test
    public void previewShowsTheChosenWallpaperOnlyForAPlainDecimalExtraAlsoWhenRecreated() throws Exception {
        // A zero-padded extra; the last assertion expects its preview to stay empty.
        ThemeActivity padded = open("07", serve(Color.BLUE, 8, 8));
        ThemeActivity activity = open("1", serve(Color.RED, 8, 8), serve(Color.GREEN, 8, 8));
        // A second instance from the same intent, created with a saved-state Bundle, covers
        // recreation; link is copied as the new instance starts with its own.
        ActivityController<ThemeActivity> again = Robolectric.buildActivity(ThemeActivity.class, activity.getIntent());
        again.get().link = activity.link;
        ThemeActivity restored = again.setup(new Bundle()).get();

        waitFor(() -> activity.theme_preview.getDrawable() != null && restored.theme_preview.getDrawable() != null);
        assertEquals(Color.GREEN, colorOf(activity.theme_preview.getDrawable()));
        assertEquals(Color.GREEN, colorOf(restored.theme_preview.getDrawable()));
        // Checked after the wait, so this activity had the same time to load.
        assertNull(padded.theme_preview.getDrawable());
    }

    @Test
    public void fitButtonTogglesBetweenCropAndWholeImage() throws Exception {
        ThemeActivity activity = open("0", serve(Color.RED, 8, 8));
        activity.findViewById(R.id.verImagem).performClick();
        assertEquals(ImageView.ScaleType.FIT_CENTER, activity.theme_preview.getScaleType());
        activity.findViewById(R.id.verImagem).performClick();
        assertEquals(ImageView.ScaleType.CENTER_CROP, activity.theme_preview.getScaleType());
    }

    @Test
    public void setButtonMakesItTheWallpaperOffTheUiThread() throws Exception {
        ThemeActivity activity = open("1", serve(Color.RED, 8, 8), serve(Color.GREEN, 30, 20));
        activity.findViewById(R.id.botaoDefinir).performClick();
        // No toast right after the click shows the work did not finish synchronously on the UI
        // thread.
        assertNull(ShadowToast.getLatestToast());
        waitFor(() -> ShadowToast.getLatestToast() != null);

        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        // Only link 1 is 30 pixels wide, so this width shows which image was set; (15, 10) is its
        // centre.
        assertEquals(30, wallpaper.getWidth());
        assertEquals(Color.GREEN, wallpaper.getPixel(15, 10));
        assertEquals("Alterado com sucesso!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void saveButtonWritesNumberedPngIntoTheAppFolder() throws Exception {
        // The two links differ in width, 30 and 12, so the saved width shows which one was
        // written.
        open("1", serve(Color.RED, 30, 20), serve(Color.GREEN, 12, 40)).findViewById(R.id.save).performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        Bitmap png = BitmapFactory.decodeStream(new FileInputStream(saved(1)));
        assertEquals(12, png.getWidth());
        assertEquals(Color.GREEN, png.getPixel(5, 5));
        // The saved path must also have been passed to the media scanner.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved(1).getAbsolutePath()));
        assertEquals("Baixado com sucesso!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareButtonSendsTheSavedPngThroughAChooser() throws Exception {
        // As on a device, the public folders lie in external storage.
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory("").toPath());
        ThemeActivity activity = open("0", serve(Color.RED, 30, 20));
        activity.findViewById(R.id.share).performClick();

        // peek leaves the intent queued for the next line to take.
        waitFor(() -> Intent.ACTION_CHOOSER.equals(shadowOf(activity).peekNextStartedActivity().getAction()));
        // The chooser carries the ACTION_SEND intent as its EXTRA_INTENT.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        // Read back through the content resolver, a width of 30 shows the shared stream is the
        // saved red image.
        assertEquals(30, BitmapFactory.decodeStream(activity.getContentResolver().openInputStream(send.getParcelableExtra(Intent.EXTRA_STREAM))).getWidth());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("Wallpapers"));
    }

    @Test
    public void backButtonClosesTheWallpaperScreen() throws Exception {
        ThemeActivity activity = open("0", serve(Color.RED, 8, 8));
        activity.findViewById(R.id.voltar).performClick();
        assertTrue(activity.isFinishing());
    }

    static File saved(int n) {
        // Files are expected under Pictures/Wallpapers in public external storage, named by
        // number, so saved(1) is Wallpapers/1.png.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Wallpapers/" + n + ".png");
    }
}
