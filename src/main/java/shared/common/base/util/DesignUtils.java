package shared.common.base.util;

/**
 * The width the app's page designs (and Weex pages) are drawn at.
 */
public final class DesignUtils {

    /** Weex's default viewport width. */
    static final int DESIGN_WIDTH = 750;

    private DesignUtils() {
    }

    public static int getDesignWidth() {
        return DESIGN_WIDTH;
    }
}
