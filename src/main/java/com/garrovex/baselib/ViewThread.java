package com.garrovex.baselib;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

public class ViewThread extends Thread {

    private volatile boolean mRun = false;
    private BaseSurfaceView baseSurfView_;
    private SurfaceHolder holder_;
    private boolean drawEnabled_ = false;

    final int FRAMES_PER_SECOND = 30;
    /**
     * Integer division: 1000 / 30 gives 33 ms per frame, not 33.3, so the loop runs slightly
     * faster than 30 frames a second.
     */
    final int SKIP_TICKS = 1000 / FRAMES_PER_SECOND;


    // constructor takes the base view and keeps its surface holder,
    // which is locked and unlocked on every frame
    public ViewThread(BaseSurfaceView bsv) {
        baseSurfView_ = bsv;
        holder_ = baseSurfView_.getHolder();
        drawEnabled_ = true;
    }

    /*
     * Sets the current running state of the main thread
     */
    public void setRunning(boolean run) {
        mRun = run;
    }

    /*
     * Sets Enable state for doDraw(). The effect is like it stops refreshing its backing buffer
     */
    public void setDrawing(boolean draw) {
        drawEnabled_ = draw;
    }


    /*
     * The thread runs continuously firing doUpdate() and doDraw() on
     * the View. It also runs at the desired frames to avoid
     * usage of highly fluctuating CPU. If the work being done is
     * done very fast, it goes to sleep for rest of the skip ticks.
     */
    @Override
    public void run() {
        long beforeTime = System.currentTimeMillis();
        Canvas canvas;
        long timeDiff;

        while (mRun) {
            // if we are in pause state, then avoid calling any update
            if (drawEnabled_) baseSurfView_.doUpdate();
            canvas = holder_.lockCanvas();
            // When no canvas is returned, nothing is drawn, posted or slept, and the loop retries
            // at once.
            if (canvas != null) {
                timeDiff = System.currentTimeMillis() - beforeTime;
                long sleep = SKIP_TICKS - timeDiff;
                // A frame that overran its 33 ms still sleeps 2 ms instead of going straight on.
                if (sleep < 0) sleep = 2;

                try {
                    Thread.sleep(sleep);
                } catch (InterruptedException e) {
                    System.out.println("interrupted");
                }
                // Timing restarts here, so the next timeDiff covers the draw and post, the next
                // update and the canvas lock.
                beforeTime = System.currentTimeMillis();

                // if we are in pause state, then avoid calling doDraw()
                if (drawEnabled_) baseSurfView_.doDraw(canvas);
                holder_.unlockCanvasAndPost(canvas);
            }
        }
    }
}
