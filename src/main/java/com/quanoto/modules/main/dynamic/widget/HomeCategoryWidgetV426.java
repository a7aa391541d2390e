/*
 * Displays a home-page Tangram cell as a horizontal list of category entries, each a title over an
 * image drawn on a background image, with an optional classify icon and shadow on the right.
 * cellInited inflates the layout, sets up the adapter and exposure binding, and sends a 76dp
 * background-height event; it must precede any bind. postBindView reuses a cached
 * HomeCategoryModelV426 or parses one, copies shared styling onto each item, and hands it to
 * setData, which feeds the adapter and then updateView. Taps on entries or the icon build a
 * tracked SkipAction and route either to the tapped element's link or to the classify page.
 */
package com.quanoto.modules.main.dynamic.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quanoto.base.util.ColorUtils;
import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import com.quanoto.core.center.router.Router;
import com.quanoto.resources.AppResources;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.main.controller.MainActivity;
import com.quanoto.modules.main.dynamic.CellModelParser;
import com.quanoto.modules.main.dynamic.DynamicTrackHelper;
import com.quanoto.modules.main.dynamic.event.HomeEventHandler;
import com.quanoto.modules.main.dynamic.model.DynamicCell;
import com.quanoto.modules.main.dynamic.model.HomeCategoryItemV426;
import com.quanoto.modules.main.dynamic.model.HomeCategoryModelV426;
import com.quanoto.modules.main.manager.ImageLoadUtils;
import com.quanoto.modules.statistics.track.ExposureItem;
import com.quanoto.modules.statistics.track.ExposureTrack;
import com.quanoto.modules.track.BaseAction;
import com.quanoto.modules.track.SkipAction;
import com.quanoto.modules.track.exposure.ExposureTracker;
import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle;

import java.util.ArrayList;
import java.util.List;

public class HomeCategoryWidgetV426 extends FrameLayout implements ITangramViewLifeCycle {
    private RecyclerView mRecyclerView;
    private HomeCategoryAdapterV426 adapter;

    /**
     * Both views are assigned in cellInited; updateView dereferences them directly.
     */
    private QuanotoImageView mIcon;
    private QuanotoImageView mDivider;

    public HomeCategoryWidgetV426(Context context) {
        super(context);
    }

    public HomeCategoryWidgetV426(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeCategoryWidgetV426(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void cellInited(BaseCell cell) {
        // Inflation happens here, so all view lookups and later binds rely on this method having
        // run once for the view; running it again would add the layout a second time.
        inflate(getContext(), AppResources.LayoutRes.home_category_v426, this);
        mRecyclerView = (RecyclerView) findViewById(AppResources.IdRes.home_category_listview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        adapter = new HomeCategoryAdapterV426();
        mRecyclerView.setAdapter(adapter);
        mDivider = (QuanotoImageView) findViewById(AppResources.IdRes.home_category_divider);
        mIcon = (QuanotoImageView) findViewById(AppResources.IdRes.home_category_icon);
        // Exposure binding needs the current fragment of MainActivity; in other contexts the list
        // is left unbound, while items still set their ExposureTrack.
        if (getContext() instanceof MainActivity) {
            Fragment f = ((MainActivity)getContext()).getCurrentFragment();
            ExposureTracker.bindExposure(f, mRecyclerView, this);
        }
        HomeEventHandler.sendDynamicEvent(cell, "type_custom_bg_height_change", null, "kl_home_category", DensityUtils.dpToPx(76f));
    }

    @Override
    public void postBindView(final BaseCell cell) {
        // The cell must be a DynamicCell; any other type throws ClassCastException at this cast.
        DynamicCell wrapper = (DynamicCell) cell;
        // A model cached on the cell from an earlier bind skips parsing and the copy loop.
        if (wrapper.model instanceof HomeCategoryModelV426) {
            setData((HomeCategoryModelV426) wrapper.model);
            return;
        }
        HomeCategoryModelV426 data = CellModelParser.parse(cell, HomeCategoryModelV426.class);
        List<HomeCategoryItemV426> iconList = data.iconList;
        if (iconList != null) {
            // Every item receives the row's characterColor and bgImgUrl, so all entries share one
            // text colour and one background image. A null list copies nothing and leaves the
            // adapter empty.
            for (int i = 0; i < iconList.size(); i++) {
                HomeCategoryItemV426 item = iconList.get(i);
                item.characterColor = data.characterColor;
                item.bgImgUrl = data.bgImgUrl;
            }
        }
        // Caching the parsed model is what makes the instanceof check above succeed on rebinds.
        wrapper.model = data;
        setData(data);
    }

    @Override
    public void postUnBindView(BaseCell cell) {

    }

    /**
     * The list reference goes straight to the adapter, all entries redraw, and then the
     * surrounding icon and margins update.
     */
    private void setData(HomeCategoryModelV426 data) {
        adapter.data = data.iconList;
        adapter.notifyDataSetChanged();
        updateView(data);
    }

    private void updateView(final HomeCategoryModelV426 data) {
        // A missing or unusable bgColor leaves the row transparent, the fallback passed to
        // ColorUtils.parseColor.
        setBackgroundColor(ColorUtils.parseColor(data.bgColor, Color.TRANSPARENT));
        // 分类按钮
        if (data.classifyIconView == null || !StringUtils.isNotBlank(data.classifyIconView.classifyIconUrl)) {
            // This hides the icon and divider and drops the old click listener so a previous
            // model's route cannot fire. The list's right margin is then set to 12dp.
            mIcon.setVisibility(GONE);
            mIcon.setOnClickListener(null);
            mDivider.setVisibility(GONE);
            ((MarginLayoutParams) mRecyclerView.getLayoutParams()).rightMargin = DensityUtils.dpToPx(12f);
            return;
        }
        mIcon.setVisibility(VISIBLE);
        // The icon is loaded at 42dp by 76dp, and after the shadow branch the list's right margin
        // is set to that same 42dp.
        ImageLoadUtils.loadImage(mIcon, data.classifyIconView.classifyIconUrl, DensityUtils.dpToPx(42f), DensityUtils.dpToPx(76f));
        mIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                onClassifyIconClick(data, v);
            }
        });
        if (StringUtils.isNotBlank(data.classifyIconView.classifyShadowImgUrl)) {
            mDivider.setVisibility(VISIBLE);
            // The divider is 76dp tall and as wide as that height times the shadow image's
            // width-to-height ratio. For example, 76dp at 3x density is 228px, and a ratio of 0.25
            // gives w = 57px. A failed ratio lookup leaves w at 0, so the divider gets zero width.
            int w = 0;
            try {
                float h = DensityUtils.dpToPx(76f);
                w = (int)(h * StringUtils.getImageAspectRatio(data.classifyIconView.classifyShadowImgUrl));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The width is fixed before loading, so the layout and the image request agree.
            mDivider.getLayoutParams().width = w;
            ImageLoadUtils.loadImage(mDivider, data.classifyIconView.classifyShadowImgUrl, w, DensityUtils.dpToPx(76f));
        } else {
            mDivider.setVisibility(GONE);
        }
        ((MarginLayoutParams) mRecyclerView.getLayoutParams()).rightMargin = DensityUtils.dpToPx(42f);
    }

    /**
     * data is set by setData; while it is null, getItemCount returns 0 and binds return early.
     */
    final class HomeCategoryAdapterV426 extends RecyclerView.Adapter {
        List<HomeCategoryItemV426> data;
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated without a parent, so the item root's XML layout attributes are not resolved
            // against the RecyclerView.
            View view = View.inflate(getContext(), AppResources.LayoutRes.home_category_item_v426, null);
            return new HomeCategoryViewHolderV426(view);
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            HomeCategoryViewHolderV426 viewHolder = (HomeCategoryViewHolderV426) holder;
            // Exceptions during binding are caught and ignored, so a failing item can keep part of
            // a recycled holder's old content.
            try {
                if (data == null) {
                    return;
                }
                final HomeCategoryItemV426 iconItem = data.get(position);
                viewHolder.tvTitle.setText(iconItem.title);
                // #333333 is the fallback title colour when characterColor cannot be used.
                viewHolder.tvTitle.setTextColor(ColorUtils.parseColor(iconItem.characterColor, Color.parseColor("#333333")));

                // The shared background image loads at 36dp square under a 30dp icon.
                ImageLoadUtils.loadImage(viewHolder.bgView, iconItem.bgImgUrl, DensityUtils.dpToPx(36f), DensityUtils.dpToPx(36f));
                ImageLoadUtils.loadImage(viewHolder.imageView, iconItem.imgUrl, DensityUtils.dpToPx(30f), DensityUtils.dpToPx(30f));
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The action carries the item's zone, scm, resId and its 1-based position,
                        // so the first entry reports "1".
                        BaseAction action = new SkipAction().startBuild()
                                .buildID("tab1-推荐")
                                .buildZone(iconItem.bizName)
                                .buildScm(iconItem.scmInfo)
                                .buildResId(iconItem.biMark)
                                .buildPosition(String.valueOf(position + 1)).commit();
                        // trackInfo is attached before the click is tracked and the action is
                        // passed to the router.
                        DynamicTrackHelper.attachTrackInfo(action, iconItem.trackInfo);

                        DynamicTrackHelper.trackClick(holder.itemView, iconItem.trackInfo);
                        // A blank link falls back to the classify page.
                        if (StringUtils.isNotBlank(iconItem.link)) {
                            Router.with(getContext()).url(iconItem.link).putExtra("com_quanoto_modules_track_skip_action", action).start();
                        } else {
                            Router.with(getContext()).page("classifyPage").putExtra("com_quanoto_modules_track_skip_action", action).start();
                        }
                    }
                });

                // Each item view is tagged with a single ExposureItem mirroring the click action's
                // zone, position and scm.
                DynamicTrackHelper.bindTrackInfo(viewHolder.itemView, iconItem.trackInfo);
                ExposureTrack track = new ExposureTrack();
                track.setId("tab1-推荐");
                List<ExposureItem> list = new ArrayList<>();
                ExposureItem item = new ExposureItem();
                item.Zone = iconItem.bizName;
                item.position = String.valueOf(position + 1);
                item.scm = iconItem.scmInfo;
                list.add(item);
                track.setExContent(list);
                ExposureTracker.setExposureTrack(viewHolder.itemView, track);
            } catch (Exception e) {//防止未知的异常crash
            }
        }

        @Override
        public int getItemCount() {
            return data != null ? data.size() : 0;
        }
    }

    /**
     * Holds the title, icon and background views, looked up once per holder.
     */
    final class HomeCategoryViewHolderV426 extends RecyclerView.ViewHolder {
        TextView tvTitle;
        QuanotoImageView imageView;
        QuanotoImageView bgView;

        HomeCategoryViewHolderV426(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(AppResources.IdRes.home_category_title);
            bgView = (QuanotoImageView) itemView.findViewById(AppResources.IdRes.home_category_bg);
            imageView = (QuanotoImageView) itemView.findViewById(AppResources.IdRes.home_category_img);
        }
    }

    /**
     * Only wired up by updateView once classifyIconView is known to be non-null. The position is
     * left empty because the icon is not a list entry.
     */
    final void onClassifyIconClick(HomeCategoryModelV426 data, View v) {
        BaseAction action = new SkipAction().startBuild()
                .buildID("tab1-推荐")
                .buildZone(data.classifyIconView.bizName)
                .buildScm(data.classifyIconView.scmInfo)
                .buildResId(data.classifyIconView.biMark)
                .buildPosition("").commit();
        DynamicTrackHelper.attachTrackInfo(action, data.classifyIconView.trackInfo);
        DynamicTrackHelper.trackClick(mIcon, data.classifyIconView.trackInfo);
        if (StringUtils.isNotBlank(data.classifyIconView.classifyIconLink)) {
            Router.with(getContext()).url(data.classifyIconView.classifyIconLink).putExtra("com_quanoto_modules_track_skip_action", action).start();
        } else {
            Router.with(getContext()).page("classifyPage").putExtra("com_quanoto_modules_track_skip_action", action).start();
        }
    }
}
