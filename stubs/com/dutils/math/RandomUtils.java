// Stand-in for the random helpers of com.dutils, a small GL utility library that no registry
// serves.
package com.dutils.math;

import java.util.Random;

public final class RandomUtils {
    private static final Random RANDOM = new Random();

    private RandomUtils() {
    }

    /** A float from min towards max; max may be below min. */
    public static float nextFloat(float min, float max) {
        return min + RANDOM.nextFloat() * (max - min);
    }

    /** An int from min inclusive to max exclusive; min when the range is empty. */
    public static int nextInt(int min, int max) {
        return max <= min ? min : min + RANDOM.nextInt(max - min);
    }

    public static boolean nextBoolean() {
        return RANDOM.nextBoolean();
    }

    /** True with the probability p. */
    public static boolean chance(float p) {
        return RANDOM.nextFloat() < p;
    }
}
