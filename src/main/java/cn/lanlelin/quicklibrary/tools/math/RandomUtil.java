package cn.lanlelin.quicklibrary.tools.math;

import java.util.Random;

public class RandomUtil {
    private static final Random RANDOM = new Random();

    /**
     * A random int from min to max, both included; randomInt(1, 6) is a die roll.
     */
    public static int randomInt(int min, int max) {
        return min + RANDOM.nextInt(max - min + 1);
    }

    /**
     * True when the double holds exactly the value of the long, e.g. 100.0 and 100.
     */
    public static boolean isEqual(double d, long l) {
        return Double.compare(d, (double) l) == 0;
    }
}
