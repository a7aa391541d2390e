package com.quanoto.modules.personalcenter.magic.plus;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * 品牌tab模板Ready事件信息
 */
@Keep
public final class PCBrandDXTemplateReadyEvent implements Serializable {
}
