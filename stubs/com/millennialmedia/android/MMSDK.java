// Stand-in for the Millennial Media SDK's entry point.
package com.millennialmedia.android;

public final class MMSDK {

    public static final int DEFAULT_AD_ID = 1;

    public static int getDefaultAdId() {
        return DEFAULT_AD_ID;
    }
}
