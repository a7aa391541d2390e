// Stand-in for a widget of the Triver mini-app kit (com.alibaba.triver.kit.widget), the kit of the mini-app
// engine, which is not in this build. The home badge: the app's logo and name side by side; scaled short, only
// the logo shows.
package com.alibaba.triver.kit.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.triver.kit.api.proxy.IImageProxy;
import com.alibaba.triver.kit.api.utils.CommonUtils;

public class PubIndexBadge extends LinearLayout {
    private final ImageView mLogo;
    private final TextView mName;

    public PubIndexBadge(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        mLogo = new ImageView(context);
        int size = CommonUtils.dip2px(context, 24);
        addView(mLogo, new LayoutParams(size, size));
        mName = new TextView(context);
        mName.setSingleLine(true);
        mName.setEllipsize(TextUtils.TruncateAt.END);
        mName.setPadding(CommonUtils.dip2px(context, 6), 0, 0, 0);
        addView(mName, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setData(String logoUrl, String name) {
        mName.setText(name);
        if (!TextUtils.isEmpty(logoUrl)) {
            IImageProxy imageProxy = RVProxy.get(IImageProxy.class);
            if (imageProxy != null) {
                imageProxy.setImageUrl(mLogo, logoUrl, null);
            }
        }
    }

    /** Shows the logo alone. */
    public void scaleShort() {
        mName.setVisibility(View.GONE);
    }

    /** Shows the logo and the name again. */
    public void scaleRevert() {
        mName.setVisibility(View.VISIBLE);
    }

    public String getName() {
        return mName.getText().toString();
    }
}
