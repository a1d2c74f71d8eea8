/*
 * A click listener that passes each click on its view to the controller's handleClick.
 */
package com.mirevel;

import android.view.View;

final class AdTapHandler implements View.OnClickListener {
   private AdController controller;
  
   AdTapHandler(AdController controller) {
      this.controller = controller;
   }
  
   public final void onClick(View v) {
      controller.handleClick();
   }
}
