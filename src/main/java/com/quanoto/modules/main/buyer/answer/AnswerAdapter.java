package com.quanoto.modules.main.buyer.answer;

import com.quanoto.modules.brick.adapter.comm.HolderTypeRegistry;
import com.quanoto.modules.brick.adapter.comm.MultiTypeAdapter;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * Adds no behaviour of its own; view types and holders come from MultiTypeAdapter and the
 * HolderTypeRegistry passed in.
 */
public final class AnswerAdapter extends MultiTypeAdapter {
    static {
        ReportUtil.addClassCallTime(1226318683);
    }

    public AnswerAdapter(HolderTypeRegistry config) {
        super(config);
    }
}
