/*
 * Maps ZXing QR modes to ids 0-3 and back. The ids index the columns of
 * MixedModeUtils.charCountBits. Any mode or id that is not recognised falls back to BYTE.
 */
package com.alipay.android.phone.wallet.mixedencoder;

import com.google.zxing.qrcode.decoder.Mode;

public enum EncodeMode {
    NUMERIC(0),
    ALPHANUMERIC(1),
    BYTE(2),
    KANJI(3);
    private final int id;

    /**
     * Compares by identity against ZXing's Mode constants, so null or any other mode yields BYTE.
     */
    public static EncodeMode fromRealMode(Mode mode) {
        if (mode == Mode.NUMERIC)
            return NUMERIC;
        else if (mode == Mode.ALPHANUMERIC)
            return ALPHANUMERIC;
        else if (mode == Mode.BYTE)
            return BYTE;
        else if (mode == Mode.KANJI)
            return KANJI;
        else
            return BYTE; // other mode will be treated as BYTE
    }

    public Mode toRealMode() {
        switch (id) {
            case 0:
                return Mode.NUMERIC;
            case 1:
                return Mode.ALPHANUMERIC;
            // The default label falls through into case 2, so any id outside 0-3 maps to
            // Mode.BYTE.
            default:
            case 2:
                return Mode.BYTE;
            case 3:
                return Mode.KANJI;
        }
    }

    EncodeMode(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    /**
     * Looks up by numeric id, unlike the built-in valueOf(String) that looks up by name; unknown
     * ids become BYTE.
     */
    public static EncodeMode valueOf(int id) {
        switch (id) {
            case 0:
                return NUMERIC;
            case 1:
                return ALPHANUMERIC;
            default:
            case 2:
                return BYTE;
            case 3:
                return KANJI;

        }
    }
}
