package com.projeto.wallpapersproject;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.Task;

/**
 * Holds the wallpaper list and the grid. ThemeActivity extends this class, so everything in
 * onCreate here also runs each time a wallpaper is opened.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Order matters: a tile's position is the index ThemeActivity reads back from this same array.
     * Reordering or removing entries changes which image each tile opens.
     */
    String[] link = {
            "https://i.ibb.co/tDCnQdw/36993.jpg",
            "https://i.ibb.co/4VSZ4WS/136237.jpg",
            "https://i.ibb.co/ZNStq3F/136246.jpg",
            "https://i.ibb.co/2dfp7gr/251975.jpg",
            "https://i.ibb.co/2ns0CFV/252046.jpg",
            "https://i.ibb.co/6ycbJ3K/332919.jpg",
            "https://i.ibb.co/sy3L01v/497496.jpg",
            "https://i.ibb.co/YZ7y1qD/982815.jpg",
            "https://i.ibb.co/5hnrWFs/1247829.jpg",
            "https://i.ibb.co/Drq2Rjq/1248096.jpg",
            "https://i.ibb.co/y6ttd7h/1490766.jpg",
            "https://i.ibb.co/28js8rK/1490767.jpg",
            "https://i.ibb.co/M93DjW3/1490773.jpg",
            "https://i.ibb.co/Jy7y5Rq/1490776.jpg",
            "https://i.ibb.co/Z1342NC/1490778.jpg",
            "https://i.ibb.co/NNwW8xZ/1490785.jpg",
            "https://i.ibb.co/qs85BLz/1490787.jpg",
            "https://i.ibb.co/HrB9Qxn/1490789.jpg",
            "https://i.ibb.co/MpBv78P/1490794.jpg",
            "https://i.ibb.co/DgsJGJy/1490799.jpg",
            "https://i.ibb.co/cw1S86Q/1490801.jpg",
            "https://i.ibb.co/P9GrQzW/1490804.jpg",
            "https://i.ibb.co/tzrg5nh/1490811.jpg",
            "https://i.ibb.co/SsQWv62/1490820.jpg",
            "https://i.ibb.co/BLLbJn7/1490830.jpg",
            "https://i.ibb.co/8K85X5y/1490833.jpg",
            "https://i.ibb.co/G93ZLDN/1490835.jpg",
            "https://i.ibb.co/XJfn8NZ/1490840.jpg",
            "https://i.ibb.co/yS0GL1w/1490844.jpg",
            "https://i.ibb.co/XV2GZbk/1490848.jpg",
            "https://i.ibb.co/xfTxyzX/1490851.jpg",
            "https://i.ibb.co/v4Tt7F1/1490870.jpg",
            "https://i.ibb.co/gR38f8b/1490883.jpg",
            "https://i.ibb.co/wSjbsyV/1490889.jpg",
            "https://i.ibb.co/CwCNFnr/1490894.jpg",
            "https://i.ibb.co/7KGsj8v/1490899.jpg",
            "https://i.ibb.co/s3cy9b7/1490914.jpg",
            "https://i.ibb.co/9tFRNgd/1490925.jpg",
            "https://i.ibb.co/c8xyTz2/1490984.jpg",
            "https://i.ibb.co/NpHSmBX/1490989.jpg"
    };
    private AdView mAdView;
    Adaptador adaptador;

    private RecyclerView recyclerView;


    String positionExtra;
    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Request code 1 identifies this request in the permission result callback. Since
        // ThemeActivity inherits this onCreate, the request is made again there too.
        ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);

        // Instancia o AdMob
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        // Instancia bannerView
        mAdView = findViewById(R.id.adView);
        // One request object serves both the banner and the interstitial load below.
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // Instancia interstitialAD
        InterstitialAd.load(this, getString(R.string.id_intersticial), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                // Until this callback fires the field stays null. A tap before loading finishes
                // opens the wallpaper without an ad.
                mInterstitialAd = interstitialAd;
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                mInterstitialAd = null;
            }
        });
        //Pergunta avaliação ao usuário
        askRatings();
        View decorView = getWindow().getDecorView();
        // Hide the status and navigation bars.
        int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        // The system clears these flags on the first user interaction, so the bars come back after
        // a touch.
        decorView.setSystemUiVisibility(uiOptions);

        // Instantiates the recycler view
        recyclerView = findViewById(R.id.recyclerView);
        // Instantiates the recycler view manager. Modify the span count to change the shape of the grid
        StaggeredGridLayoutManager mLayoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        //instantiates the adapter, passing the previous filled array that contains all images we want to use
        adaptador = new Adaptador(MainActivity.this, link);
        //sets the order of grid recycler
        recyclerView.setLayoutManager(mLayoutManager);
        //This is important! If we have a list of items that is supposed to have a fixed/constant size,
        // then it probably makes sense to tell RecyclerView about this so it can determine it's position and size with greater ease.
        recyclerView.setHasFixedSize(true);
        //adds the adapter action, to the created recycler
        recyclerView.setAdapter(adaptador);
        //click listener for our grid
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getApplicationContext(), recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                //get the array index of the clicking item and opens to the theme activity
                Intent intentThemes = new Intent(MainActivity.this, ThemeActivity.class);

                // The position travels as a string. For example, the third tile sends "2", which
                // ThemeActivity parses back to link[2].
                intentThemes.putExtra("PATH_PICTURE", position + "");
                startActivity(intentThemes);
                // The wallpaper screen is started first, so a loaded interstitial appears on top
                // of it.
                if (mInterstitialAd != null) {

                    mInterstitialAd.show(MainActivity.this);
                } else {
                    Log.d("TAG", "The interstitial ad wasn't ready yet.");
                }
                }
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
            @Override
            public void onLongItemClick(View view, int position) {
            }
        }));
    }
    /**
     * Launches the Play in-app review flow only when the request succeeds. Otherwise nothing
     * happens.
     */
    void askRatings() {
        ReviewManager manager = ReviewManagerFactory.create(this);
        Task<ReviewInfo> request = manager.requestReviewFlow();
        request.addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                // We can get the ReviewInfo object
                ReviewInfo reviewInfo = task.getResult();

                Task<Void> flow = manager.launchReviewFlow(this, reviewInfo);
                flow.addOnCompleteListener(task1 -> {
                    // Cuidado com o reviewFlow!
                    // Não importa o resultado, não é garantia de que a animação de avaliação foi exibida
                });

            }
        });
    }
}
