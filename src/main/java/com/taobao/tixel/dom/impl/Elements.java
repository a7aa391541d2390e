/*
 * Parsers that turn attribute text into timing functions, text transforms, and color or string
 * variables. Text of the form ${name} becomes a named variable to be resolved later; any other
 * text becomes a literal value.
 */
package com.taobao.tixel.dom.impl;

import android.graphics.Color;

import com.taobao.tixel.dom.animation.LinearTimingFunction;
import com.taobao.tixel.dom.animation.TimingFunction;
import com.taobao.tixel.dom.text.TextTransform;
import com.taobao.tixel.dom.variable.ColorVariable;
import com.taobao.tixel.dom.variable.ObjectVariable;

public class Elements {

    public static TimingFunction parseAnimationTimingFunction(String text) {

        // Every input, unknown names included, gives the linear timing function.
        switch (text) {
            case "linear":
            default:
                return LinearTimingFunction.LINEAR;
        }
    }

    /**
     * ${title} gives title; text without both the ${ prefix and the } suffix gives null.
     */
    private static String parseVariable(String text) {
        if (text.startsWith("${") && text.endsWith("}")) {
            return text.substring(2, text.length() - 1);
        }
        return null;
    }

    public static ColorVariable parseColorValue(String text) {
        String name = parseVariable(text);
        if (null == name) {
            // Literal colors go through Color.parseColor, which throws IllegalArgumentException
            // for text it cannot parse.
            return ColorVariable.ofColor(Color.parseColor(text));
        }
        return ColorVariable.withName(name);
    }

    public static ObjectVariable<String> parseStringValue(String text) {
        String name = parseVariable(text);
        if (null == name) {
            // A literal carries a null name and the text as its value, while a variable carries
            // its name and a null value.
            return ObjectVariable.of(null, text);
        }
        return ObjectVariable.of(name, null);
    }

    public static TextTransform parseTextTransform(String text) {
        switch (text) {
            case "capitalize":
                return TextTransform.CAPITALIZE;

            case "uppercase":
                return TextTransform.UPPERCASE;

            // Unrecognised text falls through to NONE, the same result as none.
            default:
            case "none":
                return TextTransform.NONE;
        }
    }
}
