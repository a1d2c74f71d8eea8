/*
 * Plays the two card bonus rounds many times from a fixed seed. Each deal checks the paid amount
 * against the rule worked out from the cards' image names. A deal reads the lucky card's face,
 * clicks one pick, presses back, and reads the "winnings" extra from the result. A last round with
 * no pick checks that back alone returns the stake.
 */
package com.garrovex.slot;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.garrovex.baselib.SeededRandom;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BonusRoundsTest {

    /**
     * A stake of 10 makes payouts easy to read: 20 is double, 50 is five times, 0 is a loss.
     */
    private static final Intent STAKE_10 = new Intent().putExtra("stake", 10);

    private static String face(View view) {
        // The face is read from the resource the view's background was created from, as an entry
        // name such as "card43".
        int resId = shadowOf(view.getBackground()).getCreatedFromResId();
        return view.getResources().getResourceEntryName(resId);
    }

    /** Card n of each group of 13: the first is the ace (13), the rest rank 1 to 12. */
    private static int rank(String card) {
        int n = Integer.parseInt(card.substring("card".length()));
        // For example, card43 gives (42 % 13) = 3, so rank 3. card14 gives 0, so it is an ace,
        // rank 13. card2 gives rank 1.
        return (n - 1) % 13 == 0 ? 13 : (n - 1) % 13;
    }

    private static int winnings(Activity round) {
        // Returns -1 when the round set no "winnings" extra.
        return shadowOf(round).getResultIntent().getIntExtra("winnings", -1);
    }

    @Test
    public void doubleOrNothingPaysByTheRankOfTheCardShown() {
        Set<Integer> outcomes = new HashSet<>();
        Set<String> faces = new HashSet<>();
        // A fixed seed makes the deals repeat, so the loop ends at the same deal on every run.
        SeededRandom.seed(43);
        // Stops early once card 43 has appeared and two distinct payouts have been seen. The
        // 500-deal cap bounds the loop.
        for (int deal = 0; deal < 500 && !(faces.contains("card43") && outcomes.size() == 2); deal++) {
            DoubleOrNothingActivity round = Robolectric.buildActivity(DoubleOrNothingActivity.class, STAKE_10).setup().get();
            String lucky = face(round.findViewById(R.id.lucky_img));
            View pick = round.findViewById(R.id.btn1);
            pick.performClick();
            String picked = face(pick);
            round.findViewById(R.id.btnBack).performClick();

            // For example, with lucky card43 (rank 3), picking card2 (rank 1) pays 0, and picking
            // card1 (the ace) pays 20.
            int expected = rank(picked) > rank(lucky) ? 20 : rank(picked) < rank(lucky) ? 0 : 10;
            assertEquals(lucky + " then " + picked, expected, winnings(round));
            outcomes.add(expected);
            faces.add(lucky);
            faces.add(picked);
        }
        assertTrue("card 43 is shown with its own face", faces.contains("card43"));
        // Ties paying 10 are left out of the count, so a win and a loss must both have been dealt.
        assertEquals(2, outcomes.size() - (outcomes.contains(10) ? 1 : 0));

        DoubleOrNothingActivity unpicked = Robolectric.buildActivity(DoubleOrNothingActivity.class, STAKE_10).setup().get();
        assertEquals("Stake: 10", ((android.widget.TextView) unpicked.findViewById(R.id.stakeMsg)).getText().toString());
        unpicked.findViewById(R.id.btnBack).performClick();
        assertEquals(10, winnings(unpicked));
    }

    private static boolean black(String suit) {
        return suit.equals("spade") || suit.equals("club");
    }

    @Test
    public void bonusGamePaysFiveForTheLuckyCardAndTwoForItsColour() {
        Set<Integer> outcomes = new HashSet<>();
        SeededRandom.seed(4);
        // Stops once all three payouts (50, 20 and 0) have been seen, or after 200 deals.
        for (int deal = 0; deal < 200 && outcomes.size() < 3; deal++) {
            BonusGameActivity round = Robolectric.buildActivity(BonusGameActivity.class, STAKE_10).setup().get();
            String lucky = face(round.findViewById(R.id.lucky_img));
            View pick = round.findViewById(R.id.btn3);
            pick.performClick();
            round.findViewById(R.id.btn4).performClick();   // a second pick does not count
            String picked = face(pick);
            round.findViewById(R.id.btnBack).performClick();

            // Faces in this round are compared as whole names: spade and club count as black,
            // anything else as the other colour.
            int expected = picked.equals(lucky) ? 50 : black(picked) == black(lucky) ? 20 : 0;
            assertEquals(lucky + " then " + picked, expected, winnings(round));
            outcomes.add(expected);
        }
        assertEquals(3, outcomes.size());

        BonusGameActivity unpicked = Robolectric.buildActivity(BonusGameActivity.class, STAKE_10).setup().get();
        unpicked.findViewById(R.id.btnBack).performClick();
        assertEquals(10, winnings(unpicked));
    }
}
