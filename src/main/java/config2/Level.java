package config2;

import java.util.Objects;

/**
 * Compared by value, so new Level(2) equals VALUE_2; the constants cover 0 to 4.
 */
public final class Level {

    public final int value;

    public static final Level VALUE_0 = new Level(0);

    public static final Level VALUE_1 = new Level(1);

    public static final Level VALUE_2 = new Level(2);

    public static final Level VALUE_3 = new Level(3);

    public static final Level VALUE_4 = new Level(4);

    /**
     * Any int is accepted, including values outside the predefined constants.
     */
    public Level(int value) {
        this.value = value;
    }

    /**
     * Compares the specified object to this object.
     * The result is true if and only if the argument is the same type not null, and has the same internal value.
     *
     * @param object the object to compare to this instance.
     * @return true if the internal value is the same, otherwise false
     */
    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || Level.class != object.getClass()) {
            return false;
        }
        Level level = (Level) object;
        return this.value == level.value;
    }

    /**
     * Returns the computed hashCode value.
     *
     * @return the HashCode value.
     */
    @Override
    public int hashCode() {
        // Hashes only the value, consistent with equals.
        return Objects.hash(value);
    }
}
