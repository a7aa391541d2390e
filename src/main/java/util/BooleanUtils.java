package util;

/**
 * Booleans written as ints (1 / 0), as component fields store them.
 */
public class BooleanUtils {

    private BooleanUtils() {
    }

    /**
     * 1 for true, 0 for false or null.
     */
    public static int toInt(Boolean value) {
        return Boolean.TRUE.equals(value) ? 1 : 0;
    }
}
