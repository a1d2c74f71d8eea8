/*
 * A click listener that ignores clicks and keeps no reference to the controller.
 */
package com.mirevel;

import android.view.View;

final class NoOpClickListener implements View.OnClickListener {
   NoOpClickListener(AdController adController) {

   }
   public final void onClick(View v) {}
}
