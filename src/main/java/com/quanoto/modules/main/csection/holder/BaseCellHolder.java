/*
 * Binds a BaseCellModel to a list cell's title and two icons, and reports exposure and click
 * tracking for it. bindVM stores the model and then runs applyBasic, the applyDataModel hook and
 * bindUTExposureData in that order, so subclasses see the title and icons already set.
 * onHolderCreated must run before binding or clicks. It stores the adapter and, when the adapter's
 * dotter is a PageTrackInfo, the page context that every tracking path and getSkipAction need;
 * without that context they return early or return null. A click goes through onClick to the
 * onViewClick hook and then to click tracking, and subclasses use getSkipAction to attach tracking
 * data when they navigate.
 */
package com.quanoto.modules.main.csection.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.quanoto.modules.brick.adapter.comm.CommAdapterHost;
import com.quanoto.modules.brick.adapter.comm.CommViewHolder;
import com.quanoto.modules.brick.image.ImageOptions2;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.main.csection.model.BaseCellModel;
import com.quanoto.modules.main.csection.model.SimilarCellModel;
import com.quanoto.modules.main.csection.model.SimilarChildCellModel;
import com.quanoto.modules.track.BaseAction;
import com.quanoto.modules.track.SkipAction;
import com.quanoto.modules.track.TrackHelper;
import com.quanoto.modules.track.UTTrackHelper;
import com.quanoto.modules.track.ut.UTClickAction;

import app.image2.ImageLoaderManager;
import app.home.section.PageTrackInfo;

import java.util.HashMap;

public class BaseCellHolder extends CommViewHolder<BaseCellModel> implements View.OnClickListener {
    /**
     * Null unless the adapter's dotter is a PageTrackInfo; while it is null, exposure and click
     * tracking do nothing and getSkipAction returns null.
     */
    protected PageTrackInfo mDotContextProxy;
    /**
     * Model from the latest bindVM; onClick ignores clicks until it is set, and track and
     * getSkipAction read it at click time.
     */
    protected BaseCellModel mBaseData;
    protected CommAdapterHost mAdapter;

    protected TextView mBaseTitle;
    protected QuanotoImageView mBaseBigIcon;
    protected QuanotoImageView mBaseBottomIcon;

    public BaseCellHolder(View view) {
        super(view);
        // Any of these three can be null if the layout lacks the id; HolderUtils skips a null
        // title view and returns no image builder for a null icon.
        mBaseTitle = (TextView) view.findViewById(R.id.tv_base_title);
        mBaseBigIcon = (QuanotoImageView) view.findViewById(R.id.iv_base_big_icon);
        mBaseBottomIcon = (QuanotoImageView) view.findViewById(R.id.iv_base_bottom_icon);
        // Subclasses may replace this listener, as SimilarHolder does, but clicks still need to
        // reach onClick for the hook and tracking to run.
        view.setOnClickListener(this);
    }

    // 签名说明：覆写该方法，可定制BigIcon显示逻辑
    public ImageOptions2 getBigIconBuilder(BaseCellModel data) {
        // applyBasic calls this only when the model's big-icon flag is 0; returning null loads
        // nothing into the big icon.
        return null;
    }

    // 签名说明：覆写该方法，可定制BottomIcon显示逻辑
    public ImageOptions2 getBottomIconBuilder(BaseCellModel data) {
        // Same contract as the big-icon getter, consulted only when the model's bottom flag is 0.
        return null;
    }

    // 签名说明：覆写该方法，可定制SmallIcon显示逻辑
    public ImageOptions2 getSmallIconBuilder(BaseCellModel data) {
        return null;
    }

    // 签名说明：覆写该方法，可定制UserIcon显示逻辑
    public ImageOptions2 getUserIconBuilder(BaseCellModel data) {
        return null;
    }

    // 签名说明：覆写该方法，可用于全局性图像效果定制
    public void initBigIconBuilder(ImageOptions2 builder) {

    }

    // 签名说明：覆写该方法，可用于全局性图像效果定制
    public void initBottomIconBuilder(ImageOptions2 builder) {

    }

    // 签名说明：覆写该方法，可用于全局性图像效果定制
    public void initSmallIconBuilder(ImageOptions2 builder) {

    }

    // 签名说明：覆写该方法，可用于业务数据的绑定
    public void applyDataModel(BaseCellModel data) {
    }

    // 签名说明：覆写该方法，可自定义点击事件
    public void onViewClick(Context context, View view, int id, BaseCellModel data) {
    }

    // 签名说明：覆写该方法，可添加额外的点击事件跳转信息
    public void applySkipActionBuilder(BaseAction.ActionBuilder builder) {

    }

    public void onHolderCreated(CommAdapterHost adapter) {
        mAdapter = adapter;
        if (adapter.getDotter() instanceof PageTrackInfo) {
            mDotContextProxy = (PageTrackInfo) adapter.getDotter();
        }
    }

    @Override
    public void bindVM(BaseCellModel modelObject, int position, CommAdapterHost adapter) {
        // Must be stored before bindUTExposureData runs, because that method reads the log map
        // from mBaseData rather than from its argument.
        this.mBaseData = modelObject;
        applyBasic(modelObject);
        applyDataModel(modelObject);
        bindUTExposureData(modelObject, position);
    }

    public void applyBasic(BaseCellModel model) {
        HolderUtils.setTitleText(mBaseTitle, model.getBaseTitle());
        ImageOptions2 builder;
        // Big Icon
        if (model.getBaseBigIconFlag() != 0) {
            builder = HolderUtils.createImageBuilder(mBaseBigIcon, model.getBaseBigIconUrl(), model.getBaseBigIconFlag());
        } else {
            builder = getBigIconBuilder(model);
        }
        // The init hook runs on builders from both sources, so a subclass's global image tweaks
        // are applied before the image is requested.
        if (builder != null) {
            initBigIconBuilder(builder);
            ImageLoaderManager.displayImage(builder);
        }
        // Bottom Icon
        int flags = model.getBaseBottomFlag();
        if (flags != 0) {
            // The same builder variable is reused, so a null from the bottom path never loads the
            // big-icon builder a second time.
            builder = HolderUtils.createImageBuilder(mBaseBottomIcon, model.getBaseBottomIconUrl(), flags);
        } else {
            builder = getBottomIconBuilder(model);
        }
        if (builder != null) {
            initBottomIconBuilder(builder);
            ImageLoaderManager.displayImage(builder);
        }
    }

    public void bindUTExposureData(BaseCellModel model, int position) {
        if (model == null) {
            return;
        }
        if (mDotContextProxy == null) {
            return;
        }
        // Similar models get a position such as "3_real_time_rec_" followed by getDataFrom() for
        // adapter position 2; every other model gets the plain 1-based position "3".
        if (!(model instanceof SimilarCellModel) && !(model instanceof SimilarChildCellModel)) {
            // Exceptions from building or sending the exposure event are caught here, so a
            // tracking exception does not interrupt binding.
            try {
                String utscm = "";
                if (model.trackInfo != null) {
                    utscm = model.trackInfo.getUtScm();
                }
                String logMap = "";
                if (mBaseData.trackInfo != null) {
                    logMap = mBaseData.trackInfo.getUtLogMap();
                }
                HashMap<String, String> map = new HashMap<>();
                map.put("utlogmap", logMap);
                UTTrackHelper.exposeWithMap(itemView, mDotContextProxy.pageName, String.valueOf(position + 1), utscm, map);
            } catch (Exception e) {
            }
        } else {
            try {
                String utscm = "";
                if (model.trackInfo != null) {
                    utscm = model.trackInfo.getUtScm();
                }
                String logMap = "";
                if (mBaseData.trackInfo != null) {
                    logMap = mBaseData.trackInfo.getUtLogMap();
                }
                HashMap<String, String> map = new HashMap<>();
                map.put("utlogmap", logMap);
                if (model instanceof SimilarCellModel) {
                    UTTrackHelper.exposeWithMap(itemView, mDotContextProxy.pageName, (position + 1) + "_real_time_rec_" + ((SimilarCellModel) model).getDataFrom(), utscm, map);
                } else {
                    UTTrackHelper.exposeWithMap(itemView, mDotContextProxy.pageName, (position + 1) + "_real_time_rec_" + ((SimilarChildCellModel) model).getDataFrom(), utscm, map);
                }
            } catch (Exception e) {
            }
        }

    }

    /**
     * 1-based slot used in tracking positions; EmbedChildHolder overrides it to report the
     * position handed over by its parent cell.
     */
    public int getDotPosition() {
        return getAdapterPosition() + 1;
    }

    private void track(Context context) {
        if (mDotContextProxy == null) {
            return;
        }
        // This branch goes through getDotPosition, so an override changes the reported click
        // position for similar models.
        if (mBaseData instanceof SimilarCellModel || mBaseData instanceof SimilarChildCellModel) {
            String utscm = "";
            if (mBaseData.trackInfo != null) {
                utscm = mBaseData.trackInfo.getUtScm();
            }
            String logMap = "";
            if (mBaseData.trackInfo != null) {
                logMap = mBaseData.trackInfo.getUtLogMap();
            }
            if (this.mBaseData instanceof SimilarCellModel) {
                TrackHelper.trackAction(context, new UTClickAction()
                        .startBuild()
                        .buildUTBlock(mDotContextProxy.pageName)
                        .builderUTPosition(getDotPosition() + "_real_time_rec_" + ((SimilarCellModel) mBaseData).getDataFrom())
                        .buildUTScm(utscm)
                        .buildUTLogMap(logMap)
                        .commit());
            } else {
                TrackHelper.trackAction(context, new UTClickAction()
                        .startBuild()
                        .buildUTBlock(mDotContextProxy.pageName)
                        .builderUTPosition(getDotPosition() + "_real_time_rec_" + ((SimilarChildCellModel) mBaseData).getDataFrom())
                        .buildUTScm(utscm)
                        .buildUTLogMap(logMap)
                        .commit());
            }
        } else {
            try {
                String utscm = "";
                if (mBaseData.trackInfo != null) {
                    utscm = mBaseData.trackInfo.getUtScm();
                }
                String logMap = "";
                if (mBaseData.trackInfo != null) {
                    logMap = mBaseData.trackInfo.getUtLogMap();
                }
                // Plain cells compute getAdapterPosition()+1 directly, so overriding
                // getDotPosition does not affect their click position.
                TrackHelper.trackAction(context, new UTClickAction()
                        .startBuild()
                        .buildUTBlock(mDotContextProxy.pageName)
                        .builderUTPosition(String.valueOf(getAdapterPosition() + 1))
                        .buildUTScm(utscm)
                        .buildUTLogMap(logMap)
                        .commit());
            } catch (Exception e) {
            }
        }
    }

    public final BaseAction getSkipAction() {
        // Returns null before the first bind or when no page context was found in onHolderCreated.
        if (mBaseData == null || mDotContextProxy == null) {
            return null;
        }
        // Set before the hook at the end, so applySkipActionBuilder can overwrite it, as
        // EmbedChildHolder does.
        String position = String.valueOf(getAdapterPosition() + 1);
        BaseAction.ActionBuilder builder = new SkipAction().startBuild()
                .buildZone(mDotContextProxy.getStatisticPageType())
                .buildPosition(position)
                .buildID(mDotContextProxy.getStatisticPageID())
                .buildScm(mBaseData.getScmInfo());
        if (mBaseData instanceof SimilarCellModel || mBaseData instanceof SimilarChildCellModel) {
            builder.buildUTBlock(mDotContextProxy.pageName);
            if (this.mBaseData instanceof SimilarCellModel) {
                builder.builderUTPosition(getDotPosition() + "_real_time_rec_" + ((SimilarCellModel) mBaseData).getDataFrom());
            } else {
                builder.builderUTPosition(getDotPosition() + "_real_time_rec_" + ((SimilarChildCellModel) mBaseData).getDataFrom());
            }

        } else {
            builder.buildUTBlock(mDotContextProxy.pageName);
            builder.builderUTPosition(String.valueOf(getAdapterPosition() + 1));
        }
        String utscm = "";
        if (mBaseData.trackInfo != null) {
            utscm = mBaseData.trackInfo.getUtScm();
        }
        String logMap = "";
        if (mBaseData.trackInfo != null) {
            logMap = mBaseData.trackInfo.getUtLogMap();
        }
        builder.buildUTScm(utscm);
        builder.buildUTLogMap(logMap);
        // BiMark is added only when present; a null or empty mark leaves the builder without one.
        if (!TextUtils.isEmpty(mBaseData.getBiMark())) {
            builder.buildBiMark(mBaseData.getBiMark());
        }
        // The hook runs last, so subclass values override the defaults above; commit then produces
        // the finished action.
        applySkipActionBuilder(builder);
        return builder.commit();
    }

    @Override
    public void onClick(View view) {
        if (mBaseData == null) {
            return;
        }
        Context context = view.getContext();
        if (context == null) {
            return;
        }
        // onViewClick runs before click tracking, so a subclass that starts navigation there does
        // so before the click event is sent.
        onViewClick(context, view, view.getId(), mBaseData);
        track(context);
    }
}
