/*
 * Shows the pay table layout as a screen of its own. It reads no extras and sets no result.
 */
package com.garrovex.slot;

import android.app.Activity;
import android.os.Bundle;

/**
 * Shows the pay table images.
 */
public class PayTableActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.paytable);
    }
}
