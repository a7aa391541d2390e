/*
 * Binds one home feed cell (HomeCSectionCellBase) to a fixed set of optional title, label,
 * description, user and icon views, and reports exposure and click events for it. bindVM stores
 * the cell in mBaseData, styles the label, fills text and images through applyBasic, then calls
 * the subclass hook applyDataModel and sends the UT exposure event. Subclasses customise behaviour
 * by overriding the protected hooks: image request builders and initialisers, applyDataModel,
 * onViewClick, applyExposeTrackItem and applySkipActionBuilder. onHolderCreated must run before
 * binding, because every tracking path reads the statistics context it stores. A long press opens
 * the mask view when the layout has one.
 */
package com.quanoto.modules.main.csection.holder;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.main.csection.LabelStyleProvider;
import com.quanoto.modules.main.csection.helper.DotContextProxy;
import com.quanoto.modules.main.csection.model.HomeCSectionCellBase;
import com.quanoto.modules.main.csection.model.HomeCSectionCellSimilar;
import com.quanoto.modules.main.csection.model.HomeCSectionCellSimilarChild;
import com.quanoto.modules.main.csection.widget.homecmask.HomeCMackView;
import com.quanoto.modules.main.csection.widget.homecmask.HomeCMaskPresenter;
import com.quanoto.modules.main.manager.CartSpacingHelper;
import com.quanoto.modules.statistics.StatisticsContext;
import com.quanoto.modules.statistics.track.ExposureItem;
import com.quanoto.modules.statistics.track.ExposureTrack;
import com.quanoto.modules.track.BaseAction;
import com.quanoto.modules.track.ClickTracker;
import com.quanoto.modules.track.ExposureTracker;
import com.quanoto.modules.track.SkipAction;
import com.quanoto.modules.track.ut.UTClickAction;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 定义布局元素
 * base_title ,base_label,base_desc,base_image,base_small_icon,
 * user_name, user_icon,base_bottom_icon
 */
public class CSectionBaseHolder extends BaseViewHolder<HomeCSectionCellBase>
        implements View.OnClickListener {

    /**
     * The most recently bound cell; click, long-press and skip-action code all read it rather than
     * taking the cell as an argument.
     */
    protected HomeCSectionCellBase mBaseData;
    protected AdapterContext mAdapter;
    /**
     * Statistics context taken from the adapter in onHolderCreated; while it is null, exposure
     * tracks and skip actions come back null and UT exposure is skipped.
     */
    protected StatisticsContext mDotContextProxy;

    protected TextView mBaseTitle;
    protected TextView mBaseLabel;
    protected TextView mBaseDesc;
    protected QuanotoImageView mBaseBigIcon;
    protected QuanotoImageView mBaseSmallIcon;
    protected TextView mBaseUserName;
    protected QuanotoImageView mBaseUserIcon;
    protected QuanotoImageView mBaseBottomIcon;

    /**
     * Optional mask overlay; the long-press behaviour exists only when the layout contains it.
     */
    protected HomeCMackView mHomeCMackView;

    static {
        ReportUtil.addClassCallTime(-238781004);
        ReportUtil.addClassCallTime(-1201612728);
    }

    public CSectionBaseHolder(View itemView) {
        super(itemView);
        mBaseTitle = (TextView)itemView.findViewById(R.id.am0);
        mBaseLabel = (TextView)itemView.findViewById(R.id.c7g);
        mBaseDesc = (TextView)itemView.findViewById(R.id.c7n);
        mBaseBigIcon = (QuanotoImageView)itemView.findViewById(R.id.c6y);

        mBaseSmallIcon = (QuanotoImageView)itemView.findViewById(R.id.c7f);
        mBaseUserName = (TextView)itemView.findViewById(R.id.c7a);
        mBaseUserIcon = (QuanotoImageView)itemView.findViewById(R.id.c7_);
        mBaseBottomIcon = (QuanotoImageView)itemView.findViewById(R.id.c79);

        mHomeCMackView = (HomeCMackView)itemView.findViewById(R.id.c7m);
        // The long-click listener is attached only when the mask view exists, so layouts without
        // it get no long-press handling.
        if (mHomeCMackView != null) {
            itemView.setOnLongClickListener(mOnLongClickListener);
        }
    }

    /**
     * Captures the adapter and its item listener; sendAction in the long-press callback and all
     * tracking depend on these being set first.
     */
    public void onHolderCreated(AdapterContext adapter) {
        mAdapter = adapter;
        mDotContextProxy = adapter.getItemListener();
    }

    /**
     * Subclass hook that adds fields to the single exposure item before it is stored in the track;
     * empty by default.
     */
    protected void applyExposeTrackItem(final HomeCSectionCellBase data, ExposureItem exposureItem) {

    }

    @Override
    protected ExposureTrack bindExposureTrack(final HomeCSectionCellBase data, int position, ExposureTrack exposureTrack) {
        if (data == null || mDotContextProxy == null) {
            return null;
        }

        List<ExposureItem> exposureItems = new ArrayList<>();
        ExposureItem exposureItem = new ExposureItem();
        exposureItem.Zone = mDotContextProxy.getStatisticPageType();
        // Positions are reported 1-based; adapter position 0 becomes "1".
        exposureItem.position = String.valueOf(position + 1);
        exposureItem.scm = data.getScmInfo();
        String biRId = data.getBiMark();
        // resId is left unset when the cell has no BI mark, rather than set to an empty string.
        if (!TextUtils.isEmpty(biRId)) {
            exposureItem.resId = biRId;
        }

        // Runs after the default fields are set, so a subclass can overwrite zone, position or
        // scm.
        applyExposeTrackItem(data, exposureItem);

        exposureItems.add(exposureItem);

        // The page ID comes from the statistics context, not from the cell.
        exposureTrack.setExContent(exposureItems);
        exposureTrack.setId(mDotContextProxy.getStatisticPageID());

        return exposureTrack;
    }

    @Override
    public void bindVM(HomeCSectionCellBase data, int position, AdapterContext adapter) {

        mBaseData = data;

        // Label styling applies only to cells that implement LabelStyleProvider; a null background
        // leaves whatever background the view already has.
        if (mBaseLabel != null && mBaseData instanceof LabelStyleProvider) {
            LabelStyleProvider p = (LabelStyleProvider)mBaseData;
            GradientDrawable gradientDrawable = p.getLabelBackground();
            if (gradientDrawable != null) {
                mBaseLabel.setBackground(gradientDrawable);
            }
            int textColor = p.getLabelTextColor();
            // A text colour of 0 is treated as "not provided", so fully transparent black cannot
            // be applied this way.
            if (textColor != 0) {
                mBaseLabel.setTextColor(textColor);
            }
        }

        applyBasic(data);
        applyDataModel(data);

        bindUTExposureData(data, position);
    }

    public void bindUTExposureData(HomeCSectionCellBase data, int position) {
        // UT exposure needs the utBlock that only DotContextProxy carries; other statistics
        // contexts send nothing.
        if (data == null || mDotContextProxy == null || !(mDotContextProxy instanceof DotContextProxy)) {
            return;
        }
        // Similar-item cells get a tagged position, e.g. adapter position 2 with data source "x"
        // gives "3_real_time_rec_x"; other cells use the plain 1-based position, here "3".
        if (data instanceof HomeCSectionCellSimilar || data instanceof HomeCSectionCellSimilarChild) {
            try {
                String utScm = data.trackInfo == null ? "" : data.trackInfo.getUtScm();
                // The log map is read from mBaseData, which equals data when this is called from
                // bindVM; a missing trackInfo yields empty strings.
                String utLogMap = mBaseData.trackInfo == null ? "" : mBaseData.trackInfo.getUtLogMap();
                HashMap<String, String> utMap = new HashMap<>();
                utMap.put("utlogmap", utLogMap);
                if (data instanceof HomeCSectionCellSimilar) {
                    ExposureTracker.trackExposure(itemView, ((DotContextProxy) mDotContextProxy).utBlock, position + 1 + "_real_time_rec_" + ((HomeCSectionCellSimilar) data).getDataFrom(), utScm, utMap);
                } else {
                    ExposureTracker.trackExposure(itemView, ((DotContextProxy) mDotContextProxy).utBlock, position + 1 + "_real_time_rec_" + ((HomeCSectionCellSimilarChild) data).getDataFrom(), utScm, utMap);
                }
            } catch (Exception ignored) {
            }
        } else {
            try {
                String utScm = data.trackInfo == null ? "" : data.trackInfo.getUtScm();
                String utLogMap = mBaseData.trackInfo == null ? "" : mBaseData.trackInfo.getUtLogMap();
                HashMap<String, String> utMap = new HashMap<>();
                utMap.put("utlogmap", utLogMap);
                ExposureTracker.trackExposure(itemView, ((DotContextProxy) mDotContextProxy).utBlock, String.valueOf(position + 1), utScm, utMap);
            } catch (Exception ignored) {

            }
        }
    }

    /**
     * Each image slot follows the same rule: a non-zero flag builds the request from the cell's
     * URL through CSectionDimens, otherwise the subclass builder is asked, and the slot's init
     * hook runs only on a non-null request just before loading.
     */
    protected void applyBasic(HomeCSectionCellBase data) {
        CSectionDimens.bindText(mBaseTitle, data.getBaseTitle());
        CSectionDimens.bindText(mBaseLabel, data.getBaseLabel());
        CSectionDimens.bindText(mBaseUserName, data.getBaseUserName());
        CSectionDimens.bindText(mBaseDesc, data.getBaseDesc());

        ImageRequest bigIconRequest;
        int bigIconFlagType = data.getBaseBigIconFlag();
        if (bigIconFlagType != 0) {
            bigIconRequest = CSectionDimens.createImageRequest(mBaseBigIcon, data.getBaseBigIconUrl(), bigIconFlagType);
        } else {
            bigIconRequest = getBigIconBuilder(data);
        }
        // A null request means the slot is not loaded at all and its init hook is not called.
        if (bigIconRequest != null) {
            initBigIconBuilder(bigIconRequest);
            ImageLoader.load(bigIconRequest);
        }

        ImageRequest smallIconRequest;
        int smallIconFlagType = data.getBaseSmallIconFlag();
        if (smallIconFlagType != 0) {
            smallIconRequest = CSectionDimens.createImageRequest(mBaseSmallIcon, data.getBaseSmallIconUrl(), smallIconFlagType);
        } else {
            smallIconRequest = getSmallIconBuilder(data);
        }

        if (smallIconRequest != null) {
            initSmallIconBuilder(smallIconRequest);
            ImageLoader.load(smallIconRequest);
        }

        ImageRequest userIconRequest;
        int userIconFlagType = data.getBaseUserIconFlag();
        if (userIconFlagType != 0) {
            userIconRequest = CSectionDimens.createImageRequest(mBaseUserIcon, data.getBaseUserIconUrl(), userIconFlagType);
        } else {
            userIconRequest = getUserIconBuilder(data);
        }
        if (userIconRequest != null) {
            initUserIconBuilder(userIconRequest);
            ImageLoader.load(userIconRequest);
        }

        ImageRequest bottomIconRequest;
        int bottomIconFlagType = data.getBaseBottomFlag();
        if (bottomIconFlagType != 0) {
            bottomIconRequest = CSectionDimens.createImageRequest(mBaseBottomIcon, data.getBaseBottomIconUrl(), bottomIconFlagType);
        } else {
            bottomIconRequest = getBottomIconBuilder(data);
        }
        if (bottomIconRequest != null) {
            initBottomIconBuilder(bottomIconRequest);
            ImageLoader.load(bottomIconRequest);
        }
    }

    /**
     * Subclass hook for type-specific fields, called after applyBasic on every bind; empty here.
     */
    protected void applyDataModel(HomeCSectionCellBase data) {

    }

    /**
     * Default image builders return null, so a slot with flag 0 loads nothing unless a subclass
     * overrides its builder.
     */
    protected ImageRequest getBigIconBuilder(HomeCSectionCellBase data) {
        return null;
    }

    protected ImageRequest getSmallIconBuilder(HomeCSectionCellBase data) {
        return null;
    }

    protected ImageRequest getUserIconBuilder(HomeCSectionCellBase data) {
        return null;
    }

    protected ImageRequest getBottomIconBuilder(HomeCSectionCellBase data) {
        return null;
    }

    /**
     * Init hooks adjust a request just before ImageLoader.load; big, small and bottom icons are
     * left unchanged by default.
     */
    protected void initBigIconBuilder(ImageRequest builder) {

    }

    protected void initSmallIconBuilder(ImageRequest builder) {

    }

    protected void initUserIconBuilder(ImageRequest builder) {
        // The user avatar shows the same drawable while loading and when loading fails.
        builder.placeholder(R.drawable.b3w);
        builder.error(R.drawable.b3w);
    }

    protected void initBottomIconBuilder(ImageRequest builder) {

    }

    /**
     * Builds the skip action that subclasses pass along when navigating; returns null when no cell
     * is bound or onHolderCreated has not run.
     */
    protected final BaseAction getSkipAction() {
        if (mBaseData == null || mDotContextProxy == null) {
            return null;
        }

        // 1-based adapter position as a string, e.g. position 4 becomes "5".
        String dotPositon = String.valueOf(getAdapterPosition() + 1);

        BaseAction.ActionBuilder actionBuilder = new SkipAction()
                .startBuild()
                .buildZone(mDotContextProxy.getStatisticPageType())
                .buildPosition(dotPositon)
                .buildID(mDotContextProxy.getStatisticPageID())
                .buildScm(mBaseData.getScmInfo());
        // UT block, position, scm and log map are added only when the context is a
        // DotContextProxy, using the same position format as the exposure event so clicks and
        // exposures match.
        if (mDotContextProxy instanceof DotContextProxy) {
            if (mBaseData instanceof HomeCSectionCellSimilar || mBaseData instanceof HomeCSectionCellSimilarChild) {
                actionBuilder.buildUTBlock(((DotContextProxy) mDotContextProxy).utBlock);
                if (mBaseData instanceof HomeCSectionCellSimilar) {
                    actionBuilder.builderUTPosition(getDotPosition() + "_real_time_rec_" + ((HomeCSectionCellSimilar) mBaseData).getDataFrom());
                } else {
                    actionBuilder.builderUTPosition(getDotPosition() + "_real_time_rec_" + ((HomeCSectionCellSimilarChild) mBaseData).getDataFrom());
                }
            } else {
                actionBuilder.buildUTBlock(((DotContextProxy) mDotContextProxy).utBlock);
                actionBuilder.builderUTPosition(String.valueOf(getAdapterPosition() + 1));
            }
            // Missing trackInfo gives empty strings instead of nulls.
            String utScm = mBaseData.trackInfo == null ? "" : mBaseData.trackInfo.getUtScm();
            String utLogMap = mBaseData.trackInfo == null ? "" : mBaseData.trackInfo.getUtLogMap();
            actionBuilder.buildUTScm(utScm);
            actionBuilder.buildUTLogMap(utLogMap);
        }
        if (!TextUtils.isEmpty(mBaseData.getBiMark())) {
            actionBuilder.buildBiMark(mBaseData.getBiMark());
        }
        // The subclass hook runs last, just before commit, so it can override any field set above.
        applySkipActionBuilder(actionBuilder);

        return actionBuilder.commit();
    }

    protected void applySkipActionBuilder(BaseAction.ActionBuilder builder) {

    }

    /**
     * Same 1-based value as the other position strings in this class.
     */
    public int getDotPosition() {
        return getAdapterPosition() + 1;
    }

    @Override
    public void onClick(View v) {
        // Nothing is done until a cell has been bound.
        if (mBaseData == null) {
            return;
        }

        Context context = v.getContext();
        if (context != null) {
            // The subclass click handling (usually navigation) runs before tracking, so a tracking
            // failure cannot stop it.
            onViewClick(context, v, v.getId(), mBaseData);
            if (mBaseData instanceof HomeCSectionCellSimilar || mBaseData instanceof HomeCSectionCellSimilarChild) {
                // Any exception while building or sending the click event is swallowed; the
                // position format matches the exposure event.
                try {
                String utScm = mBaseData.trackInfo == null ? "" : mBaseData.trackInfo.getUtScm();
                String utLogMap = mBaseData.trackInfo == null ? "" : mBaseData.trackInfo.getUtLogMap();
                if (mBaseData instanceof HomeCSectionCellSimilar) {
                    ClickTracker.trackClick(context, new UTClickAction().startBuild()
                            .buildUTBlock(((DotContextProxy) mDotContextProxy).utBlock)
                            .builderUTPosition(getDotPosition() + "_real_time_rec_" + ((HomeCSectionCellSimilar) mBaseData).getDataFrom())
                            .buildUTScm(utScm)
                            .buildUTLogMap(utLogMap)
                            .commit()
                    );
                } else {
                    ClickTracker.trackClick(context, new UTClickAction().startBuild()
                            .buildUTBlock(((DotContextProxy) mDotContextProxy).utBlock)
                            .builderUTPosition(getDotPosition() + "_real_time_rec_" + ((HomeCSectionCellSimilarChild) mBaseData).getDataFrom())
                            .buildUTScm(utScm)
                            .buildUTLogMap(utLogMap)
                            .commit()
                    );
                }
                } catch (Exception ignored) {
                }
            } else {
                try {
                    String utScm = mBaseData.trackInfo == null ? "" : mBaseData.trackInfo.getUtScm();
                    String utLogMap = mBaseData.trackInfo == null ? "" : mBaseData.trackInfo.getUtLogMap();
                    ClickTracker.trackClick(context, new UTClickAction().startBuild()
                            .buildUTBlock(((DotContextProxy) mDotContextProxy).utBlock)
                            .builderUTPosition(String.valueOf(getAdapterPosition() + 1))
                            .buildUTScm(utScm)
                            .buildUTLogMap(utLogMap)
                            .commit()
                    );
                } catch (Exception ignored) {

                }
            }
        }
    }

    protected void onViewClick(Context context, View v, int id, HomeCSectionCellBase data) {

    }

    /**
     * Shows the mask overlay for the bound cell on long press and records when it was shown.
     */
    private View.OnLongClickListener mOnLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            boolean ret = false;
            // Acts only while the mask is hidden; a long press while it is already visible returns
            // false and is not consumed.
            if (mHomeCMackView != null && mHomeCMackView.getVisibility() != View.VISIBLE) {
                String position = String.valueOf(getAdapterPosition() + 1);

                // One timestamp is given to both the mask view and CartSpacingHelper so both
                // record the same moment.
                long similarTimestamp = System.currentTimeMillis();
                // The callback reads getAdapterPosition when it fires, not when the mask was
                // opened, so it uses the cell's position at that later time.
                mHomeCMackView.setData(mBaseData, position,
                        () -> sendAction(mAdapter, getAdapterPosition(), 1));
                mHomeCMackView.setSimilarTimestamp(similarTimestamp);
                mHomeCMackView.setVisibility(View.VISIBLE);

                CartSpacingHelper.saveTimestamp(similarTimestamp);
                HomeCMaskPresenter.show(getContext(), position, mBaseData);

                // Returning true consumes the long press so no click follows.
                ret = true;
            }
            return ret;
        }
    };

}
