/*
 * Renders a home-page Tangram cell as a horizontally scrolling row of category entries, with an
 * optional classify icon and shadow image on the right. cellInited must run first: it inflates the
 * layout, creates the adapter, binds exposure tracking and sends a background-height event of
 * 60dp. postBindView then reuses or parses a HomeCategoryModel, caches it on the DynamicCell, and
 * passes it to setData, which fills the adapter and then calls updateView. Tapping an entry or the
 * icon builds a SkipAction carrying tracking data and routes to the tapped element's link, or to
 * the classify page when that link is blank.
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
import com.quanoto.modules.main.dynamic.model.HomeCategoryItem;
import com.quanoto.modules.main.dynamic.model.HomeCategoryModel;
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

public class HomeCategoryWidget extends FrameLayout implements ITangramViewLifeCycle {
    private RecyclerView mRecyclerView;
    private HomeCategoryAdapter adapter;

    /**
     * Both image views stay null until cellInited runs, and updateView uses them without checks.
     */
    private QuanotoImageView mIcon;
    private QuanotoImageView mDivider;

    public HomeCategoryWidget(Context context) {
        super(context);
    }

    public HomeCategoryWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeCategoryWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void cellInited(BaseCell cell) {
        // The layout is inflated here rather than in a constructor, so every lookup below and
        // every later setData depends on cellInited having run once; a second call would add
        // another copy of the layout to this frame.
        inflate(getContext(), AppResources.LayoutRes.home_category, this);
        mRecyclerView = (RecyclerView) findViewById(AppResources.IdRes.home_category_listview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        adapter = new HomeCategoryAdapter();
        mRecyclerView.setAdapter(adapter);
        mDivider = (QuanotoImageView) findViewById(AppResources.IdRes.home_category_divider);
        mIcon = (QuanotoImageView) findViewById(AppResources.IdRes.home_category_icon);
        // Exposure is bound only when the context is MainActivity; elsewhere the list gets no
        // binding, though onBindViewHolder still attaches an ExposureTrack to each item view.
        if (getContext() instanceof MainActivity) {
            Fragment f = ((MainActivity)getContext()).getCurrentFragment();
            ExposureTracker.bindExposure(f, mRecyclerView, this);
        }
        //默认高度为60
        HomeEventHandler.sendDynamicEvent(cell, "type_custom_bg_height_change", null, "kl_home_category", DensityUtils.dpToPx(60f));
    }

    @Override
    public void postBindView(final BaseCell cell) {
        // The cast assumes every cell bound here is a DynamicCell; any other BaseCell subclass
        // throws ClassCastException.
        DynamicCell wrapper = (DynamicCell) cell;
        // A model cached by an earlier bind is reused, so parsing and colour copying happen only
        // on the first bind of a given cell.
        if (wrapper.model instanceof HomeCategoryModel) {
            setData((HomeCategoryModel) wrapper.model);
            return;
        }
        HomeCategoryModel data = CellModelParser.parse(cell, HomeCategoryModel.class);
        List<HomeCategoryItem> iconList = data.iconList;
        if (iconList != null) {
            // Copies the row-level title and subtitle colours onto every item, so the adapter can
            // colour an entry from the item alone; with a null list nothing is copied and the
            // adapter reports zero entries.
            for (int i = 0; i < iconList.size(); i++) {
                HomeCategoryItem item = iconList.get(i);
                item.titleColor = data.titleColor;
                item.subTitleColor = data.subTitleColor;
            }
        }
        // Caching the parsed model is what lets the instanceof check above skip parsing on later
        // binds.
        wrapper.model = data;
        setData(data);
    }

    @Override
    public void postUnBindView(BaseCell cell) {

    }

    /**
     * The adapter receives the model's list by reference and redraws all entries before the icon,
     * divider and margins are updated.
     */
    private void setData(HomeCategoryModel data) {
        adapter.data = data.iconList;
        adapter.notifyDataSetChanged();
        updateView(data);
    }

    private void updateView(final HomeCategoryModel data) {
        // TRANSPARENT is the fallback passed to ColorUtils.parseColor for the row background.
        setBackgroundColor(ColorUtils.parseColor(data.bgColor, Color.TRANSPARENT));
        // With no classifyIconView or a blank icon URL, the icon and divider are hidden, and the
        // click listener is cleared so an old model's route cannot fire. The list then keeps a
        // 12dp right margin.
        if (data.classifyIconView == null || !StringUtils.isNotBlank(data.classifyIconView.classifyIconUrl)) {
            mIcon.setVisibility(GONE);
            mIcon.setOnClickListener(null);
            mDivider.setVisibility(GONE);
            ((MarginLayoutParams) mRecyclerView.getLayoutParams()).rightMargin = DensityUtils.dpToPx(12f);
            return;
        }
        mIcon.setVisibility(VISIBLE);
        // The icon is loaded at 36dp by 60dp. After the shadow branch, the list's right margin
        // becomes 36dp, which is the width the icon is loaded at.
        ImageLoadUtils.loadImage(mIcon, data.classifyIconView.classifyIconUrl, DensityUtils.dpToPx(36f), DensityUtils.dpToPx(60f));
        mIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                onClassifyIconClick(data, v);
            }
        });
        // The divider width comes from the 60dp height times the image's aspect ratio, taken as
        // width over height. For example, 60dp at 3x density is 180px, and with a ratio of 0.2
        // this gives (int)(180 * 0.2) = 36px. If the ratio lookup throws, w stays 0 and the
        // divider is laid out with zero width.
        int w = 0;
        if (StringUtils.isNotBlank(data.classifyIconView.classifyShadowImgUrl)) {
            mDivider.setVisibility(VISIBLE);
            try {
                float h = DensityUtils.dpToPx(60f);
                w = (int)(h * StringUtils.getImageAspectRatio(data.classifyIconView.classifyShadowImgUrl));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The width is set before the load so that the layout and the image request use the
            // same width.
            mDivider.getLayoutParams().width = w;
            ImageLoadUtils.loadImage(mDivider, data.classifyIconView.classifyShadowImgUrl, w, DensityUtils.dpToPx(60f));
        } else {
            mDivider.setVisibility(GONE);
        }
        ((MarginLayoutParams) mRecyclerView.getLayoutParams()).rightMargin = DensityUtils.dpToPx(36f);
    }

    /**
     * setData assigns data directly; null means zero items.
     */
    final class HomeCategoryAdapter extends RecyclerView.Adapter {
        List<HomeCategoryItem> data;
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflating with a null parent means the XML root's layout attributes are not resolved
            // against the RecyclerView.
            View view = View.inflate(getContext(), AppResources.LayoutRes.home_category_item, null);
            return new HomeCategoryViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            HomeCategoryViewHolder viewHolder = (HomeCategoryViewHolder) holder;
            // Any exception while binding is caught and ignored, which can leave a recycled holder
            // partly rebound.
            try {
                if (data == null) {
                    return;
                }
                final HomeCategoryItem iconItem = data.get(position);
                viewHolder.tvTitle.setText(iconItem.title);
                viewHolder.subTitleView.setText(iconItem.subTitle);
                // When the item's colour cannot be used, titles fall back to #333333 and subtitles
                // to #999999.
                viewHolder.tvTitle.setTextColor(ColorUtils.parseColor(iconItem.titleColor, Color.parseColor("#333333")));
                viewHolder.subTitleView.setTextColor(ColorUtils.parseColor(iconItem.subTitleColor, Color.parseColor("#999999")));
                // Only the first entry hides its leading divider, so separators fall only between
                // entries. Both branches are needed because recycled holders keep the visibility
                // they had before.
                if (position == 0) {
                    viewHolder.divider.setVisibility(View.GONE);
                } else {
                    viewHolder.divider.setVisibility(View.VISIBLE);
                }
                ImageLoadUtils.loadImage(viewHolder.imageView, iconItem.imgUrl, DensityUtils.dpToPx(27f), DensityUtils.dpToPx(27f));
                // The reported position is 1-based and captured when the holder is bound, so the
                // third entry sends "3".
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BaseAction action = new SkipAction().startBuild()
                                .buildID("tab1-推荐")
                                .buildZone(iconItem.bizName)
                                .buildScm(iconItem.scmInfo)
                                .buildResId(iconItem.biMark)
                                .buildPosition(String.valueOf(position + 1)).commit();
                        // The item's trackInfo is attached to the action before the click is
                        // tracked and before routing, so the destination receives the same
                        // tracking data.
                        DynamicTrackHelper.attachTrackInfo(action, iconItem.trackInfo);

                        DynamicTrackHelper.trackClick(holder.itemView, iconItem.trackInfo);
                        // A blank item link sends the user to the classify page instead.
                        if (StringUtils.isNotBlank(iconItem.link)) {
                            Router.with(getContext()).url(iconItem.link).putExtra("com_quanoto_modules_track_skip_action", action).start();
                        } else {
                            Router.with(getContext()).page("classifyPage").putExtra("com_quanoto_modules_track_skip_action", action).start();
                        }
                    }
                });

                // Each item view gets one ExposureItem whose zone, 1-based position and scm match
                // the click action.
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
     * Child views are looked up once per holder and reused across rebinds.
     */
    final class HomeCategoryViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;
        TextView subTitleView;
        QuanotoImageView imageView;
        View divider;

        HomeCategoryViewHolder(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(AppResources.IdRes.home_category_title);
            subTitleView = (TextView) itemView.findViewById(AppResources.IdRes.home_category_benefit);
            imageView = (QuanotoImageView) itemView.findViewById(AppResources.IdRes.home_category_img);
            divider = itemView.findViewById(AppResources.IdRes.home_category_divider);
        }
    }

    /**
     * Reached only through the listener set in updateView, after classifyIconView has been checked
     * as non-null. The position is an empty string because the icon is not part of the list.
     */
    final void onClassifyIconClick(HomeCategoryModel data, View v) {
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
