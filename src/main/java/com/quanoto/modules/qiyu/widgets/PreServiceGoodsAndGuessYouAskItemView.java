/*
 * Shows one pre-service entry by name and hands that entry to a caller's listener on tap.
 * setItemData stores the entry and fills the title. onItemClick installs a handler that reads the
 * stored entry at click time. A tap before setItemData throws an uninitialized-property exception.
 */
package com.quanoto.modules.qiyu.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qiyukf.unicorn.api.msg.attachment.PreserviceAttachment;
import com.taobao.codetrack.sdk.util.ReportUtil;

import k.x.b.l_2;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class PreServiceGoodsAndGuessYouAskItemView extends RelativeLayout {
    public PreserviceAttachment.PreServiceItem serviceData;

    static {
        ReportUtil.addClassCallTime(230652050);
    }

    /**
     * Mask 6 sets bits 2 and 4, so the attribute set becomes null and the style attribute 0.
     */
    public PreServiceGoodsAndGuessYouAskItemView(Context context) {
        this(context, null, 0, 6, null);
    }

    public PreServiceGoodsAndGuessYouAskItemView(Context context, AttributeSet attributeSet) {
        // Mask 4 sets only bit 4: the given attribute set is kept and the style attribute becomes
        // 0.
        this(context, attributeSet, 0, 4, null);
    }

    public PreServiceGoodsAndGuessYouAskItemView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.rv_item_preservice_goods_and_guess_you_ask_new_item, this);
    }

    // The mask bits mark which of the trailing arguments fall back to their defaults
    public PreServiceGoodsAndGuessYouAskItemView(Context context, AttributeSet attributeSet, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
        // Each set bit replaces its argument with the default. Mask 2 drops the attribute set,
        // mask 4 zeroes the style attribute, and mask 6 does both.
        this(context, (mask & 2) != 0 ? null : attributeSet, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    public final void setItemData(PreserviceAttachment.PreServiceItem preServiceItem) {
        this.serviceData = preServiceItem;
        TextView textView = (TextView) findViewById(R.id.customer_preservice_item_title);
        // The item is used directly, so it must not be null.
        textView.setText(preServiceItem.getName());
    }

    public final void onItemClick(final l_2<? super PreserviceAttachment.PreServiceItem, k.q> listener) {
        setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // The entry is read when the tap happens, so a later setItemData changes what the
                // listener receives.
                PreserviceAttachment.PreServiceItem preServiceItem = PreServiceGoodsAndGuessYouAskItemView.this.serviceData;
                if (preServiceItem == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("serviceData");
                    throw null;
                }
                listener.invoke(preServiceItem);
            }
        });
    }
}
