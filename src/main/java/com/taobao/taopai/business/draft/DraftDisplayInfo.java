/*
 * Serializable draft summary holding a key and a cover path, plus a transient integer key.
 */
package com.taobao.taopai.business.draft;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class DraftDisplayInfo implements Serializable
{
    public String draftKey;
    public String coverPath;
    /**
     * Being transient, this is not serialized, and its -1 initializer does not run on
     * deserialization, so a restored instance holds 0.
     */
    transient long ikey = -1;

    static {
        ReportUtil.addClassCallTime(-1838675514);
    }
}
