/*
 * Inflates the seed avatar layout into a frame that stays GONE, taking no layout space, until
 * setData makes it VISIBLE. The trace key passed to setData is not read.
 */
package com.quanoto.modules.search.widget.seed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.taobao.codetrack.sdk.util.ReportUtil;

public final class SeedAvatarView extends FrameLayout {

    static {
        ReportUtil.addClassCallTime(799977490);
    }

    public SeedAvatarView(Context context) {
        this(context, null);
    }

    public SeedAvatarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SeedAvatarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        View.inflate(context, R.layout.layout_seed_avatar_view, this);

        setVisibility(View.GONE);
    }

    public final void setData(String traceKey) {
        setVisibility(View.VISIBLE);
    }
}
