/*
 * Calls the ad listener's progress callback and reposts itself every progressInterval seconds (5
 * gives 5000 ms) until progress is cancelled or the ad is closed.
 */
package com.mirevel;

final class AdProgressRunnable implements Runnable {
   private AdController controller;

   AdProgressRunnable(AdController controller) {
      this.controller = controller;
   }

   public final void run() {
      try {
         if (!controller.progressCancelled && !controller.adClosed) {
            AdLog.i("LBAdController", "onAdProgress triggered");
            controller.adListener.onAdProgress();
            controller.progressHandler.postDelayed(controller.progressRunnable, controller.progressInterval * 1000);
         }
      } catch (Exception e) {
         AdLog.e("LBAdController", "error when onAdProgress triggered");
         AdLog.printStackTrace("LBAdController", e);
      }
   }
}
