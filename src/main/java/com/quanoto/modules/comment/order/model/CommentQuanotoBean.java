/*
 * Serializable BaseDxModel typed to CommentCenterView. It declares no fields or methods of its
 * own, so everything comes from BaseDxModel.
 */
package com.quanoto.modules.comment.order.model;

import com.quanoto.order.model.comment.CommentCenterView;
import com.taobao.codetrack.sdk.util.ReportUtil;

import app.shared.business.base.model.dx.BaseDxModel;

import java.io.Serializable;

public class CommentQuanotoBean extends BaseDxModel<CommentCenterView> implements Serializable {
    private static final long serialVersionUID = -2405131844633435495L;

    static {
        ReportUtil.addClassCallTime(-1164086707);
    }
}
