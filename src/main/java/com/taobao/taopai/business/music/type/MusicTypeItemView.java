/*
 * Builds a category row in code: a horizontal LinearLayout holding a square icon followed by a
 * title, sized in dp through DensityUtils. The constructor creates both child views, and bindData
 * later fills them with a category's logo URL and name.
 */
package com.taobao.taopai.business.music.type;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.taobao.taopai.business.music.model.IMusicCategory;
import app.util.DensityUtils;
import com.taobao.taopai.embed.ImageSupport;

class MusicTypeItemView extends LinearLayout {

    private ImageView mIconIv;

    private TextView mTitleTv;

    public MusicTypeItemView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        // The 24dp padding plus the icon's 24dp left margin put the icon 48dp from the row's left
        // edge.
        int padding = DensityUtils.dpToPx(getContext(), 24);
        setPadding(padding, 0,0,0);

        addIconView();
        addTitleView();
    }

    private void addIconView() {
        mIconIv = new ImageView(getContext());

        int size = DensityUtils.dpToPx(getContext(), 27);
        LayoutParams params = new LayoutParams(size, size);
        params.leftMargin = DensityUtils.dpToPx(getContext(), 24);
        // Row height follows the icon: 16 + 27 + 16 = 59dp, since the title added next matches the
        // parent's height.
        params.topMargin = params.bottomMargin = DensityUtils.dpToPx(getContext(), 16);

        addView(mIconIv, params);
    }

    private void addTitleView() {
        mTitleTv = new TextView(getContext());
        mTitleTv.setTextSize(14);
        mTitleTv.setGravity(Gravity.CENTER_VERTICAL);
        mTitleTv.setTextColor(getResources().getColor(R.color.pt));
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        params.leftMargin = DensityUtils.dpToPx(getContext(), 12);
        addView(mTitleTv, params);
    }

    public void bindData(IMusicCategory data) {
        ImageSupport.setImageUrl(mIconIv, data.getLogo());
        mTitleTv.setText(data.getName());
    }
}
