/*
 * Serializable holder for one sync item: public fields with no checks, read and written directly,
 * and a toString that prints the strings quoted.
 */
package com.quanoto.minus.pre.preload;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class SyncItem implements Serializable {
    public String url;
    public long size;
    public String md5;
    public String biz;
    public String path;
    public String name;
    public String version;
    /**
     * state is the one field toString leaves out, so two items that differ only in state print the
     * same.
     */
    public int state;

    static {
        // Runs once, when the class is first initialized.
        ReportUtil.addClassCallTime(-2093733810);
    }

    @Override
    public String toString() {
        return "SyncItem{" +
                "url='" + url + '\'' +
                ", size=" + size +
                ", md5='" + md5 + '\'' +
                ", biz='" + biz + '\'' +
                ", path='" + path + '\'' +
                ", name='" + name + '\'' +
                ", version='" + version + '\'' +
                '}';
    }
}
