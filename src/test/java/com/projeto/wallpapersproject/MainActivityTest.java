/*
 * Robolectric tests of the wallpaper grid: start builds MainActivity, optionally with local
 * Imagens URLs in its link array, and each test drives the grid with synthetic touches from press
 * and reads started intents, log lines and bitmaps through Robolectric shadows. Time only moves
 * when a test idles the paused main looper, which is how the tests control when Glide's loads and
 * the stub interstitial's delayed load finish. NATIVE graphics mode gives bitmaps real pixels, so
 * colours can be compared.
 */
package com.projeto.wallpapersproject;

import static android.os.Looper.getMainLooper;
import static com.projeto.wallpapersproject.Imagens.colorOf;
import static com.projeto.wallpapersproject.Imagens.serve;
import static com.projeto.wallpapersproject.Imagens.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.android.play.core.common.PlayCoreDialogWrapperActivity;
import com.google.android.play.core.internal.ac;
import com.google.android.play.core.internal.ae;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {

    static MainActivity start(String... link) {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        if (link.length > 0) {
            // Set on the controller's instance before setup, since setup runs onCreate and the
            // tests expect the grid to be built from these links.
            controller.get().link = link;
        }
        return controller.setup().get();
    }

    @Test
    public void startShowsGridAsksForStorageAndHoldsBanner() {
        MainActivity activity = start();

        RecyclerView grid = activity.findViewById(R.id.recyclerView);
        assertEquals(activity.link.length, grid.getAdapter().getItemCount());
        assertEquals(3, ((StaggeredGridLayoutManager) grid.getLayoutManager()).getSpanCount());
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(1, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
        assertEquals(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION, activity.getWindow().getDecorView().getSystemUiVisibility());
    }

    @Test
    public void tilesShowTheirOwnWallpapers() throws Exception {
        // Three distinct colours let the checks on tiles 0 and 2 tell each position's link apart.
        RecyclerView grid = start(serve(Color.RED, 8, 8), serve(Color.GREEN, 8, 8), serve(Color.BLUE, 8, 8)).findViewById(R.id.recyclerView);

        // Glide loads over HTTP and delivers on the main looper, so the looper must be idled until
        // both tiles have a drawable.
        waitFor(() -> tile(grid, 0).getDrawable() != null && tile(grid, 2).getDrawable() != null);
        assertEquals(Color.RED, colorOf(tile(grid, 0).getDrawable()));
        assertEquals(Color.BLUE, colorOf(tile(grid, 2).getDrawable()));
    }

    @Test
    public void tapOpensTheTappedWallpaperWithOrWithoutTheInterstitial() {
        MainActivity activity = start();
        RecyclerView grid = activity.findViewById(R.id.recyclerView);

        press(grid, 0, 0);
        // The wallpaper is passed as the tapped position in decimal, so tile 0 gives "0".
        assertEquals("0", openedWallpaper(activity));
        // This first tap comes before the stub interstitial has reported a load, so the activity
        // logs that the ad wasn't ready.
        assertEquals("The interstitial ad wasn't ready yet.", ShadowLog.getLogsForTag("TAG").get(0).msg);

        // Advancing one second runs the stub's delayed onAdLoaded; the two later taps then add no
        // log line, so the count stays at 1.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        press(grid, 1, 0);
        assertEquals("1", openedWallpaper(activity));
        press(grid, 2, 0);
        assertEquals("2", openedWallpaper(activity));
        assertEquals(1, ShadowLog.getLogsForTag("TAG").size());
    }

    @Test
    public void longPressOpensNothing() {
        MainActivity activity = start();
        // Clears what setup started, so only an activity started by the press would be seen.
        shadowOf(activity).clearNextStartedActivities();

        // Holding 1000 ms passes the long-press timeout, so the detector fires onLongPress and the
        // lift is not a tap.
        press(activity.findViewById(R.id.recyclerView), 2, 1000);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void ratingFlowIsLaunchedWhenTheReviewRequestSucceeds() throws Exception {
        PendingIntent confirmation = PendingIntent.getActivity(RuntimeEnvironment.getApplication(), 0, new Intent(), PendingIntent.FLAG_IMMUTABLE);
        // Robolectric connects a bindService call for this Play Store intent to the fake service
        // below.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.google.android.finsky.BIND_IN_APP_REVIEW_SERVICE").setPackage("com.android.vending"),
                new ComponentName("com.android.vending", "InAppReviewService"), new PlayStoreReviewService(confirmation));
        MainActivity activity = start();

        Intent[] launched = new Intent[1];
        // The one-slot array lets the lambda keep the intent it took; the review request finishes
        // asynchronously, hence the wait.
        waitFor(() -> (launched[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(PlayCoreDialogWrapperActivity.class.getName(), launched[0].getComponent().getClassName());
        assertEquals(confirmation, launched[0].getParcelableExtra("confirmation_intent"));
    }

    /** The Play Store's in-app review service, which this host lacks: it grants every request. */
    static class PlayStoreReviewService extends Binder implements ac {
        private final PendingIntent confirmation;

        PlayStoreReviewService(PendingIntent confirmation) {
            this.confirmation = confirmation;
            // With the interface attached under this descriptor, queryLocalInterface on this
            // binder returns the object itself rather than a proxy.
            attachInterface(this, "com.google.android.play.core.inappreview.protocol.IInAppReviewService");
        }

        @Override
        public void c(String packageName, Bundle extras, ae callback) throws RemoteException {
            Bundle answer = new Bundle();
            answer.putParcelable("confirmation_intent", confirmation);
            callback.b(answer);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }

    static ImageView tile(RecyclerView grid, int position) {
        // Null for a position not laid out, which throws here; the cast needs the item layout's
        // root to be the ImageView.
        return (ImageView) grid.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A finger down on the tile at position, held for holdMillis, then lifted. */
    static void press(RecyclerView grid, int position, long holdMillis) {
        View tile = tile(grid, position);
        // getX and getY are relative to the grid, so this is the tile's centre in the coordinates
        // the grid's touch events use.
        float x = tile.getX() + tile.getWidth() / 2f, y = tile.getY() + tile.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Advancing the clock by the hold lets the detector's delayed long-press message run when
        // the hold is long enough; 0 gives a plain tap.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(holdMillis));
        grid.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
    }

    static String openedWallpaper(MainActivity activity) {
        // Takes the intent off the queue, so successive calls see successive launches.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ThemeActivity.class.getName(), intent.getComponent().getClassName());
        return intent.getStringExtra("PATH_PICTURE");
    }
}
