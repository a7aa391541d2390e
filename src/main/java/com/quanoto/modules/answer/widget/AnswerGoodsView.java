/*
 * Displays one product row under an answer: a small image, a title, and a price unless the
 * product's onlineStatus is 0. Construction inflates a fixed layout, sizes the row to full width
 * and 54 dp high, and binds the three child views. setData then fills them from a QuestionGoods
 * and passes an image request to ImageLoader.
 */
package com.quanoto.modules.answer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanoto.modules.answer.model.QuestionGoods;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.taobao.codetrack.sdk.util.ReportUtil;

import foundation.kit.app.brick.image.ImageRequest;
import foundation.kit.app.image.ImageLoader;
import foundation.kit.lib.util.ScreenUtils;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class AnswerGoodsView extends RelativeLayout {

    /**
     * The companion has no state or methods. The static block creates its only instance.
     */
    public static final AnswerGoodsCompanion Companion;
    private QuanotoImageView mAnswerGoodsIv;
    private TextView mAnswerGoodsPrice;
    private TextView mAnswerGoodsTitle;

    static {
        ReportUtil.addClassCallTime(669824044);
        Companion = new AnswerGoodsCompanion(null);
    }

    public
    AnswerGoodsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Intrinsics checks each lookup and throws, quoting the expression, if the layout lacks that
     * id. All three fields are therefore non-null once construction finishes.
     */
    private final void initView() {
        View.inflate(getContext(), 2131493118, this);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dpFloat(54.0f)));
        setBackgroundResource(2131100650);
        View findViewById = findViewById(2131296815);
        Intrinsics.checkExpressionValueIsNotNull(findViewById, "findViewById(R.id.answer_goods_iv)");
        mAnswerGoodsIv = (QuanotoImageView) findViewById;
        View findViewById2 = findViewById(2131296816);
        Intrinsics.checkExpressionValueIsNotNull(findViewById2, "findViewById(R.id.answer_goods_price)");
        mAnswerGoodsPrice = (TextView) findViewById2;
        View findViewById3 = findViewById(2131296817);
        Intrinsics.checkExpressionValueIsNotNull(findViewById3, "findViewById(R.id.answer_goods_title)");
        mAnswerGoodsTitle = (TextView) findViewById3;
    }

    /**
     * goods must not be null, since its title is read first. Each field read is preceded by a null
     * check that throws an exception naming the field. initView has already assigned all three
     * during construction, so those checks do not fire here.
     */
    public final void setData(QuestionGoods goods) {
        TextView textView = mAnswerGoodsTitle;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAnswerGoodsTitle");
            throw null;
        }
        textView.setText(goods.title);
        // onlineStatus 0 hides the price entirely. Any other value shows it and formats
        // getActualCurrentPriceString() into the price string resource.
        if (goods.onlineStatus == 0) {
            TextView textView2 = mAnswerGoodsPrice;
            if (textView2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mAnswerGoodsPrice");
                throw null;
            }
            textView2.setVisibility(View.GONE);
        } else {
            TextView textView3 = mAnswerGoodsPrice;
            if (textView3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mAnswerGoodsPrice");
                throw null;
            }
            textView3.setVisibility(View.VISIBLE);
            TextView textView4 = mAnswerGoodsPrice;
            if (textView4 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mAnswerGoodsPrice");
                throw null;
            }
            String string = getResources().getString(2131823452, goods.getActualCurrentPriceString());
            textView4.setText(string);
        }
        // The request is given the image view, the goods imageUrl and a 35 by 35 size before being
        // passed to ImageLoader.load.
        ImageRequest request = new ImageRequest();
        QuanotoImageView quanotoImageView = mAnswerGoodsIv;
        if (quanotoImageView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAnswerGoodsIv");
            throw null;
        }
        request.into(quanotoImageView);
        request.url(goods.imageUrl);
        request.size(35, 35);
        ImageLoader.load(request);
    }

    public static final class AnswerGoodsCompanion {
        static {
            ReportUtil.addClassCallTime(326785140);
        }

        public AnswerGoodsCompanion() {}

        public AnswerGoodsCompanion(DefaultConstructorMarker marker) {
            this();
        }
    }

    public AnswerGoodsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnswerGoodsView(Context context) {
        // Mask 6 sets bits 2 and 4, so 6 & 2 and 6 & 4 are both non-zero. The chain ends at the
        // three-argument constructor with null attrs and style 0.
        this(context, null, 0, 6, null);
    }

    // Bits 2 and 4 of the mask replace attrs and defStyleAttr with their defaults
    public AnswerGoodsView(Context context, AttributeSet attrs, int defStyleAttr, int i, DefaultConstructorMarker marker) {
        this(context, (i & 2) != 0 ? null : attrs, (i & 4) != 0 ? 0 : defStyleAttr);
    }
}
