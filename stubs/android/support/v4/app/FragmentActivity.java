// Empty compile stand-in (stubs/): Glide 3's Glide.with overloads name the support library's
// FragmentActivity, which no registry here serves.
package android.support.v4.app;

public class FragmentActivity extends android.app.Activity {
}
