/*
 * Draws uniform random ints from one shared Random; a bound of 0 or less throws.
 */
package com.cmcm.cmgame.utils;

import java.util.Random;

public class RandomUtils {
    private static final Random RANDOM = new Random();

    /** 0 up to bound - 1. */
    public static int randomInt(int bound) {
        return RANDOM.nextInt(bound);
    }
}
