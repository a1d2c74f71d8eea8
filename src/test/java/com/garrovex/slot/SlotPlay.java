package com.garrovex.slot;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.garrovex.baselib.SeededRandom;
import com.garrovex.baselib.ViewRect;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/**
 * Test helper: plays the slot screen as a person and its view thread do. Surface callbacks don't
 * fire here, so frames are driven by hand.
 */
class SlotPlay {

    // Area ids in the order MainView.initialize creates them.
    static final int SOUND = 7;
    static final int PAYLINES = 16;
    static final int BET_ONE = 17;
    static final int BET_MAX = 18;
    static final int SPIN = 19;

    // Seeds of the shared random source (reel shuffle, stops, bonus draw) for known deals.
    static final long SEED_WIN = 47;       // pays 85, no bonus round
    static final long SEED_BELLS = 6;      // three bells: one free spin
    static final long SEED_DOUBLE = 40;    // pays 5, then double or nothing

    static ActivityController<SlotActivity> open(long seed, Intent intent) {
        SeededRandom.seed(seed);
        ActivityController<SlotActivity> controller = Robolectric.buildActivity(SlotActivity.class, intent).setup();
        controller.get().mview_.doUpdate();
        return controller;
    }

    static void tap(MainView view, int areaId) {
        Rect r = ViewRect.getViewRect(areaId).getRect();
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, r.centerX(), r.centerY(), 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, r.centerX(), r.centerY(), 0));
    }

    static void frames(SlotActivity slot, int count) {
        for (int i = 0; i < count; i++) {
            slot.mview_.doUpdate();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(33));
        }
    }

    /**
     * Runs frames until the spin is paid, or a bonus round is started (returned).
     */
    static IntentForResult settle(SlotActivity slot) {
        for (int frame = 0; frame < 5000; frame++) {
            frames(slot, 1);
            IntentForResult started = shadowOf(slot).getNextStartedActivityForResult();
            if (started != null || !slot.game_.isGameInProgress())
                return started;
        }
        throw new AssertionError("the spin never ended");
    }

    /**
     * Taps spin and plays the spin out, with any free spins; a bonus round is left at once, so
     * its stake comes back.
     */
    static void spin(SlotActivity slot) {
        tap(slot.mview_, SPIN);
        while (true) {
            IntentForResult bonus = settle(slot);
            if (bonus != null)
                shadowOf(slot).receiveResult(bonus.intent, Activity.RESULT_OK,
                        new Intent().putExtra("winnings", slot.game_.getWinnerPaid()));
            if (slot.game_.getFreeSpinCount() == 0 || slot.isFinishing())
                return;
            frames(slot, 20);
        }
    }
}
