package base.app.modules.comment.font;

/**
 * Reads the font size that the comment form's server config gives as text ("28", "28px"): the
 * leading number, or 0 when there is none (CustomEditText then falls back to its default).
 */
public final class FontSizeParser {
    private FontSizeParser() {
    }

    public static int parseSize(String font) {
        if (font == null) {
            return 0;
        }
        String text = font.trim();
        int end = 0;
        while (end < text.length() && (Character.isDigit(text.charAt(end)) || text.charAt(end) == '.')) {
            end++;
        }
        if (end == 0) {
            return 0;
        }
        try {
            return (int) Float.parseFloat(text.substring(0, end));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
