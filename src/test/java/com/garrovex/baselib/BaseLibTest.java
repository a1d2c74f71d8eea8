/*
 * Checks three base helpers. The shake listener is fed timed accelerometer readings, the hex
 * encoder turns bytes into text, and the app rater is launched repeatedly in a Robolectric
 * activity while its dialog buttons are clicked.
 */
package com.garrovex.baselib;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class BaseLibTest {

    /**
     * JUnit makes a new test instance for each test, so this count starts at zero every time.
     */
    private int shakes;

    private long clockMs;

    /**
     * Moves a fake clock forward by afterMs milliseconds and stamps the reading in nanoseconds. A
     * step of 60 ms becomes 60,000,000 ns, well inside the half-second gap the listener allows.
     */
    private void read(ShakeEventListener listener, long afterMs, float x, float y, float z) {
        clockMs += afterMs;
        listener.onSensorChanged(SensorEventBuilder.newBuilder().setTimestamp(clockMs * 1000000L)
                .setSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)).setValues(new float[] {x, y, z}).build());
    }

    @Test
    public void onlyASharpChangeBetweenReadingsIsAShake() {
        ShakeEventListener listener = new ShakeEventListener();
        listener.setOnShakeListener(() -> shakes++);

        read(listener, 0, 20f, 0f, 0f);             // the first reading sets the baseline
        assertEquals(0, shakes);
        // The change is 6 + 3 + 3 = 12. That is not above the threshold, so there is no shake.
        read(listener, 60, 26f, 3f, 3f);            // a change of exactly the threshold
        assertEquals(0, shakes);
        // This reading is compared with the previous one, not the baseline: 6 + 3 + 3.5 = 12.5.
        read(listener, 60, 20f, 0f, -0.5f);         // 12.5 summed over the axes
        assertEquals(1, shakes);
    }

    @Test
    public void readingsFarApartInTimeAreNotCompared() {
        ShakeEventListener listener = new ShakeEventListener();
        listener.setOnShakeListener(() -> shakes++);

        read(listener, 0, 0f, 0f, 9.8f);            // lying flat, then the listener is paused
        // 5000 ms is 5,000,000,000 ns, which is past the 500,000,000 ns limit, so nothing is
        // compared.
        read(listener, 5000, 0f, 9.8f, 0f);         // picked up upright on return: a new baseline
        assertEquals(0, shakes);
        // Compared with the upright reading, the change is 0 + 9.8 + 9.8 = 19.6, which is above
        // 12.
        read(listener, 60, 0f, 0f, 9.8f);           // the same turn in quick succession is a shake
        assertEquals(1, shakes);
    }

    @Test
    public void everyNibbleBecomesOneHexDigit() {
        // Each byte gives two upper-case digits, and the leading zero of 0x0A is kept.
        assertEquals("0AF19B", BaseUtil.byteArrayToHex(new byte[] {0x0A, (byte) 0xF1, (byte) 0x9B}));
    }

    private Activity activity;

    /**
     * Clearing the recorded dialogs first means a null return shows that this launch itself asked
     * nothing.
     */
    private AlertDialog launch() {
        ShadowAlertDialog.reset();
        MyAppRater.app_launched(activity);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Idling the main looper lets the click handlers run before the next check.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void raterAsksOnlyAfterEnoughLaunchesAndDaysUntilToldNoThanks() {
        activity = Robolectric.setupActivity(Activity.class);
        MyAppRater.APP_TITLE = "Slot Machine";
        MyAppRater.LAUNCHES_UNTIL_PROMPT = 7;
        MyAppRater.DAYS_UNTIL_PROMPT = 2;
        SharedPreferences prefs = activity.getSharedPreferences(MyAppRater.PREFS_NAME, Context.MODE_PRIVATE);

        // The seventh launch reaches the count, but less than two days have passed.
        for (int i = 1; i <= 7; i++)
            assertNull("launch " + i + " on the first day", launch());
        long day = 24L * 60 * 60 * 1000;
        // Moving the stored first launch back two days stands in for two days passing.
        prefs.edit().putLong(MyAppRater.KEY_FIRST_LAUNCH, prefs.getLong(MyAppRater.KEY_FIRST_LAUNCH, 0) - 2 * day).commit();

        AlertDialog asked = launch();
        assertEquals("Rate Slot Machine", shadowOf(asked).getTitle().toString());
        // The neutral button writes nothing, so the next launch prompts again.
        click(asked, DialogInterface.BUTTON_NEUTRAL);           // later: asks again next time
        click(launch(), DialogInterface.BUTTON_NEGATIVE);       // no thanks
        assertNull(launch());
        assertTrue(prefs.getBoolean(MyAppRater.KEY_NO_PROMPT, false));
    }
}
