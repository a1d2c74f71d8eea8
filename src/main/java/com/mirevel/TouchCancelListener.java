/*
 * Turns every touch event into ACTION_CANCEL and returns false, so the view's own handling
 * receives a cancel instead.
 */
package com.mirevel;

import android.view.MotionEvent;
import android.view.View;

final class TouchCancelListener implements View.OnTouchListener {
   TouchCancelListener(AdController adController) {

   }
   public final boolean onTouch(View v, MotionEvent event) {
      event.setAction(MotionEvent.ACTION_CANCEL);
      return false;
   }
}
