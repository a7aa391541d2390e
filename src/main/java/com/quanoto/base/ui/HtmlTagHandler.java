/*
 * Lets Html.fromHtml style text by font and span tags, which it otherwise drops. The HTML first
 * goes through overrideTags, which renames those tags to private names. fromHtml then passes each
 * renamed tag to handleTag. An opening tag pushes an OpenTag holding its start offset and the
 * styles parsed from its attributes. The matching closing tag pops it and sets size, colour and
 * bold spans over the text between. The instance is stateful through mOpenTags, so one handler
 * serves one fromHtml call at a time.
 */
package com.quanoto.base.ui;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;

import org.xml.sax.Attributes;
import org.xml.sax.XMLReader;

import java.lang.reflect.Field;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Locale;

/**
 * Lets Html.fromHtml honour text size on {@code <font size="24px">} and the font-size, color
 * and font-weight of {@code <span style="...">}, which it ignores by itself. The HTML goes through
 * overrideTags (or one of the instance forms) first, which renames those tags so that fromHtml
 * hands them to this handler; the same handler is then passed to fromHtml.
 */
public class HtmlTagHandler implements Html.TagHandler {
    /**
     * Private tag names that fromHtml does not know, so it hands them to handleTag instead of
     * handling or dropping them itself.
     */
    private static final String FONT_TAG = "kl_font";
    private static final String SPAN_TAG = "kl_span";

    /**
     * An opened tag: where its text starts and the styles it asks for.
     */
    private static class OpenTag {
        int start;
        /**
         * -1 means no size; any value of 0 or less is skipped when spans are set.
         */
        int textSizePx = -1;
        Integer color;
        boolean bold;
    }

    /**
     * Nested tags close in reverse order, so a stack pairs each closing tag with its own opening
     * tag.
     */
    private final Deque<OpenTag> mOpenTags = new ArrayDeque<>();

    /**
     * Renames font and span tags so that Html.fromHtml passes them to this handler. Null gives "".
     */
    public static String overrideTags(String html) {
        if (html == null) {
            return "";
        }
        // The lookahead renames only a whole tag name. For example, <FONT size="24px">a</Font >
        // becomes <kl_font size="24px">a</kl_font>, while <fontx> and <spanner> are left alone.
        return html.replaceAll("(?i)<font(?=[\\s>/])", "<" + FONT_TAG)
                .replaceAll("(?i)</font\\s*>", "</" + FONT_TAG + ">")
                .replaceAll("(?i)<span(?=[\\s>/])", "<" + SPAN_TAG)
                .replaceAll("(?i)</span\\s*>", "</" + SPAN_TAG + ">");
    }

    /**
     * These instance forms all return overrideTags(html) unchanged in meaning.
     */
    public String formatHtml(String html) {
        return overrideTags(html);
    }

    public String prepareHtml(String html) {
        return overrideTags(html);
    }

    public String preprocessHtml(String html) {
        return overrideTags(html);
    }

    public String process(String html) {
        return overrideTags(html);
    }

    public String convert(String html) {
        return overrideTags(html);
    }

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        // The renamed names are compared without case, and every other tag returns at once so
        // fromHtml's own handling stands.
        boolean isFont = FONT_TAG.equalsIgnoreCase(tag);
        boolean isSpan = SPAN_TAG.equalsIgnoreCase(tag);
        if (!isFont && !isSpan) {
            return;
        }
        if (opening) {
            OpenTag openTag = new OpenTag();
            // The span starts where output ends now, before the tag's text is appended.
            openTag.start = output.length();
            Attributes attributes = getAttributes(xmlReader);
            // When the attributes cannot be read, the tag is still pushed without styles, so its
            // closing tag still pops the right entry.
            if (attributes != null) {
                if (isFont) {
                    openTag.textSizePx = parseSize(attributes.getValue("size"));
                    openTag.color = parseColor(attributes.getValue("color"));
                } else {
                    readStyle(openTag, attributes.getValue("style"));
                }
            }
            mOpenTags.push(openTag);
        } else if (!mOpenTags.isEmpty()) {
            OpenTag openTag = mOpenTags.pop();
            int end = output.length();
            // An empty element gets no span. For example, "ab<kl_span>" followed directly by its
            // closing tag has start 2 and end 2.
            if (openTag.start >= end) {
                return;
            }
            if (openTag.textSizePx > 0) {
                output.setSpan(new AbsoluteSizeSpan(openTag.textSizePx), openTag.start, end,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (openTag.color != null) {
                output.setSpan(new ForegroundColorSpan(openTag.color), openTag.start, end,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (openTag.bold) {
                output.setSpan(new StyleSpan(Typeface.BOLD), openTag.start, end,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    private static void readStyle(OpenTag openTag, String style) {
        if (TextUtils.isEmpty(style)) {
            return;
        }
        // "font-size: 12sp; color:red; font-weight:700" yields size 12sp in pixels, red, and bold.
        // A later declaration of the same name overrides an earlier one.
        for (String declaration : style.split(";")) {
            int colon = declaration.indexOf(':');
            // Declarations without a colon, or with nothing before it, are skipped.
            if (colon <= 0) {
                continue;
            }
            String name = declaration.substring(0, colon).trim().toLowerCase(Locale.US);
            String value = declaration.substring(colon + 1).trim();
            if ("font-size".equals(name)) {
                openTag.textSizePx = parseSize(value);
            } else if ("color".equals(name)) {
                openTag.color = parseColor(value);
            } else if ("font-weight".equals(name)) {
                // Any other font-weight value, such as "normal" or "600", sets bold back to false.
                openTag.bold = "bold".equalsIgnoreCase(value) || "700".equals(value)
                        || "800".equals(value) || "900".equals(value);
            }
        }
    }

    /**
     * "24px" or "24" is taken as pixels; "12dp"/"12dip" and "12sp" are converted with the
     * display metrics. Anything else gives -1.
     */
    private static int parseSize(String value) {
        if (TextUtils.isEmpty(value)) {
            return -1;
        }
        String v = value.trim().toLowerCase(Locale.US);
        // A bare number keeps the pixel unit. For example, "24" gives 24 px, and "12sp" at scaled
        // density 2 gives 24 px.
        int unit = TypedValue.COMPLEX_UNIT_PX;
        if (v.endsWith("px")) {
            v = v.substring(0, v.length() - 2);
        } else if (v.endsWith("dip")) {
            v = v.substring(0, v.length() - 3);
            unit = TypedValue.COMPLEX_UNIT_DIP;
        } else if (v.endsWith("dp")) {
            v = v.substring(0, v.length() - 2);
            unit = TypedValue.COMPLEX_UNIT_DIP;
        } else if (v.endsWith("sp")) {
            v = v.substring(0, v.length() - 2);
            unit = TypedValue.COMPLEX_UNIT_SP;
        }
        try {
            // Units such as "em" stay in the string, so parsing fails and -1 is returned.
            // Conversion uses the system display metrics, not the app's.
            float number = Float.parseFloat(v.trim());
            return Math.round(TypedValue.applyDimension(unit, number, Resources.getSystem().getDisplayMetrics()));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static Integer parseColor(String value) {
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        try {
            // Color.parseColor takes #RRGGBB, #AARRGGBB and its known colour names, and throws
            // IllegalArgumentException for anything else.
            return Color.parseColor(value.trim());
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * Html.fromHtml does not pass a tag's attributes to the handler; they are read from the parser
     * (TagSoup), whose element being opened holds them.
     */
    private static Attributes getAttributes(XMLReader xmlReader) {
        try {
            // Any missing field or access failure lands in the catch and gives null, so the tag is
            // treated as having no attributes.
            Field elementField = xmlReader.getClass().getDeclaredField("theNewElement");
            elementField.setAccessible(true);
            Object element = elementField.get(xmlReader);
            if (element == null) {
                return null;
            }
            Field attsField = element.getClass().getDeclaredField("theAtts");
            attsField.setAccessible(true);
            Object atts = attsField.get(element);
            return atts instanceof Attributes ? (Attributes) atts : null;
        } catch (Exception e) {
            return null;
        }
    }
}
