/*
 * Computes the QR bit cost of one run of characters in one mode. The cost is 4 mode-indicator
 * bits, plus a character-count field whose width depends on mode and version slot, plus the data
 * bits. getBitsCount computes this from scratch. getBitsCountExpan updates an earlier cost when
 * characters are appended to the same run, which spares recounting the header.
 */
package com.alipay.android.phone.wallet.mixedencoder;

public class MixedModeUtils {
    /**
     * Data bits for the 0, 1 or 2 digits left over after the full groups of three numeric digits.
     */
    static int[] remainderBits = {0, 4, 7};

    /**
     * Rows are version slots and columns are EncodeMode ids in the order numeric, alphanumeric,
     * byte, kanji. Each entry is the width of the character-count field.
     */
    static int charCountBits[][] = {
            {10, 9, 8, 8}, // 1-9 version
            {12, 11, 16, 10}, // 10-26 version
            {14, 13, 16, 12}  // 27-40 version
    };

    public static BitCount getBitsCount(int totalCharCount, EncodeMode mode, int versionSlot) {
        int bitsUsed = 0;
        switch (mode) {
            case NUMERIC:
                int remainder = totalCharCount % 3;
                // For example, 7 digits in slot 0 cost 10 + 4 + 2*10 + 4 = 38 bits, with remainder
                // 1.
                bitsUsed = charCountBits[versionSlot][0] + 4 +
                        (totalCharCount / 3 * 10) + remainderBits[remainder];

                return new BitCount(bitsUsed, remainder);
            case ALPHANUMERIC:
                remainder = totalCharCount % 2;
                bitsUsed = charCountBits[versionSlot][1] + 4 +
                        (totalCharCount / 2 * 11) + (remainder * 6);
                return new BitCount(bitsUsed, remainder);
            case BYTE:
                bitsUsed = charCountBits[versionSlot][EncodeMode.BYTE.getId()] + 4 + totalCharCount * 8;
                return new BitCount(bitsUsed, 0);
            case KANJI:
                bitsUsed = charCountBits[versionSlot][EncodeMode.KANJI.getId()] + 4 + totalCharCount * 13;
                return new BitCount(bitsUsed, 0);
            default:
                return null;
        }
    }

    public static BitCount getBitsCountExpan(int oldBits, int oldTotalCharCount, EncodeMode mode, int newAppendCharCount) {
        int newToralChar = newAppendCharCount + oldTotalCharCount;
        int bitsUsed = 0;
        switch (mode) {
            case NUMERIC:
                int remainder = newToralChar % 3;
                // Subtracts the old data bits and adds the data bits for the new total, so a
                // partial group gets regrouped. For example, 38 bits for 7 digits plus 2 more
                // digits gives 38 - 20 - 4 + 30 + 0 = 44.
                bitsUsed = oldBits - (oldTotalCharCount / 3 * 10) - remainderBits[oldTotalCharCount % 3] +
                        (newToralChar / 3 * 10) + remainderBits[remainder];

                return new BitCount(bitsUsed, remainder);
            case ALPHANUMERIC:
                remainder = newToralChar % 2;
                bitsUsed = oldBits - (oldTotalCharCount / 2 * 11) - ((oldTotalCharCount % 2) * 6) +
                        (newToralChar / 2 * 11) + (remainder * 6);
                return new BitCount(bitsUsed, remainder);
            case BYTE:
                // Byte and kanji have no partial groups, so appended characters simply add their
                // bits.
                bitsUsed = oldBits + newAppendCharCount * 8;
                return new BitCount(bitsUsed, 0);
            case KANJI:
                bitsUsed = oldBits + newAppendCharCount * 13;
                return new BitCount(bitsUsed, 0);
            default:
                return null;
        }
    }

    /**
     * There is no range check, so 0 or a negative version also falls into slot 0.
     */
    public static int getVersionSlotFromVersion(int version) {
        if (version <= 9)
            return 0;
        else if (version <= 26)
            return 1;
        else
            return 2;
    }
}
