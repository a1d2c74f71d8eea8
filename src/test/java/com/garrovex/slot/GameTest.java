/*
 * Checks the game model without any screen. Pay-table factors and hit counts are checked first,
 * then which rows each pay line reads, how coins, lines and the coin-value tier set the bet, what
 * a spin charges, the free spin, and challenge mode. Reels are built by hand in 16 slots of four
 * stops, so each line's three symbols are fixed. The tests then write them straight into the
 * game's vreel_ array.
 */
package com.garrovex.slot;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameTest {

    /**
     * Short aliases keep the table of symbol triples readable.
     */
    private static final int R = PayTable.RED7, W = PayTable.WHITE7, B = PayTable.BLACK7;
    private static final int BAR1 = PayTable.BAR1, BAR2 = PayTable.BAR2, BAR3 = PayTable.BAR3;
    private static final int BELL = PayTable.BELL, BLANK = PayTable.BLANK;

    /** A reel of bells with the given symbols at stops 9 (bottom row), 10 (middle) and 11 (top). */
    private static VirtualReel reel(int bottom, int middle, int top) {
        return reel(BELL, bottom, middle, top);
    }

    private static VirtualReel uniform(int symbol) {
        return reel(symbol, symbol, symbol, symbol);
    }

    /**
     * Stop i goes to slot i / 4 at position i % 4, so stops 9, 10 and 11 sit at positions 1 to 3
     * of slot 2. Every other stop holds the given filler symbol.
     */
    private static VirtualReel reel(int others, int bottom, int middle, int top) {
        int[] stops = new int[64];
        java.util.Arrays.fill(stops, others);
        stops[9] = bottom;
        stops[10] = middle;
        stops[11] = top;
        VirtualReel reel = new VirtualReel();
        for (int i = 0; i < 64; i += 4)
            reel.setSlotValues(i / 4, stops[i], stops[i + 1], stops[i + 2], stops[i + 3]);
        return reel;
    }

    @Test
    public void payTableCombinationsAreTakenBestFirst() {
        Game game = new Game();
        PayTable table = game.getPayTable();
        int[][] cases = {
                // s1, s2, s3, bet level, factor
                {R, W, B, 0, 2400}, {R, R, R, 0, 1200}, {R, R, R, 2, 5000}, {W, W, W, 1, 400},
                {B, B, B, 0, 150}, {W, R, B, 0, 80}, {BAR1, BAR2, BAR3, 0, 50}, {BAR3, BAR3, BAR3, 0, 40},
                {BAR2, BAR2, BAR2, 0, 25}, {BAR1, W, B, 0, 20}, {BAR1, BAR1, BAR1, 0, 10},
                {BAR2, BAR1, BAR3, 0, 5}, {R, BAR1, BAR1, 0, 2}, {W, BAR2, BAR2, 0, 2}, {B, BAR3, BAR3, 2, 6},
                {BELL, BELL, BELL, 0, PayTable.FREE_SPIN}, {BELL, BELL, BLANK, 0, 0}, {R, R, BELL, 0, 0},
        };
        for (int[] c : cases)
            assertEquals(c[0] + "," + c[1] + "," + c[2] + " at " + c[3], c[4], table.getWinFactor(c[0], c[1], c[2], c[3]));

        // Evaluating the table also counts hits. The assertions expect one jackpot from the
        // red-white-black line and five other all-seven lines counted as sevens.
        assertEquals(1, game.getNumJackpotHit());
        assertEquals(5, game.getNumSevensHit());
    }

    @Test
    public void eachPayLineReadsItsOwnRows() {
        Game game = new Game();
        game.vreel_[0] = reel(BAR1, R, BAR3);
        game.vreel_[1] = reel(BAR1, R, BLANK);
        game.vreel_[2] = reel(BAR1, R, BAR3);
        // Reading the same stop 10 on each reel, the lines differ only in which row they take.
        assertEquals(1200, new PayLine(1, game).getPayout(10, 10, 10, 1));       // middle row
        assertEquals(PayTable.BONUS_GAME1, new PayLine(2, game).getPayout(10, 10, 10, 1)); // top row, with a blank
        assertEquals(10, new PayLine(3, game).getPayout(10, 10, 10, 1));         // bottom row

        game.vreel_[0] = reel(BAR1, BELL, R);
        game.vreel_[1] = reel(BELL, W, BELL);
        game.vreel_[2] = reel(B, BELL, BAR3);
        assertEquals(2400, new PayLine(4, game).getPayout(10, 10, 10, 1));       // top, middle, bottom
        assertEquals(20, new PayLine(5, game).getPayout(10, 10, 10, 1));         // bottom, middle, top
        assertEquals(0, new PayLine(1, game).getPayout(10, 10, 10, 1));
        // Stops wrap around the 64 of a reel; a stop past them would read as a red seven.
        for (int i = 0; i < 3; i++)
            game.vreel_[i] = uniform(BELL);
        assertEquals(PayTable.FREE_SPIN, new PayLine(2, game).getPayout(63, 63, 63, 1));
    }

    @Test
    public void betsLinesAndCoinValueTiers() {
        Game game = new Game();
        game.setCredits(200);
        // The default bet is one coin times five lines times a coin value of 1.
        assertEquals(5, (int) game.getBets());
        game.setBets(1);
        assertEquals(10, (int) game.getBets());
        game.setBets(1);
        game.setBets(1);                       // past three coins wraps to one
        assertEquals(5, (int) game.getBets());
        game.setBets(Game.MAX_BET);
        assertEquals(15, (int) game.getBets());
        assertEquals(3, game.getNumCoins());

        game.setPayLines(1);                   // past five lines wraps to one
        assertEquals(1, (int) game.getPayLines());
        game.setPayLines(1);
        // Two lines times three coins gives 6.
        assertEquals(6, (int) game.getBets());
        game.setPayLines(Game.NUM_PAYLINES);
        game.setBets(1);                       // back to one coin
        // Each pair is credits and expected coin value. For example, 100001 credits gives coin
        // value 4, so five lines at one coin bet 5 × 4 = 20.
        long[][] tiers = {{10000, 1}, {10001, 2}, {100000, 2}, {100001, 4}, {1000001, 5}};
        for (long[] tier : tiers) {
            game.setCredits(tier[0]);
            assertEquals("credits " + tier[0], 5 * tier[1], (long) game.getBets());
        }

        game.setCredits(200);
        game.setBets(1);
        // One coin becomes two, so the bet is 10, and 200 - 10 = 190.
        game.spinStart();                      // charges the bet just chosen
        assertEquals(190L, (long) game.getCredits());
    }

    @Test
    public void paysScaleWithCoinsAndBellsGiveAFreeSpin() {
        Game game = new Game();
        game.setCredits(200);
        game.setBets(1);                       // two coins
        for (int i = 0; i < 3; i++)
            game.vreel_[i] = uniform(R);
        // Each reel picks its stop. On all-red reels any stop reads red.
        for (int i = 0; i < 3; i++)
            game.getRandomVirtualReelIndex(i);
        assertEquals(2400 * 2, game.getPayout(0));
        assertEquals(1, game.getWinningPayLine());   // line 0 is framed on the middle row
        game.getPayout(1);
        assertEquals(0, game.getWinningPayLine());

        for (int i = 0; i < 3; i++)
            game.vreel_[i] = uniform(BELL);
        // Three bells pay FREE_SPIN instead of credits and add one free spin.
        assertEquals(PayTable.FREE_SPIN, game.getPayout(0));
        assertEquals(1, game.getFreeSpinCount());
        game.spinStart();                      // the free spin costs nothing
        assertEquals(200L, (long) game.getCredits());
        assertEquals(0, game.getFreeSpinCount());
    }

    @Test
    public void challengeModeKeepsItsOwnBalanceAndEndsAfterItsSpins() {
        Game game = new Game();
        game.setCredits(300);
        game.setChallengeMode(20, Game.CREDITS);
        assertEquals(Game.CHALLENGE20, game.getMode());
        assertEquals(200L, (long) game.getCredits());
        assertEquals(10, (int) game.getBets());   // coin value 2

        for (int spin = 1; spin < 20; spin++)
            game.spinStart();
        // After 19 spins the challenge is not over yet.
        assertFalse(game.isChallengeOver());
        game.spinStart();
        assertTrue(game.isChallengeOver());
        assertEquals(0L, (long) game.getCredits());

        // Zero spins leaves challenge mode and brings back the 300 held before it.
        game.setChallengeMode(0, 0);
        assertFalse(game.isChallengeOver());
        assertEquals(300L, (long) game.getCredits());
        game.setChallengeMode(50, Game.CREDITS);
        assertEquals(Game.CHALLENGE50, game.getMode());
    }
}
