/*
 * Serializable holder for a single flag, enableEdit, which defaults to false so editing stays off
 * unless a caller sets it.
 */
package com.quanoto.modules.comment.imaging.entry;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

/**
 * 图片编辑的打开实体
 *
 */
public class OpenEditEntry implements Serializable {

	/**
	 * A fixed serialVersionUID keeps serialized instances readable while the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = -8882573204024021111L;
	/**
	 * 是否支持编辑
	 */
    public boolean enableEdit = false;

    static {
        ReportUtil.addClassCallTime(-61249949);
    }
}
