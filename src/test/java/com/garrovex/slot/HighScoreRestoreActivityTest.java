/*
 * Opens the restore screen with a score of 500. The key shown for that score must bring back the
 * same score when typed with it, and any other score or key must give -1. The retrieved result is
 * then handed to the welcome screen, which shows it in a toast and on screen and saves it as the
 * credits when stopped.
 */
package com.garrovex.slot;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HighScoreRestoreActivityTest {

    private static HighScoreRestoreActivity open() {
        // The score arrives as a long "MaxScore" extra.
        return Robolectric.buildActivity(HighScoreRestoreActivity.class, new Intent().putExtra("MaxScore", 500L)).setup().get();
    }

    /**
     * Fills both fields and submits. Every submission returns RETRIEVE_SCORE_CODE, and the
     * retrieved score is read back as text.
     */
    private static String retrieve(HighScoreRestoreActivity screen, String score, String key) {
        ((EditText) screen.findViewById(R.id.scoreEdit)).setText(score);
        ((EditText) screen.findViewById(R.id.keyEdit)).setText(key);
        screen.findViewById(R.id.btnSubmit).performClick();
        assertEquals(HighScoreRestoreActivity.RETRIEVE_SCORE_CODE, shadowOf(screen).getResultCode());
        return String.valueOf(shadowOf(screen).getResultIntent().getLongExtra("MaxScore", 0));
    }

    @Test
    public void showsTheScoreWithItsKeyAndChecksATypedScoreAndKey() {
        HighScoreRestoreActivity screen = open();
        TextView shown = screen.findViewById(R.id.current_score_key);
        assertEquals("Score: 500", shown.getText().toString());

        screen.findViewById(R.id.show_btn).performClick();
        String text = shown.getText().toString();
        // After the show button, the label holds the score and key with no spaces after the
        // colons, unlike the first label.
        assertTrue(text, text.startsWith("Score:500 Key:"));
        String key = text.substring("Score:500 Key:".length());
        assertFalse(key.isEmpty());

        assertEquals("500", retrieve(screen, "500", key));
        // A fresh screen is used for each wrong try, so earlier results do not carry over.
        assertEquals("-1", retrieve(open(), "501", key));
        assertEquals("-1", retrieve(open(), "500", key + "0"));

        // The welcome screen shows and saves a retrieved score.
        ActivityController<Main> controller = Robolectric.buildActivity(Main.class).setup();
        Main main = controller.get();
        // The restore screen's result is passed straight to the welcome screen, as if it had been
        // launched from there.
        main.onActivityResult(HighScoreRestoreActivity.RETRIEVE_SCORE_CODE, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        assertEquals("Score retrieve successful!", ShadowToast.getTextOfLatestToast());
        // The credits label shows the new score only after a pause and resume.
        controller.pause().resume();
        assertEquals("Credits: 500", ((TextView) main.findViewById(R.id.score)).getText().toString());
        controller.pause().stop();
        assertEquals(500L, main.getPreferences(Activity.MODE_PRIVATE).getLong("credits", 0));
    }
}
