// Stand-in for the Millennial Media interstitial: fetch() requests nothing, so no request
// completes and nothing is displayed.
package com.millennialmedia.android;

import android.content.Context;

public class MMInterstitial {

    public MMInterstitial(Context context) {
    }

    public void setMMRequest(MMRequest request) {
    }

    public void setApid(String apid) {
    }

    public void setListener(RequestListener listener) {
    }

    public void fetch() {
    }

    public boolean display() {
        return false;
    }
}
