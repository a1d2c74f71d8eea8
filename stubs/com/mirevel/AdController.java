// Stand-in for the bundled ad library's controller, whose source is not in this project: the
// fields and methods that SlotActivity and the listeners in src/main/java/com/mirevel use. It
// loads no ad.
package com.mirevel;

import android.app.Activity;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;

public class AdController {

    public interface AdListener {
        void onAdProgress();
    }

    public interface AudioAdListener {
        void onAdFinished();
    }

    AudioManager audioManager;
    int savedVolume;
    MediaPlayer mediaPlayer;
    AudioAdListener audioListener;
    AdListener adListener;
    boolean progressCancelled;
    boolean adClosed;
    Handler progressHandler;
    Runnable progressRunnable;
    int progressInterval;

    public AdController(Activity activity, String sectionId) {
    }

    public void loadAd() {
    }

    public void destroyAd() {
        adClosed = true;
    }

    void handleClick() {
    }
}
