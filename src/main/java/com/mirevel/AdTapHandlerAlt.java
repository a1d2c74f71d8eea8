/*
 * A click listener that hands every click to the controller's handleClick method.
 */
package com.mirevel;

import android.view.View;

final class AdTapHandlerAlt implements View.OnClickListener {
   private AdController controller;
  
   AdTapHandlerAlt(AdController controller) {
      this.controller = controller;
   }
  
   public final void onClick(View v) {
      controller.handleClick();
   }
}
