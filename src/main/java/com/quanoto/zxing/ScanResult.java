package com.quanoto.zxing;

/**
 * What a scan decoded: the code's text.
 */
public class ScanResult {
    public String text;

    public ScanResult(String text) {
        this.text = text;
    }
}
