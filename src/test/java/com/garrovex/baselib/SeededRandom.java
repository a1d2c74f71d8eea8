package com.garrovex.baselib;

/**
 * Test helper: makes the game's shared random source repeat, so a test can replay a deal.
 */
public class SeededRandom {

    public static void seed(long seed) {
        BaseUtil.random_.setSeed(seed);
    }
}
