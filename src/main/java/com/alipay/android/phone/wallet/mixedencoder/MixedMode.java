/*
 * Holds a list of Segments and their total bit cost for each of three QR version ranges: slot 0
 * for versions up to 9, slot 1 for 10-26, slot 2 above 26. It is built either from precomputed
 * per-slot arrays or from one mode spanning the whole content. Each accessor takes a QR version
 * and converts it to a slot through MixedModeUtils.getVersionSlotFromVersion.
 */
package com.alipay.android.phone.wallet.mixedencoder;

import com.google.zxing.qrcode.decoder.Mode;

import java.util.ArrayList;

public class MixedMode {
    private ArrayList<Segment>[] segs = new ArrayList[3]; // 3 version slot

    private int[] bitCount = new int[3];

    private MixedMode() {
    }

    /**
     * Keeps the caller's arrays as given, without copying them or checking that they have three
     * slots.
     */
    public static MixedMode fromMixedModeSeg(ArrayList<Segment>[] segs, int[] bitCount) {
        MixedMode mixedMode = new MixedMode();
        mixedMode.segs = segs;
        mixedMode.bitCount = bitCount;

        return mixedMode;
    }

    public static MixedMode fromSingleMode(Mode mode, int contentLength, int totalChars) {
        MixedMode mixedMode = new MixedMode();

        for (int versionSlot = 0; versionSlot < 3; versionSlot++) {
            mixedMode.segs[versionSlot] = new ArrayList<>();
            mixedMode.segs[versionSlot].add(new Segment(0, contentLength, mode));
            // The cost counts totalChars, while the single segment spans contentLength.
            mixedMode.bitCount[versionSlot] = MixedModeUtils.getBitsCount(totalChars, EncodeMode.fromRealMode(mode), versionSlot).bitCost;
        }

        return mixedMode;
    }

    public int getBitCount(int version) {
        return bitCount[MixedModeUtils.getVersionSlotFromVersion(version)];
    }

    public Mode getFirstMode(int version) {
        // Expects the slot's list to be non-empty, because get(0) throws on an empty list.
        return segs[MixedModeUtils.getVersionSlotFromVersion(version)].get(0).mode;
    }

    public ArrayList<Segment> getMixedModeSegs(int version) {
        return segs[MixedModeUtils.getVersionSlotFromVersion(version)];
    }
}
