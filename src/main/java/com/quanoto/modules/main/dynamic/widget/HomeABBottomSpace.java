/*
 * Spacer view in the home list whose height is set by code, not by layout. On each bind it reads
 * the page background colour from HomeTangramManager. A blank colour or #F0F0F0 makes the spacer 0
 * high. Any other colour makes it 12 ap tall, masked in #F0F0F0, with two corners rounded by that
 * height. onMeasure then forces that height exactly.
 */
package com.quanoto.modules.main.dynamic.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import com.quanoto.modules.brick.image.RoundCornerMaskView;
import com.taobao.android.dinamicx.widget.utils.DXScreenTool;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle;

import com.quanoto.base.util.StringUtils;
import app.main.modules.home.manager.HomeTangramManager;

public class HomeABBottomSpace extends RoundCornerMaskView implements ITangramViewLifeCycle {
    static {
        ReportUtil.addClassCallTime(303207711);
        ReportUtil.addClassCallTime(507218651);
    }

    private int spaceHeight;

    public HomeABBottomSpace(Context context) {
        this(context, null);
    }

    public HomeABBottomSpace(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeABBottomSpace(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height comes only from spaceHeight, whatever the parent's spec says; it stays 0 until a
        // bind sets it.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(spaceHeight, MeasureSpec.EXACTLY));
    }

    @Override
    public void cellInited(BaseCell cell) {

    }

    @Override
    public void postBindView(BaseCell cell) {
        // Any exception here is swallowed, so the spacer keeps whatever height it had before this
        // bind.
        try {
            String bgColor = HomeTangramManager.getInstance(getContext()).bgColor;
            boolean needShow = StringUtils.isNotBlank(bgColor) && !bgColor.equals("#F0F0F0");
            if (!needShow) {
                spaceHeight = 0;
                return;
            }
            spaceHeight = DXScreenTool.ap2px(getContext(), 12.0F);
            setMaskColor(Color.parseColor("#F0F0F0"));
            setRoundCorner(0, 0, spaceHeight, spaceHeight);
        } catch (Exception e) {
        }
    }

    @Override
    public void postUnBindView(BaseCell cell) {

    }
}
