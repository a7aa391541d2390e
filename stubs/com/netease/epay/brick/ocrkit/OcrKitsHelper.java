// Stand-in for part of the NetEase epay OCR kit (com.netease.epay.brick.ocrkit.OcrKitsHelper), which the tree
// lacks; written from its callers.
package com.netease.epay.brick.ocrkit;

/** The kit's entry points' types. */
public final class OcrKitsHelper {

    private OcrKitsHelper() {
    }

    /** A scan's outcome: the recognised card (an IdCard) or null, with the kit's code (0: left by the user). */
    public interface CardResult {
        void result(int retCode, Object retObj);
    }
}
