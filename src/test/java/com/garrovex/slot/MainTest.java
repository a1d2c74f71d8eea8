/*
 * Exercises the welcome screen. It is checked in full screen with the starting credits and the
 * first in-house ad. Each button is checked for the screen or toast it opens, and slot results
 * must come back into the credits and be saved. Sign-in failures, cancelled child screens and the
 * leaderboard dialog are covered too. Slot rounds run through the shared helpers with SEED_WIN, so
 * the round's outcome, 200 - 5 + 85 = 280, is repeatable.
 */
package com.garrovex.slot;

import static com.garrovex.slot.SlotPlay.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainTest {

    /**
     * Reads the credits label text, for example "Credits: 200".
     */
    private static String score(Activity main) {
        return ((TextView) main.findViewById(R.id.score)).getText().toString();
    }

    @Test
    public void welcomeOpensFullScreenWithStartingCreditsAndTheInHouseAd() {
        Main main = Robolectric.setupActivity(Main.class);

        assertEquals("Credits: " + Game.CREDITS, score(main));
        assertNotEquals(0, main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
        assertTrue(main.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
        WebView ad = main.findViewById(R.id.qui_adview);
        assertEquals("file:///android_asset/ads/inhouse0.html", shadowOf(ad).getLastLoadedUrl());
    }

    @Test
    public void creditsSavedAsAnIntAreStillRead() {
        ActivityController<Main> first = Robolectric.buildActivity(Main.class).setup();
        first.get().getPreferences(Activity.MODE_PRIVATE).edit().putInt("credits", 750).commit();

        assertEquals("Credits: 750", score(Robolectric.setupActivity(Main.class)));
    }

    @Test
    public void playOpensTheSlotScreenAndItsResultIsShownAndSaved() {
        ActivityController<Main> controller = Robolectric.buildActivity(Main.class).setup();
        Main main = controller.get();
        main.findViewById(R.id.btnPlay).performClick();
        IntentForResult play = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(SlotActivity.class.getName(), play.intent.getComponent().getClassName());
        // The slot screen gets the current credits as a long "MaxScore" extra.
        assertEquals(200L, play.intent.getLongExtra("MaxScore", 0));

        SlotActivity slot = open(SEED_WIN, play.intent).get();
        tap(slot.mview_, SPIN);
        settle(slot);
        slot.findViewById(R.id.submit_btn).performClick();
        shadowOf(main).receiveResult(play.intent, shadowOf(slot).getResultCode(), shadowOf(slot).getResultIntent());
        // 200 credits, less the 5 bet, plus the 85 won on SEED_WIN, gives 280.
        assertEquals("Credits: 280", score(main));

        // Back finishes the screen and saves credits and both hit counts at once, before the
        // activity is stopped.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
        SharedPreferences saved = main.getPreferences(Activity.MODE_PRIVATE);
        assertEquals(280L, saved.getLong("credits", 0));
        assertEquals(slot.game_.getNumSevensHit(), saved.getInt("7sHits", -1));
        assertEquals(slot.game_.getNumJackpotHit(), saved.getInt("JackpotHits", -1));
        // Stopping afterwards still leaves 280 saved.
        controller.pause().stop();
        assertEquals(280L, saved.getLong("credits", 0));
    }

    @Test
    public void challengeButtonsOpenTheSlotScreenInChallengeMode() {
        Main main = Robolectric.setupActivity(Main.class);

        main.findViewById(R.id.btnSpin50).performClick();
        IntentForResult fifty = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(50, fifty.intent.getIntExtra("spincount", 0));
        // Both challenge buttons use the same request code as plain play. Only the spincount extra
        // picks the mode.
        assertEquals(Main.RESULT_PLAY, fifty.requestCode);
        assertEquals(Game.CHALLENGE50, open(SEED_WIN, fifty.intent).get().game_.getMode());

        main.findViewById(R.id.btnSpin20).performClick();
        IntentForResult twenty = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(20, twenty.intent.getIntExtra("spincount", 0));
        assertEquals(Game.CHALLENGE20, open(SEED_WIN, twenty.intent).get().game_.getMode());
    }

    @Test
    public void restoreScoreSaysItIsNotAvailable() {
        Main main = Robolectric.setupActivity(Main.class);
        main.findViewById(R.id.btnRestoreScore).performClick();
        assertEquals("This feature is not available in this release", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void signInFailsWithoutPlayServicesAndShowsTheErrorDialogOnce() {
        ActivityController<Main> controller = Robolectric.buildActivity(Main.class).setup();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Failed to sign into google play services, Error:1", ShadowToast.getTextOfLatestToast());
        Dialog error = ShadowDialog.getLatestDialog();
        assertTrue(error.isShowing());
        assertNotNull(controller.get().getSupportFragmentManager().findFragmentByTag("errordialog"));

        // Every resume tries again; only the toast comes back.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, ShadowToast.shownToastCount());
        assertSame(error, ShadowDialog.getLatestDialog());
    }

    @Test
    public void returningFromAChildScreenShowsNoAdAndNoDataKeepsTheCredits() {
        ActivityController<Main> controller = Robolectric.buildActivity(Main.class).setup();
        Main main = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        int dialogs = ShadowDialog.getShownDialogs().size();

        main.findViewById(R.id.btnPlay).performClick();
        Intent play = shadowOf(main).getNextStartedActivity();
        shadowOf(main).receiveResult(play, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Credits: 200", score(main));
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void leaderboardOptionsDialogOpensAndCloses() {
        Main main = Robolectric.setupActivity(Main.class);
        // The fragment is shown by hand, so the dialog and its spinner can be checked without
        // going through a button.
        Main.LeaderboardOptionsFragment options = new Main.LeaderboardOptionsFragment();
        options.show(main.getSupportFragmentManager(), "leaderboards");
        shadowOf(Looper.getMainLooper()).idle();

        Dialog dialog = options.getDialog();
        assertTrue(dialog.isShowing());
        assertTrue(dialog.findViewById(R.id.leaderboardOptions) instanceof Spinner);
        dialog.findViewById(R.id.showBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }
}
