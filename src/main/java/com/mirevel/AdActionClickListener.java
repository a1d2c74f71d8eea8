package com.mirevel;

import android.view.View;

final class AdActionClickListener implements View.OnClickListener {
   private AdController controller;
   AdActionClickListener(AdController controller) {
      this.controller = controller;
   }
   /**
    * Passes the click on to the controller.
    */
   public final void onClick(View v) {
      controller.handleClick();
   }
}
