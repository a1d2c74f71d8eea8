/*
 * When run, logs that the tease time has passed and asks the controller to load the ad.
 */
package com.mirevel;

final class TeaseTimeRunnable implements Runnable {
   private AdController controller;
   TeaseTimeRunnable(AdController adController) {
      this.controller = adController;
   }
   public final void run() {
      AdLog.i("LBAdController", "Tease Time passed - loading Ad");
      controller.loadAd();
   }
}
