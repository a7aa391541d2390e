package com.netease.epay.sdk.face;

import com.netease.epay.sdk.NetCallback;

/**
 * The callback of an ID card side's OCR request: the answer is handed on as its side's model
 * (IdFrontInfo or IdBackInfo), which the caller casts.
 */
public abstract class OcrResultCallback extends NetCallback<Object> {
}
