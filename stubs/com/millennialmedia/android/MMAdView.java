// Stand-in for the Millennial Media banner view, which no registry serves: a plain, empty view.
// No ad is served.
package com.millennialmedia.android;

import android.content.Context;
import android.view.View;

public class MMAdView extends View {

    public MMAdView(Context context) {
        super(context);
    }

    public void setApid(String apid) {
    }

    public void setWidth(int width) {
    }

    public void setHeight(int height) {
    }

    public void setMMRequest(MMRequest request) {
    }

    public void getAd() {
    }
}
