// Stand-in for the camera link graph engine's packet reader (com.taobao.cameralink.framework): reads back the Java
// value a packet holds.
package com.taobao.cameralink.framework;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public class PacketGetter {

    public static GraphTextureFrame getTextureFrame(Packet packet) {
        Object value = packet == null ? null : Packet.valueOf(packet.getNativeHandle());
        if (value instanceof GraphTextureFrame) {
            return (GraphTextureFrame) value;
        }
        if (value instanceof TextureFrame) {
            TextureFrame frame = (TextureFrame) value;
            GraphTextureFrame copy = new GraphTextureFrame(frame.getTextureName(), frame.getWidth(), frame.getHeight());
            copy.setTimestamp(frame.getTimestamp());
            return copy;
        }
        return null;
    }

    public static float nativeGetCLFloat(long handle) {
        Object value = field(Packet.valueOf(handle), "data");
        return value instanceof Number ? ((Number) value).floatValue() : 0f;
    }

    public static short nativeGetCLShort(long handle) {
        Object value = field(Packet.valueOf(handle), "data");
        return value instanceof Number ? ((Number) value).shortValue() : 0;
    }

    public static int nativeGetCLInt(long handle) {
        Object value = field(Packet.valueOf(handle), "data");
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    public static boolean nativeGetCLBoolean(long handle) {
        return Boolean.TRUE.equals(field(Packet.valueOf(handle), "data"));
    }

    public static String nativeGetCLString(long handle) {
        Object value = field(Packet.valueOf(handle), "data");
        return value == null ? null : String.valueOf(value);
    }

    public static void nativeFillCLPoint(Object target, long handle) {
        fill(target, handle);
    }

    public static void nativeFillCLPointArray(Object target, long handle) {
        fill(target, handle);
    }

    public static void nativeFillCLSize(Object target, long handle) {
        fill(target, handle);
    }

    public static void nativeFillCLMatrix4F(Object target, long handle) {
        fill(target, handle);
    }

    public static void nativeFillCLFaceAnchorArray(Object target, long handle) {
        fill(target, handle);
    }

    public static void nativeFillCLMNNFaceMetaData(Object target, long handle) {
        fill(target, handle);
    }

    /** Copies the fields of the value the packet holds into a model of the same type. */
    static void fill(Object target, long handle) {
        Object value = Packet.valueOf(handle);
        if (target == null || value == null || value == target || value.getClass() != target.getClass()) {
            return;
        }
        for (Class<?> type = value.getClass(); type != null && type != Object.class; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) || Modifier.isFinal(field.getModifiers())) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    field.set(target, field.get(value));
                } catch (IllegalAccessException ignored) {
                }
            }
        }
    }

    static Object field(Object value, String name) {
        for (Class<?> type = value == null ? null : value.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(value);
            } catch (Exception ignored) {
            }
        }
        return null;
    }
}
