/*
 * Alternate edition of the editor's bottom tab bar that inflates a white layout but behaves like
 * BottomAdsorbFragment, reusing its listener interface and type constants. A tap on one of six
 * tabs sends the matching constant to the listener, logging a statistic event first for filter,
 * sticker, edit and tag, and each tab is made visible only when the Pissarro Config enables it.
 */
package com.taobao.taopai.business.image.edit.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.ArrayMap;
import android.view.View;

import androidx.annotation.Nullable;

import com.quanoto.R;
import com.taobao.taopai.business.image.Pissarro;
import com.taobao.taopai.business.image.external.Config;
import com.taobao.taopai.business.util.TPUTUtil;

import java.util.Map;

public class BottomAdsorbWhiteFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Typed with BottomAdsorbFragment's interface, so one listener can serve either bar.
     */
    private BottomAdsorbFragment.OnBottomClickListener mOnBottomClickListener;
    /**
     * Taken from Pissarro when the fragment object is constructed and not refreshed later.
     */
    private Config mConfig = Pissarro.instance().getConfig();

    @Override
    public int getLayoutResId() {
        return R.layout.drabelor_fragment_bottom_adsorb_white;
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onClick(View v) {
        // Taps that arrive before a listener is registered are dropped with no logging.
        if (null == mOnBottomClickListener) {
            return;
        }
        // Both tracking parameters come from the current Pissarro config at click time, and
        // TPUTUtil turns the map into the event's parameter string.
        Map<String, String> map = new ArrayMap<>();
        map.put("biz_scene", Pissarro.instance().getConfig().getBizSence());
        map.put("biz_type", Pissarro.instance().getConfig().getBizType());
        switch (v.getId()) {
            case R.id.tab_filter:
                Pissarro.instance().getStatistic().buttonClicked("Page_TaoAlbumEdit", "Filter", TPUTUtil.map2UtParamString(map));
                mOnBottomClickListener.onBottomClick(BottomAdsorbFragment.FILTER);
                break;
            case R.id.tab_graffiti:
                Pissarro.instance().getStatistic().buttonClicked("Page_TaoAlbumEdit", "Sticker", TPUTUtil.map2UtParamString(map));
                mOnBottomClickListener.onBottomClick(BottomAdsorbFragment.GRAFFITI);
                break;
            case R.id.tab_edit:
                Pissarro.instance().getStatistic().buttonClicked("Page_TaoAlbumEdit", "Edit", TPUTUtil.map2UtParamString(map));
                mOnBottomClickListener.onBottomClick(BottomAdsorbFragment.EDIT);
                break;
            case R.id.tab_tag:
                Pissarro.instance().getStatistic().buttonClicked("Page_TaoAlbumEdit", "Tag", TPUTUtil.map2UtParamString(map));
                mOnBottomClickListener.onBottomClick(BottomAdsorbFragment.TAG);
                break;
            // No event is logged for goods or cut; the tap only reaches the listener.
            case R.id.tab_goods:
                mOnBottomClickListener.onBottomClick(BottomAdsorbFragment.GOODS);
                break;

            case R.id.tab_cut:
                mOnBottomClickListener.onBottomClick(BottomAdsorbFragment.CUT);
                break;
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Click handlers are attached to all six tabs unconditionally; visibility is only ever
        // raised to VISIBLE, so a disabled tab stays as the white layout declares it.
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

    /**
     * Replaces any earlier listener; passing null makes taps do nothing.
     */
    public void setOnBottomClickListener(BottomAdsorbFragment.OnBottomClickListener onBottomClickListener) {
        mOnBottomClickListener = onBottomClickListener;
    }
}
