package com.netease.epay.sdk.face.mmodel;

import java.util.Map;

/** The OCR answer of an ID card's back side: field name ("issueAuthority", "validPeriod") to its value. */
public class IdBackInfo {

    public Map<String, String> fields;
}
