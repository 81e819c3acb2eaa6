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
import android.net.Uri;
import android.os.Environment;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ThemeActivityTest {

    static ThemeActivity open(String pathPicture, String... link) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ThemeActivity.class).putExtra("PATH_PICTURE", pathPicture);
        ActivityController<ThemeActivity> controller = Robolectric.buildActivity(ThemeActivity.class, intent);
        controller.get().link = link;
        return controller.setup().get();
    }

    @Test
    public void previewShowsTheChosenWallpaperOnlyForAPlainDecimalExtra() throws Exception {
        String[] eight = Collections.nCopies(8, serve(Color.BLUE, 8, 8)).toArray(new String[0]);
        ThemeActivity padded = open("07", eight);
        ThemeActivity activity = open("1", serve(Color.RED, 8, 8), serve(Color.GREEN, 8, 8));

        waitFor(() -> activity.theme_preview.getDrawable() != null);
        assertEquals(Color.GREEN, colorOf(activity.theme_preview.getDrawable()));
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
    public void setButtonMakesItTheWallpaper() throws Exception {
        ThemeActivity activity = open("1", serve(Color.RED, 8, 8), serve(Color.GREEN, 30, 20));
        activity.findViewById(R.id.botaoDefinir).performClick();

        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        assertEquals(30, wallpaper.getWidth());
        assertEquals(Color.GREEN, wallpaper.getPixel(15, 10));
        assertEquals("Alterado com sucesso!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void saveButtonWritesNumberedPngIntoTheAppFolder() throws Exception {
        String red = serve(Color.RED, 30, 20), green = serve(Color.GREEN, 12, 40);
        for (int n = 0; n < 2; n++) {
            open("" + n, red, green).findViewById(R.id.save).performClick();
            File file = saved(n);
            Bitmap png = BitmapFactory.decodeStream(new FileInputStream(file));
            assertEquals(n == 0 ? 30 : 12, png.getWidth());
            assertEquals(n == 0 ? Color.RED : Color.GREEN, png.getPixel(5, 5));
            assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(file.getAbsolutePath()));
            assertEquals("Baixado com sucesso!", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void shareButtonSendsTheSavedPngThroughAChooser() throws Exception {
        ThemeActivity activity = open("0", serve(Color.RED, 30, 20));
        activity.findViewById(R.id.share).performClick();

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        assertEquals(Uri.parse(saved(0).toString()), send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("Wallpapers"));
        assertTrue(saved(0).isFile());
    }

    @Test
    public void backButtonClosesTheWallpaperScreen() throws Exception {
        ThemeActivity activity = open("0", serve(Color.RED, 8, 8));
        activity.findViewById(R.id.voltar).performClick();
        assertTrue(activity.isFinishing());
    }

    static File saved(int n) {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Wallpapers/" + n + ".png");
    }
}
