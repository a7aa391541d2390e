// Stand-in for a parameter of an animation template of Taobao's Taopai video SDK
// (com.taobao.taopai.business.template.animation): its key, display name, type and default value.
package com.taobao.taopai.business.template.animation;

public class AnimationParameter {

    /** The kind of value a parameter takes; parseValue turns template or caller input into it. */
    public enum Type {
        String {
            @Override
            public Object parseValue(Object value) {
                return value == null ? "" : value.toString();
            }
        },
        Number {
            @Override
            public Object parseValue(Object value) {
                if (value instanceof java.lang.Number) {
                    return ((java.lang.Number) value).floatValue();
                }
                try {
                    return value == null ? 0f : Float.parseFloat(value.toString().trim());
                } catch (NumberFormatException e) {
                    return 0f;
                }
            }
        },
        Color {
            @Override
            public Object parseValue(Object value) {
                if (value instanceof java.lang.Number) {
                    return ((java.lang.Number) value).intValue();
                }
                try {
                    return value == null ? 0 : android.graphics.Color.parseColor(value.toString().trim());
                } catch (IllegalArgumentException e) {
                    return 0;
                }
            }
        };

        public abstract Object parseValue(Object value);
    }

    public final java.lang.String key;
    public final Type type;
    public final Object defaultValue;
    public final java.lang.String name;

    public AnimationParameter(java.lang.String key, Type type, Object defaultValue, java.lang.String name) {
        this.key = key;
        this.type = type;
        this.defaultValue = defaultValue;
        this.name = name;
    }
}
