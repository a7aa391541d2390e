package com.quanoto.dynamic.download;

/**
 * Where a downloaded dynamic-page patch was saved: the path of its file on the device.
 */
public class DynamicPatchSaveInfo {

    private String filePath;

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
