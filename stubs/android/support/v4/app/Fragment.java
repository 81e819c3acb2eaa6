// Empty compile stand-in (stubs/): Glide 3's Glide.with overloads name the support library's
// Fragment, which no registry here serves.
package android.support.v4.app;

public class Fragment {
}
