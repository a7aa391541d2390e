/*
 * Bottom tab bar of the image editor with six tabs: filter, sticker, edit, tag, goods and cut.
 * Each tap becomes one of the Type constants and goes to a single OnBottomClickListener, and the
 * first four tabs also log a click event to Pissarro's statistic with the business scene and type.
 * Which tabs are shown comes from the Pissarro Config read when the fragment is created.
 */
package com.taobao.taopai.business.image.edit.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.ArrayMap;
import android.view.View;

import androidx.annotation.IntDef;
import androidx.annotation.Nullable;

import com.quanoto.R;
import com.taobao.taopai.business.image.Pissarro;
import com.taobao.taopai.business.image.external.Config;
import com.taobao.taopai.business.util.TPUTUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Map;

public class BottomAdsorbFragment extends BaseFragment implements View.OnClickListener {

    private OnBottomClickListener mOnBottomClickListener;

    /**
     * Read once at construction, so later config changes do not affect this fragment's tabs.
     */
    private Config mConfig = Pissarro.instance().getConfig();

    @Override
    public int getLayoutResId() {
        return R.layout.drabelor_fragment_bottom_adsorb;
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onClick(View v) {
        // With no listener set, a tap does nothing, not even the statistic log.
        if (null == mOnBottomClickListener) {
            return;
        }
        // The scene and type parameters are read fresh from Pissarro on each click rather than
        // from mConfig.
        Map<String, String> map = new ArrayMap<>();
        map.put("biz_scene", Pissarro.instance().getConfig().getBizSence());
        map.put("biz_type", Pissarro.instance().getConfig().getBizType());
        switch (v.getId()) {
            case R.id.tab_filter:
                Pissarro.instance().getStatistic().buttonClicked("Page_TaoAlbumEdit", "Filter", TPUTUtil.map2UtParamString(map));
                mOnBottomClickListener.onBottomClick(FILTER);
                break;
            case R.id.tab_graffiti:
                Pissarro.instance().getStatistic().buttonClicked("Page_TaoAlbumEdit", "Sticker", TPUTUtil.map2UtParamString(map));
                mOnBottomClickListener.onBottomClick(GRAFFITI);
                break;
            case R.id.tab_edit:
                Pissarro.instance().getStatistic().buttonClicked("Page_TaoAlbumEdit", "Edit", TPUTUtil.map2UtParamString(map));
                mOnBottomClickListener.onBottomClick(EDIT);
                break;
            case R.id.tab_tag:
                Pissarro.instance().getStatistic().buttonClicked("Page_TaoAlbumEdit", "Tag", TPUTUtil.map2UtParamString(map));
                mOnBottomClickListener.onBottomClick(TAG);
                break;
            // Goods and cut taps are forwarded without a statistic event.
            case R.id.tab_goods:
                mOnBottomClickListener.onBottomClick(GOODS);
                break;
            case R.id.tab_cut:
                mOnBottomClickListener.onBottomClick(CUT);
                break;
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Each tab gets the click handler whether or not it is shown; a tab whose switch is off
        // keeps the visibility the layout gives it, since only VISIBLE is ever set here.
        View filtterView = view.findViewById(R.id.tab_filter);
        filtterView.setOnClickListener(this);
        if(mConfig.isEnableFilter()) {
            filtterView.setVisibility(View.VISIBLE);
        }
        View stickerView = view.findViewById(R.id.tab_graffiti);
        stickerView.setOnClickListener(this);
        if(mConfig.isEnableSticker()) {
            stickerView.setVisibility(View.VISIBLE);
        }
        View editView = view.findViewById(R.id.tab_edit);
        editView.setOnClickListener(this);
        if(mConfig.isEnableEdit()) {
            editView.setVisibility(View.VISIBLE);
        }
        View tagView = view.findViewById(R.id.tab_tag);
        tagView.setOnClickListener(this);
        if(mConfig.isEnableTag()) {
            tagView.setVisibility(View.VISIBLE);
        }
        View goodsView = view.findViewById(R.id.tab_goods);
        goodsView.setOnClickListener(this);
        if(mConfig.isEnableGoods()) {
            goodsView.setVisibility(View.VISIBLE);
        }

        View cutView = view.findViewById(R.id.tab_cut);
        cutView.setOnClickListener(this);
        if(mConfig.isEnableCut()) {
            cutView.setVisibility(View.VISIBLE);
        }
    }

    @Retention(RetentionPolicy.SOURCE)
    @IntDef(value = {FILTER, GRAFFITI, EDIT, TAG, GOODS, CUT})
    public @interface Type {
    }

    /**
     * These values 1 to 6 are the ones the Type annotation admits, and listeners receive them; for
     * example, a cut tap sends 6.
     */
    public static final int FILTER = 1, GRAFFITI = 2, EDIT = 3, TAG = 4, GOODS = 5, CUT = 6;

    public void setOnBottomClickListener(OnBottomClickListener onBottomClickListener) {
        mOnBottomClickListener = onBottomClickListener;
    }

    /**
     * One listener is held at a time; each setOnBottomClickListener call replaces the previous
     * one.
     */
    public interface OnBottomClickListener {
        void onBottomClick(@Type int type);
    }
}
