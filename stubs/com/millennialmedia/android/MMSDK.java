// Stand-in for the Millennial Media SDK's entry point.
package com.millennialmedia.android;

public final class MMSDK {

    // The view id that a banner takes.
    public static int getDefaultAdId() {
        return 1;
    }
}
