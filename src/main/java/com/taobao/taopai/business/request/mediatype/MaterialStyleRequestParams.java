/*
 * Serializable request for sticker style types, keyed by an integer channel code and a material
 * type string.
 */
package com.taobao.taopai.business.request.mediatype;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

/**
 * 贴纸类型列表 请求bean
 */
public class MaterialStyleRequestParams implements Serializable {
    private static final long serialVersionUID = -3779429499764820484L;

    public int channelCode;  //用哪个业务线
    public String materialType;
    /**
     * The default of 2 never survives construction, since the only constructor overwrites it with
     * its argument.
     */
    public int clientVersion = 2;

    static {
        ReportUtil.addClassCallTime(-497018491);
    }

    public MaterialStyleRequestParams(int channelCode, String materialType, int clientVersion) {
        this.channelCode = channelCode;
        this.materialType = materialType;
        this.clientVersion = clientVersion;
    }
}
