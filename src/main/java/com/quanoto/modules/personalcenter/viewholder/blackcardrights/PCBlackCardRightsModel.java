/*
 * Serializable, @Keep-annotated model that adds nothing to PCDXBaseModel; its static initializer
 * only passes a fixed id to ReportUtil.addClassCallTime.
 */
package com.quanoto.modules.personalcenter.viewholder.blackcardrights;

import androidx.annotation.Keep;

import com.quanoto.modules.personalcenter.viewholder.dx.PCDXBaseModel;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

/**
 * 黑卡权益model
 */
@Keep
public class PCBlackCardRightsModel extends PCDXBaseModel implements Serializable {
    static {
        ReportUtil.addClassCallTime(347544314);
    }
}
