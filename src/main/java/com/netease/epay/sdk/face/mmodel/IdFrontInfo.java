package com.netease.epay.sdk.face.mmodel;

import java.util.Map;

/** The OCR answer of an ID card's front side: field name ("realName", "gender", ...) to its value. */
public class IdFrontInfo {

    public Map<String, String> fields;
}
