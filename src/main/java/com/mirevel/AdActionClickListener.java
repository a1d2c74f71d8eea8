package com.mirevel;

import android.view.View;

final class AdActionClickListener implements View.OnClickListener {
   private AdController controller;
   AdActionClickListener(AdController controller) {
      this.controller = controller;
   }
   /**
    * Passes the click to a static AdController method along with the controller.
    */
   public final void onClick(View v) {
      AdController.access$5900(controller);
   }
}
