/*
 * When the ad's audio finishes, sets the music stream back to the controller's saved volume,
 * releases and clears its MediaPlayer, and tells the audio listener the ad has finished.
 */
package com.mirevel;

import android.media.AudioManager;
import android.media.MediaPlayer;

final class AdCompletionListener implements MediaPlayer.OnCompletionListener {
   private AdController controller;
   AdCompletionListener(AdController controller) {
      this.controller = controller;
   }
   public final void onCompletion(MediaPlayer mClip) {
      controller.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, controller.savedVolume,
            AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
      if (controller.mediaPlayer != null)
         controller.mediaPlayer.release();

      if (controller.audioListener != null)
         controller.audioListener.onAdFinished();

      controller.mediaPlayer = null;
   }
}
