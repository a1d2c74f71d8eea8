// Stand-in for the bundled ad library's log: hands on to android.util.Log.
package com.mirevel;

import android.util.Log;

final class AdLog {

    static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    static void printStackTrace(String tag, Exception e) {
        Log.e(tag, e.getMessage(), e);
    }
}
