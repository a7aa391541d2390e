// Stand-in for the sticker content helpers of Taobao's Taopai video SDK
// (com.taobao.taopai.stage.content): file kinds of a sticker package, and the mapping between the
// trigger actions / layer types named in sticker.json and the numbers the renderer uses. The
// renderer is not in this build; the names are kept as the SDK's table order, -1 meaning none.
package com.taobao.taopai.stage.content;

import java.util.Locale;

public final class ActivityUtils {

    private static final String[] ACTION_NAMES = {
            "face_detect", "mouth_open", "eye_blink", "head_nod", "head_shake", "brow_raise",
            "hand_detect", "smile"
    };

    private static final String[] TYPE_NAMES = {
            "face", "foreground", "background", "frame", "hand"
    };

    private ActivityUtils() {
    }

    private static int indexOf(String[] table, String name) {
        if (name == null) {
            return -1;
        }
        String n = name.trim().toLowerCase(Locale.US);
        for (int i = 0; i < table.length; i++) {
            if (table[i].equals(n)) {
                return i;
            }
        }
        return -1;
    }

    public static String getActionName(int value) {
        return value >= 0 && value < ACTION_NAMES.length ? ACTION_NAMES[value] : null;
    }

    public static int getActionValue(String name) {
        return indexOf(ACTION_NAMES, name);
    }

    public static String getTypeName(int value, String defaultName) {
        return value >= 0 && value < TYPE_NAMES.length ? TYPE_NAMES[value] : defaultName;
    }

    public static int getTypeValue(String name) {
        return indexOf(TYPE_NAMES, name);
    }

    /** A png, jpg/jpeg or webp image of a sticker's frames. */
    public static boolean isImageFile(String name) {
        if (name == null) {
            return false;
        }
        String n = name.toLowerCase(Locale.US);
        return n.endsWith(".png") || n.endsWith(".jpg") || n.endsWith(".jpeg") || n.endsWith(".webp");
    }

    /** The json index of a sprite sheet. */
    public static boolean isSpriteSheetFile(String name) {
        return name != null && name.toLowerCase(Locale.US).endsWith(".json");
    }
}
