package android.support.d;

import android.app.Application;

/**
 * Stand-in for the support library's multidex Application (stubs/): multidex is built into the
 * platform, so nothing is left for it to do.
 */
public class b_2 extends Application {
}
