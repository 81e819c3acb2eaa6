/*
 * Shows one remote wallpaper picked by grid position and lets the user apply it as the device
 * wallpaper, save it as a PNG in a Pictures subfolder, or share that PNG through a chooser.
 * onCreate reads the position from the "PATH_PICTURE" extra, uses it as an index into the
 * inherited link array, and loads that URL into the preview through setImagem. Set, save and share
 * each download the image again on the downloads executor, reusing the ins, bitmap, output and
 * file fields, and return to the UI thread through runOnUiThread for toasts and the chooser. Save
 * and share write to the same file, named after the position.
 */
package com.projeto.wallpapersproject;

import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.github.clans.fab.FloatingActionButton;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.master.glideimageview.GlideImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Shows one wallpaper with buttons to set, save, share or toggle its fit. It inherits link and
 * positionExtra from MainActivity, and super.onCreate builds the main grid, ads and review prompt
 * before this layout replaces it.
 */
public class ThemeActivity extends MainActivity {

    GlideImageView theme_preview;
    /**
     * Index into link for the shown wallpaper; the 0 is replaced in onCreate by the parsed
     * position before any button can use it.
     */
    int index = 0;
    /**
     * Target PNG for save and share, set on the UI thread in each click handler before its task is
     * queued, then read inside that task.
     */
    File file;
    File dir;
    Bitmap bitmap;
    OutputStream output;
    /**
     * Public Pictures directory path, computed when the activity object is built; onCreate appends
     * the app name to it to form dir.
     */
    String filepath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString();
    /**
     * Permit-all policy, installed by onCreate so StrictMode does not flag disk or network work on
     * the calling thread.
     */
    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
    FloatingActionButton define_btn, save, share, back, verImagem;
    InputStream ins = null;
    // Off the UI thread, one at a time, as the downloads share the fields above.
    static final Executor downloads = Executors.newSingleThreadExecutor();
    private AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme);

        //allows network access on the main thread
        StrictMode.setThreadPolicy(policy);

        //Cria o diretório do download

        dir = new File(filepath + "/" + getResources().getString(R.string.app_name) + "/");
        // mkdirs also creates missing parent folders, and runs only when the folder is not already
        // a directory.
        if (!dir.isDirectory()) {
            dir.mkdirs();
        }

        // Instancia bannerView
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // Set wallpaper button
        define_btn = findViewById(R.id.botaoDefinir);
        verImagem = findViewById(R.id.verImagem);
        // Theme wallpaper
        theme_preview = findViewById(R.id.theme_preview);
        // Save wallpaper
        save = findViewById(R.id.save);
        //Compartilhe o wallpaper
        share = findViewById(R.id.share);
        // Retorne para o aplicativo
        back = findViewById(R.id.voltar);

        //Receives the position of the clicked item
        Bundle extras = getIntent().getExtras();
        // MainActivity sends the position as text (position + ""), so a tap on the sixth tile
        // gives "5", index 5 and link[5].
        positionExtra = extras.getString("PATH_PICTURE");
        index = Integer.parseInt(positionExtra);

        if (extras == null) {
            positionExtra = null;
        } else {
            // Round-trip check on the parsed text: "5" equals 5 + "" and loads link[5], while "05"
            // parses to 5 but does not equal "5", so no image is loaded.
            if (positionExtra.equals(index + "")) {
                setImagem(link[index]);
            }

        }
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        verImagem.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Toggles between filling the view (cropped) and showing the whole image; any
                // other starting scale type switches to CENTER_CROP first.
                if (theme_preview.getScaleType() == ImageView.ScaleType.CENTER_CROP)
                    theme_preview.setScaleType(ImageView.ScaleType.FIT_CENTER);
                else
                    theme_preview.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
        });
        define_btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                //Sets the wallpaper of the device
                WallpaperManager myWallpaperManager = WallpaperManager.getInstance(getApplicationContext());

                downloads.execute(() -> {
                    try {
                        ins = new URL(link[index]).openStream();
                        // setStream reads the wallpaper straight from the network stream, so the
                        // stream is closed only after it returns.
                        myWallpaperManager.setStream(ins);
                        ins.close();
                        // Toasts must be shown from the UI thread, not from the executor thread.
                        runOnUiThread(() -> Toast.makeText(getApplicationContext(), "Alterado com sucesso!", Toast.LENGTH_SHORT).show());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                });
            }
        });
        save.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //Saves the wallpaper in the gallery
                file = new File(dir, positionExtra + ".png");

                downloads.execute(() -> {
                    try {
                        ins = new URL(link[index]).openStream();
                        // decodeStream returns null when the data cannot be decoded; compress then
                        // throws, and the catch below reports the failure toast.
                        bitmap = BitmapFactory.decodeStream(ins);
                        ins.close();

                        //Compressa o tamanho sendo possível diminuir a quantidade 100 e mudar o formato

                        output = new FileOutputStream(file);
                        // PNG is lossless, so the quality value 100 has no effect on the output.
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
                        output.flush();
                        output.close();
                        // Asks the media scanner to index the new file so it shows up in the
                        // gallery; the completion callback does nothing.
                        MediaScannerConnection.scanFile(getApplicationContext(), new String[]{file.getAbsolutePath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                            @Override
                            public void onScanCompleted(String path, Uri uri) {
                            }
                        });
                        runOnUiThread(() -> Toast.makeText(ThemeActivity.this, "Baixado com sucesso!", Toast.LENGTH_SHORT).show());

                    } catch (Exception e) {

                        e.printStackTrace();
                        runOnUiThread(() -> Toast.makeText(ThemeActivity.this, "Falha ao baixar!", Toast.LENGTH_SHORT).show());

                    }
                });

            }
        });
        share.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //Shares the wallpaper
                file = new File(dir, positionExtra + ".png");

                // Share repeats the save steps and overwrites the same position-named PNG before
                // attaching it.
                downloads.execute(() -> {
                    try {
                        ins = new URL(link[index]).openStream();
                        bitmap = BitmapFactory.decodeStream(ins);
                        ins.close();
                        output = new FileOutputStream(file);
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
                        output.flush();
                        output.close();
                        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                        sharingIntent.setType("image/png");
                        // The authority must match a FileProvider declared for this package, which
                        // turns the file into a content URI that other apps can open.
                        sharingIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(ThemeActivity.this, getPackageName() + ".fileprovider", file));
                        // Without this flag the receiving app could not read the content URI.
                        sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        sharingIntent.putExtra(Intent.EXTRA_TEXT, "Veja esse wallpaper incrível que encontrei no app " + getString(R.string.app_name) + ". Baixe você também! https://play.google.com/store/apps/details?id="+getApplicationContext().getPackageName());
                        // The chooser is started from the UI thread once the file has been
                        // written.
                        runOnUiThread(() -> startActivity(Intent.createChooser(sharingIntent, "Select")));
                    } catch (Exception e) {
                        // Share failures are only logged; unlike save, the user gets no toast.
                        e.printStackTrace();

                    }
                });
            }
        });
    }

    /**
     * Loads the given image URL into the theme preview.
     */
    void setImagem(final String strImage) {
        //loads the thumbnail using Glide in the ImageView
        Glide.with(getApplicationContext()).load(strImage).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                // The SimpleTarget receives the decoded bitmap, and this wraps it in a drawable
                // for the preview instead of letting Glide bind to the view directly.
                theme_preview.setImageDrawable(new BitmapDrawable(resource));
            }
        });
    }
}
