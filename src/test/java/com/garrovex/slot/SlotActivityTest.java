/*
 * Drives the slot screen through the shared helpers. Each test opens it with a seed and a starting
 * balance in the MaxScore extra, then taps named screen regions and lets the reels settle. The
 * checks cover credits, bets, the results handed back, and side effects such as bonus rounds,
 * sounds, dialogs and the rate prompt. Seeds fix the outcomes, so amounts such as the 85 paid on
 * SEED_WIN repeat on every run. Tests that click dialogs idle the main looper so queued handlers
 * run before the checks.
 */
package com.garrovex.slot;

import static com.garrovex.slot.SlotPlay.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

import com.garrovex.baselib.Model;
import com.garrovex.baselib.ViewArea;
import com.garrovex.baselib.ViewRect;
import com.millennialmedia.android.MMAdView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SlotActivityTest {

    /**
     * Builds the opening intent. The caller's credits travel as a long "MaxScore" extra.
     */
    private static Intent credits(long credits) {
        return new Intent().putExtra("MaxScore", credits);
    }

    @Test
    public void opensWithTheCallersCreditsAndABannerSlot() {
        SlotActivity slot = open(SEED_WIN, credits(500)).get();

        assertEquals(500L, (long) slot.game_.getCredits());
        assertEquals(Game.CONTINUOUS, slot.game_.getMode());
        RelativeLayout banner = slot.findViewById(R.id.adPlaceHolder);
        // The banner ad view is placed as the first child of the ad placeholder.
        assertTrue(banner.getChildAt(0) instanceof MMAdView);
    }

    @Test
    public void spinChargesTheBetAndPaysThePlayedLines() {
        SlotActivity slot = open(SEED_WIN, credits(200)).get();
        assertEquals(5, (int) slot.game_.getBets());

        tap(slot.mview_, SPIN);
        assertTrue(slot.game_.isGameInProgress());
        // A spin charges the bet at once: 200 - 5 = 195 while the reels turn.
        assertEquals(195L, (long) slot.game_.getCredits());

        // settle returns null here because no bonus round was started.
        assertNull(settle(slot));
        assertEquals(85, (int) slot.game_.getWinnerPaid());
        // The win is added when the reels stop: 195 + 85 = 280.
        assertEquals(195L + 85, (long) slot.game_.getCredits());
        assertFalse(slot.game_.isGameInProgress());
    }

    @Test
    public void threeBellsGiveAFreeSpinThatStartsByItself() {
        // SEED_BELLS lands three bells, which pay no credits but grant one free spin.
        SlotActivity slot = open(SEED_BELLS, credits(200)).get();
        tap(slot.mview_, SPIN);
        settle(slot);
        assertEquals(1, slot.game_.getFreeSpinCount());
        assertEquals(195L, (long) slot.game_.getCredits());

        // After some frames the free spin starts by itself and costs nothing, so the credits stay
        // at 195.
        frames(slot, 20);
        assertTrue(slot.game_.isGameInProgress());
        assertEquals(0, slot.game_.getFreeSpinCount());
        assertEquals(195L, (long) slot.game_.getCredits());
    }

    @Test
    public void aShakeOfTheDeviceSpins() {
        // The welcome screen is set up only to reach the sensor service. The accelerometer is
        // added before the slot screen opens, so the screen has a sensor to listen to.
        SensorManager sensors = (SensorManager) Robolectric.setupActivity(Main.class).getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        SlotActivity slot = open(SEED_WIN, credits(200)).get();

        // The first reading only sets the baseline.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[] {0f, 0f, 9.8f}).build());
        assertFalse(slot.game_.isGameInProgress());
        // Against the baseline, the change is 14 + 9 + 7.8 = 30.8, well above the threshold of 12,
        // so a spin starts and charges 5.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[] {14f, -9f, 2f}).build());
        assertTrue(slot.game_.isGameInProgress());
        assertEquals(195L, (long) slot.game_.getCredits());
    }

    /**
     * Native graphics make real pixels, so two drawings can be compared.
     */
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Test
    public void payTableStripChangesEveryThreeSeconds() {
        SlotActivity slot = open(SEED_WIN, credits(200)).get();
        Bitmap before = Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888);
        slot.mview_.doDraw(new Canvas(before));
        // Three seconds of main-looper time move the pay-table strip to its next image.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        Bitmap after = Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888);
        slot.mview_.doDraw(new Canvas(after));
        assertFalse(before.sameAs(after));
    }

    @Test
    public void anIdleReelUpdatesAndTheViewCanBeReleasedTwice() {
        ActivityController<SlotActivity> controller = open(SEED_WIN, credits(200));
        SlotActivity slot = controller.get();
        // The area is given the spin button's rect so it has a valid place on screen. Four null
        // images fill its slots without loading any pictures.
        DisplayArea reel = new DisplayArea(0, SPIN, 27, 40);    // shares the spin button's rect
        reel.doInit();
        for (int i = 0; i < 4; i++)
            reel.addImage(null);
        reel.setGameObject(slot.game_);
        reel.setInitialized();
        // Updating before any spin must not start a game.
        reel.doUpdate();                                         // no spin yet
        assertFalse(slot.game_.isGameInProgress());

        controller.pause().stop().destroy();
        // Resources are released again after destroy, and this second release must not fail.
        slot.mview_.releaseResources();
    }

    @Test
    public void paddedAreasAtTheBottomOrRightEdgeStayOnScreen() {
        open(SEED_WIN, credits(200));
        // Finds the first unused rect id, so the new areas do not replace the screen's own.
        int id = 0;
        while (ViewRect.getViewRect(id) != null)
            id++;
        new ViewArea(id, 50, 10).setPaddingY(5);
        ViewRect.getViewRect(id).attachToBottom();
        new ViewArea(id + 1, 10, 50).setPaddingX(5);
        ViewRect.getViewRect(id + 1).attachRightMost();
        ViewRect.setupViewArea();

        // Padding is a percentage of the screen size, rounded. For example, a height of 470 gives
        // 5% = 23.5, which rounds to 24, so the bottom edge would be at 446.
        int padY = (int) (5 * Model.getMainViewHeight() / 100.0 + 0.5);
        int padX = (int) (5 * Model.getAppScreenWidth() / 100.0 + 0.5);
        assertEquals(Model.getMainViewHeight() - padY, ViewRect.getViewRect(id).getRect().bottom);
        assertEquals(Model.getAppScreenWidth() - padX, ViewRect.getViewRect(id + 1).getRect().right);
    }

    @Test
    public void betOneBetMaxPaylinesAndSoundButtons() {
        SlotActivity slot = open(SEED_WIN, credits(200)).get();

        // One more coin gives two coins times five lines.
        tap(slot.mview_, BET_ONE);
        assertEquals(2 * 5, (int) slot.game_.getBets());
        // Five lines wrap back to one.
        tap(slot.mview_, PAYLINES);
        assertEquals(1, (int) slot.game_.getPayLines());
        assertEquals(2 * 1, (int) slot.game_.getBets());

        assertFalse(slot.game_.isSoundMute());
        tap(slot.mview_, SOUND);
        assertTrue(slot.game_.isSoundMute());

        // Bet max sets three coins and spins at once, charging 3.
        tap(slot.mview_, BET_MAX);
        assertEquals(3 * 1, (int) slot.game_.getBets());
        assertTrue(slot.game_.isGameInProgress());
        assertEquals(200L - 3, (long) slot.game_.getCredits());
    }

    @Test
    public void challengeEndsAfterItsSpinsAndAddsItsBalanceToTheCredits() {
        // A spincount of 20 starts a 20-spin challenge. The screen plays from a balance of 200 at
        // coin value 2, separate from the 300 credits.
        SlotActivity slot = open(SEED_WIN, credits(300).putExtra("spincount", 20)).get();
        assertEquals(Game.CHALLENGE20, slot.game_.getMode());
        assertEquals(200L, (long) slot.game_.getCredits());
        assertEquals(2 * 5, (int) slot.game_.getBets());

        // Spins until the screen finishes, with a cap of 40 spins so the loop always ends.
        for (int spin = 0; spin < 40 && !slot.isFinishing(); spin++)
            spin(slot);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(slot.isFinishing());
        assertEquals(20, (int) slot.game_.getSpinCount());
        Intent result = shadowOf(slot).getResultIntent();
        long challengeCredits = result.getLongExtra("ChallengeCredits", -1);
        // The seed leaves a challenge balance other than the starting 200. The caller's total is
        // its 300 plus that balance.
        assertTrue(challengeCredits != 200);
        assertEquals(300 + challengeCredits, result.getLongExtra("MaxScore", 0));
    }

    @Test
    public void payTableButtonOpensThePayTable() {
        SlotActivity slot = open(SEED_WIN, credits(200)).get();
        slot.findViewById(R.id.paytable_btn).performClick();

        Intent started = shadowOf(slot).getNextStartedActivity();
        assertEquals(PayTableActivity.class.getName(), started.getComponent().getClassName());
        PayTableActivity table = Robolectric.buildActivity(PayTableActivity.class, started).setup().get();
        // The pay table screen only has to build its content view.
        assertNotNull(table.getWindow().getDecorView().findViewById(android.R.id.content));
    }

    @Test
    public void submitAndBackReturnTheCreditsAndHits() {
        SlotActivity slot = open(SEED_WIN, credits(200)).get();
        tap(slot.mview_, SPIN);
        settle(slot);
        slot.findViewById(R.id.submit_btn).performClick();
        assertTrue(slot.isFinishing());
        // Submit finishes with result code 1 and returns the credits after the spin (280) and the
        // sevens count.
        assertEquals(1, shadowOf(slot).getResultCode());
        assertEquals(280L, shadowOf(slot).getResultIntent().getLongExtra("MaxScore", 0));
        assertEquals(slot.game_.getNumSevensHit(), shadowOf(slot).getResultIntent().getIntExtra("7sHit", -1));

        SlotActivity other = open(SEED_WIN, credits(120)).get();
        // Back is consumed and returns the unchanged 120.
        assertTrue(other.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(other.isFinishing());
        assertEquals(120L, shadowOf(other).getResultIntent().getLongExtra("MaxScore", 0));
    }

    @Test
    public void aWinCanOpenABonusRoundWhoseResultIsCredited() {
        SlotActivity slot = open(SEED_DOUBLE, credits(200)).get();
        tap(slot.mview_, SPIN);
        IntentForResult bonus = settle(slot);
        assertEquals(DoubleOrNothingActivity.class.getName(), bonus.intent.getComponent().getClassName());
        // The stake is the 5 won, not yet added: the credits still show 195 after the bet.
        assertEquals(5, bonus.intent.getIntExtra("stake", 0));
        assertEquals(195L, (long) slot.game_.getCredits());

        // Back before a pick returns the stake.
        ActivityController<DoubleOrNothingActivity> round = Robolectric.buildActivity(DoubleOrNothingActivity.class, bonus.intent).setup();
        round.get().findViewById(R.id.btnBack).performClick();
        shadowOf(slot).receiveResult(bonus.intent, shadowOf(round.get()).getResultCode(), shadowOf(round.get()).getResultIntent());
        // A round backed out of returns its stake, which is added to reach 200.
        assertEquals("YOU WON $5", ShadowToast.getTextOfLatestToast());
        assertEquals(200L, (long) slot.game_.getCredits());
        assertFalse(slot.game_.isGameInProgress());

        tap(slot.mview_, SPIN);
        settle(slot);
        long credits = slot.game_.getCredits();
        // A round that ends with 0 winnings shows the loss toast and adds nothing to the credits
        // read after the spin.
        shadowOf(slot).receiveResult(bonus.intent, 0, new Intent().putExtra("winnings", 0));
        assertEquals("You LOST winnings", ShadowToast.getTextOfLatestToast());
        assertEquals(credits, (long) slot.game_.getCredits());
    }

    @Test
    public void appRaterAsksAfterSevenLaunchesAndTwoDays() {
        // Six launches, each fully torn down, stay below the seven needed.
        for (int launch = 1; launch < 7; launch++)
            open(SEED_WIN, credits(200)).pause().stop().destroy();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // Two days pass since the first launch.
        SharedPreferences rater = RuntimeEnvironment.getApplication().getSharedPreferences("apprater", Context.MODE_PRIVATE);
        rater.edit().putLong("date_firstlaunch", rater.getLong("date_firstlaunch", 0) - Duration.ofDays(2).toMillis()).commit();

        SlotActivity slot = open(SEED_WIN, credits(200)).get();
        AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(rate.isShowing());
        assertEquals("Rate Slot Machine", shadowOf(rate).getTitle().toString());
        rate.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent store = shadowOf(slot).getNextStartedActivity();
        // The store link carries the app's package.
        assertEquals("market://details?id=com.garrovex.slot", store.getDataString());
    }

    @Test
    public void soundEffectsLoadFromRawAndPlayOnSpinStopAndPayout() {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Each source is given a length so the players can be prepared and started.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        ActivityController<SlotActivity> controller = open(SEED_WIN, credits(200));
        SlotActivity slot = controller.get();
        // Four players are created at start, in this order: spin, payout, wheel stop, winning
        // combination.
        int[] raw = {R.raw.slot_spin_poker, R.raw.payout_fruitslot, R.raw.wheel_stop, R.raw.winning_comb_1};
        assertEquals(raw.length, players.size());
        for (int i = 0; i < raw.length; i++)
            assertEquals(raw[i], players.get(i).getSourceResId());

        tap(slot.mview_, SPIN);
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
        settle(slot);
        // When the reels stop, the spin sound pauses while the payout and wheel-stop sounds play.
        // The winning-combination sound does not start for this outcome.
        assertEquals(ShadowMediaPlayer.State.PAUSED, players.get(0).getState());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(1).getState());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(2).getState());
        assertNotEquals(ShadowMediaPlayer.State.STARTED, players.get(3).getState());

        tap(slot.mview_, SOUND);
        tap(slot.mview_, SPIN);
        // When muted, a new spin leaves the spin sound paused.
        assertEquals(ShadowMediaPlayer.State.PAUSED, players.get(0).getState());

        controller.pause();
        // Pausing the screen releases the players.
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
    }

    @Test
    public void exitAndChallengeOverDialogsOpen() {
        SlotActivity slot = open(SEED_WIN, credits(200)).get();
        slot.showDialog(SlotActivity.CHALLENGE_OVER_DIALOG);
        AlertDialog over = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(over.isShowing());
        assertEquals("Challenge Over!", shadowOf(over).getMessage().toString());
        // Confirming the challenge-over dialog does not finish the screen; only the exit dialog's
        // positive button does.
        over.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        slot.showDialog(SlotActivity.EXIT_DIALOG);
        Dialog exit = ShadowAlertDialog.getLatestAlertDialog();
        ((AlertDialog) exit).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(slot.isFinishing());
    }
}
