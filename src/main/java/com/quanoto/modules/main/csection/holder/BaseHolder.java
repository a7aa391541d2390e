/*
 * Base view holder for section cells: it binds a BaseCellModel's title and two icons, reports
 * exposure and click tracking, and builds a skip action for navigation. Binding goes through
 * bindVM, which stores the model in mBaseData, fills the basic views, calls the applyDataModel
 * hook and then binds UT exposure. Clicks and getSkipAction later read that stored model. All
 * tracking depends on mDotContextProxy, which onHolderCreated sets only when the adapter's item
 * listener is a DotContext, so that call must happen before any tracking can work. Subclasses
 * change behaviour through empty or null-returning hooks for icons, click handling, exposure items
 * and the skip action builder.
 */
package com.quanoto.modules.main.csection.holder;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.main.csection.model.BaseCellModel;
import com.quanoto.modules.main.csection.model.SimilarCellModel;
import com.quanoto.modules.main.csection.model.SimilarChildCellModel;
import com.quanoto.modules.statistics.track.ExposureItem;
import com.quanoto.modules.statistics.track.ExposureTrack;
import com.quanoto.modules.track.BaseAction;
import com.quanoto.modules.track.SkipAction;
import com.quanoto.modules.track.ut.UTClickAction;
import com.taobao.codetrack.sdk.util.ReportUtil;

import app.shared.base.env.AppEnv;
import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import app.shared.core.brick.image.ImageBuilder;
import app.shared.core.home.section.dot.DotContext;
import app.shared.core.home.section.view.CellViewHelper;
import app.shared.core.image.ImageLoader;
import app.shared.core.track.ClickTracker;
import app.shared.core.track.ExposureTracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 组件基类 Holder
 */
public class BaseHolder extends BaseViewHolder<BaseCellModel> implements View.OnClickListener {
    /**
     * Views looked up once in the constructor; findViewById returns null when the inflated layout
     * lacks the id.
     */
    public TextView mBaseTitle;
    public QuanotoImageView mBaseBigIcon;
    public QuanotoImageView mBaseBottomIcon;

    public AdapterContext mAdapter;

    /**
     * Model from the latest bindVM; until the first bind it is null, which makes onClick and
     * getSkipAction return early.
     */
    public BaseCellModel mBaseData;
    /**
     * Stays null unless the adapter's item listener is a DotContext, and every tracking method
     * here then returns without reporting anything.
     */
    public DotContext mDotContextProxy;

    static {
        ReportUtil.addClassCallTime(-120909806);
        ReportUtil.addClassCallTime(-1201612728);
    }

    public BaseHolder(View view) {
        super(view);
        mBaseTitle = (TextView) view.findViewById(R.id.ebt);
        mBaseBigIcon = (QuanotoImageView) view.findViewById(R.id.bf2);
        mBaseBottomIcon = (QuanotoImageView) view.findViewById(R.id.bf3);
    }

    public void onHolderCreated(AdapterContext adapter) {
        mAdapter = adapter;
        // The listener doubles as the tracking context only when it implements DotContext; any
        // other listener leaves tracking switched off for this holder.
        if (adapter.getItemListener() instanceof DotContext) {
            mDotContextProxy = (DotContext) adapter.getItemListener();
        }
    }

    /**
     * 处理点击事件
     *
     * @param context  上下文
     * @param view     view值
     * @param id       视图id
     * @param baseData 数据
     */
    public void onViewClick(Context context, View view, int id, BaseCellModel baseData) {

    }

    /**
     * 返回ut位置
     *
     * @return 适配器位置 + 1
     */
    public int getDotPosition() {
        // Tracking positions are one-based, so adapter position 4 is reported as 5.
        int curPos = getAdapterPosition();
        return curPos + 1;
    }

    /**
     * expose 处理
     *
     * @param data     数据
     * @param position 位置
     * @param track    曝光对象
     * @return 填充后的曝光对象，无数据或无埋点上下文时为 null
     */
    @Override
    public ExposureTrack bindExposureTrack(BaseCellModel data, int position, ExposureTrack track) {
        // Without data or a tracking context the method returns null instead of the passed track,
        // so callers receive no exposure for this cell.
        if (data != null && mDotContextProxy != null) {
            List<ExposureItem> exContent = new ArrayList<ExposureItem>();
            ExposureItem exposureItem = new ExposureItem();
            exposureItem.Zone = mDotContextProxy.getStatisticPageType();
            // The bound position is shifted to one-based, e.g. position 0 is reported as "1".
            exposureItem.position = String.valueOf(position + 1);
            exposureItem.scm = data.getScmInfo();
            // resId 取 biMark
            String resId = data.getBiMark();
            // When biMark is empty, resId keeps whatever default ExposureItem gives it.
            if (!TextUtils.isEmpty(resId)) {
                exposureItem.resId = resId;
            }
            // The hook runs after the base fields are filled, so a subclass can add fields or
            // overwrite zone, position, scm or resId.
            applyExposeTrackItem(data, exposureItem);
            exContent.add(exposureItem);
            track.setExContent(exContent);
            //页面埋点的ID
            track.setId(mDotContextProxy.getStatisticPageID());
            // Logs only in debug builds, to flag cells whose exposure carries no scm.
            if (AppEnv.debug) {
                if (TextUtils.isEmpty(exposureItem.scm)) {
                    Log.e("myTag", "bindExposureTrack: " + data.getClass().getSimpleName() + ",pos=" + position + ",scm is null");
                }
            }
            return track;
        }
        return null;
    }

    /**
     * expose 扩张
     *
     * @param data         数据
     * @param exposureItem 曝光项
     */
    public void applyExposeTrackItem(BaseCellModel data, ExposureItem exposureItem) {
    }

    @Override
    public void bindVM(BaseCellModel data, int position, AdapterContext adapter) {
        // The model must be stored first: bindUTExposureData reads mBaseData.trackInfo for the log
        // map, and clicks use it later.
        mBaseData = data;
        applyBasic(data);
        applyDataModel(data);
        // 数据更新时设置数据曝光点
        bindUTExposureData(data, position);
    }

    /**
     * 处理商品曝光点
     *
     * @param data 数据
     * @param pos  位置
     */
    public void bindUTExposureData(BaseCellModel data, int pos) {
        if (data == null) {
            return;
        }
        if (mDotContextProxy == null) {
            return;
        }
        // Both values default to empty strings, so a model without trackInfo still reports
        // exposure with blank scm and log map.
        String scmInfo = "";
        String utLogMapInfo = "";
        // One-based position, e.g. pos 2 becomes 3.
        int adapterPosition = pos + 1;
        try {
            // Similar-recommendation cells get a composite position, e.g. pos 2 with dataFrom "x"
            // gives "3_real_time_rec_x"; other cells send just "3".
            if (data instanceof SimilarCellModel || data instanceof SimilarChildCellModel) {//关联实时推荐曝光
                if (data.trackInfo == null) {
                    scmInfo = "";
                } else {
                    scmInfo = data.trackInfo.getUtScm();
                }
                // The log map comes from mBaseData while scm comes from data; when called from
                // bindVM both refer to the same model.
                if (mBaseData.trackInfo != null) {
                    utLogMapInfo = mBaseData.trackInfo.getUtLogMap();
                }
                Map<String, String> utLogMap = new HashMap<>();
                utLogMap.put("utlogmap", utLogMapInfo);
                if (data instanceof SimilarCellModel) {
                    ExposureTracker.bindExposure(itemView, mDotContextProxy.utBlock, adapterPosition + "_real_time_rec_" + ((SimilarCellModel) data).getDataFrom(), scmInfo, utLogMap);
                } else {
                    ExposureTracker.bindExposure(itemView, mDotContextProxy.utBlock, adapterPosition + "_real_time_rec_" + ((SimilarChildCellModel) data).getDataFrom(), scmInfo, utLogMap);
                }
            } else {
                if (data.trackInfo == null) {
                    scmInfo = "";
                } else {
                    scmInfo = data.trackInfo.getUtScm();
                }
                if (mBaseData.trackInfo != null) {
                    utLogMapInfo = mBaseData.trackInfo.getUtLogMap();
                }
                Map<String, String> utLogMap = new HashMap<>();
                utLogMap.put("utlogmap", utLogMapInfo);
                // Exceptions thrown while binding are caught below and ignored, so tracking
                // problems never stop the cell from rendering.
                ExposureTracker.bindExposure(itemView, mDotContextProxy.utBlock, String.valueOf(adapterPosition), scmInfo, utLogMap);
            }
        } catch (Exception e) {
            // 曝光埋点失败不影响展示
        }

    }

    public ImageBuilder getSmallIconBuilder(BaseCellModel data) {
        return null;
    }

    /**
     * 标题与图标的配置
     *
     * @param data 数据
     */
    public void applyBasic(BaseCellModel data) {
        // The title is set on every bind, before the icons.
        CellViewHelper.setText(mBaseTitle, data.getBaseTitle());

        ImageBuilder builder;
        // A non-zero flag means the model supplies the icon URL itself; zero hands the choice to
        // the subclass hook, which returns null by default.
        if (data.getBaseBigIconFlag() != 0) {
            builder = CellViewHelper.buildIcon(mBaseBigIcon, data.getBaseBigIconUrl(), data.getBaseBigIconFlag());
        } else {
            builder = getBigIconBuilder(data);
        }
        // A null builder skips loading entirely, so the view keeps whatever image it already had.
        if (builder != null) {
            // The init hook runs before load, so subclass tweaks apply to this request.
            initBigIconBuilder(builder);
            ImageLoader.load(builder);
        }
        // The bottom icon follows the same flag-or-hook rule, reusing the builder variable.
        int bottomFlag = data.getBaseBottomFlag();
        if (bottomFlag != 0) {
            builder = CellViewHelper.buildIcon(mBaseBottomIcon, data.getBaseBottomIconUrl(), bottomFlag);
        } else {
            builder = getBottomIconBuilder(data);
        }
        if (builder != null) {
            initBottomIconBuilder(builder);
            ImageLoader.load(builder);
        }
    }


    /**
     * No-op hooks by default; subclasses override them to adjust builders.
     */
    public void initSmallIconBuilder(ImageBuilder builder) {
    }

    public void initBigIconBuilder(ImageBuilder builder) {
    }

    public ImageBuilder getBigIconBuilder(BaseCellModel data) {
        return null;
    }

    public ImageBuilder getBottomIconBuilder(BaseCellModel data) {
        return null;
    }

    public void initBottomIconBuilder(ImageBuilder builder) {
    }

    public ImageBuilder getUserIconBuilder(BaseCellModel data) {
        return null;
    }

    /**
     * Subclass hook for cell-specific fields, called after applyBasic and before exposure binding.
     */
    public void applyDataModel(BaseCellModel data) {
    }


    /**
     * Final so every cell builds navigation the same way; returns null until a model is bound and
     * a tracking context exists.
     */
    public final BaseAction getSkipAction() {
        if (mBaseData == null || mDotContextProxy == null) {
            return null;
        }
        // Same one-based position as getDotPosition, used for the non-UT position field.
        String position = String.valueOf(getAdapterPosition() + 1);
        BaseAction.ActionBuilder actionBuilder = new SkipAction().startBuild()
                .buildZone(mDotContextProxy.getStatisticPageType())
                .buildPosition(position)
                .buildID(mDotContextProxy.getStatisticPageID())
                .buildScm(mBaseData.getScmInfo());
        // Similar-recommendation cells get the "_real_time_rec_" position suffix, matching what
        // bindUTExposureData reports for exposure.
        if (mBaseData instanceof SimilarCellModel || mBaseData instanceof SimilarChildCellModel) {
            String scmInfo = "";
            String utLogMapInfo = "";
            actionBuilder.buildUTBlock(mDotContextProxy.utBlock);
            if (mBaseData instanceof SimilarCellModel) {
                actionBuilder.builderUTPosition(getDotPosition() + "_real_time_rec_" + ((SimilarCellModel) mBaseData).getDataFrom());
            } else {
                actionBuilder.builderUTPosition(getDotPosition() + "_real_time_rec_" + ((SimilarChildCellModel) mBaseData).getDataFrom());
            }

            if (mBaseData.trackInfo == null) {
                scmInfo = "";
            } else {
                scmInfo = mBaseData.trackInfo.getUtScm();
            }
            if (mBaseData.trackInfo != null) {
                utLogMapInfo = mBaseData.trackInfo.getUtLogMap();
            }
            actionBuilder.buildUTScm(scmInfo);
            actionBuilder.buildUTLogMap(utLogMapInfo);
            // biMark is added only when non-empty, leaving the builder's default otherwise.
            if (!TextUtils.isEmpty(mBaseData.getBiMark())) {
                actionBuilder.buildBiMark(mBaseData.getBiMark());
            }
        } else {
            actionBuilder.buildUTBlock(mDotContextProxy.utBlock);
            actionBuilder.builderUTPosition(String.valueOf(getAdapterPosition() + 1));
            String scmInfo = "";
            String utLogMapInfo = "";
            if (mBaseData.trackInfo == null) {
                scmInfo = "";
            } else {
                scmInfo = mBaseData.trackInfo.getUtScm();
            }
            if (mBaseData.trackInfo != null) {
                utLogMapInfo = mBaseData.trackInfo.getUtLogMap();
            }
            actionBuilder.buildUTScm(scmInfo);
            actionBuilder.buildUTLogMap(utLogMapInfo);
            if (!TextUtils.isEmpty(mBaseData.getBiMark())) {
                actionBuilder.buildBiMark(mBaseData.getBiMark());
            }
        }
        // Subclasses can add or overwrite fields after the base ones and before commit builds the
        // action.
        applySkipActionBuilder(actionBuilder);
        return actionBuilder.commit();
    }

    // 点击 UT 埋点
    private void track(Context context) {
        // Without a tracking context no click event is sent.
        if (mDotContextProxy == null) {
            return;
        }
        // Position strings match the exposure ones, so clicks and exposures of the same cell share
        // a position.
        if (mBaseData instanceof SimilarCellModel || mBaseData instanceof SimilarChildCellModel) {
            String scmInfo = "";
            String utLogMapInfo = "";
            if (mBaseData.trackInfo == null) {
                scmInfo = "";
            } else {
                scmInfo = mBaseData.trackInfo.getUtScm();
            }
            if (mBaseData.trackInfo != null) {
                utLogMapInfo = mBaseData.trackInfo.getUtLogMap();
            }
            if (mBaseData instanceof SimilarCellModel) {
                ClickTracker.send(context, new UTClickAction()
                        .startBuild()
                        .buildUTBlock(mDotContextProxy.utBlock)
                        .builderUTPosition(getDotPosition() + "_real_time_rec_" + ((SimilarCellModel) mBaseData).getDataFrom())
                        .buildUTScm(scmInfo)
                        .buildUTLogMap(utLogMapInfo)
                        .commit());
            } else {
                ClickTracker.send(context, new UTClickAction()
                        .startBuild()
                        .buildUTBlock(mDotContextProxy.utBlock)
                        .builderUTPosition(getDotPosition() + "_real_time_rec_" + ((SimilarChildCellModel) mBaseData).getDataFrom())
                        .buildUTScm(scmInfo)
                        .buildUTLogMap(utLogMapInfo)
                        .commit());
            }

        } else {
            // Exceptions in this branch are caught and ignored so the click still completes.
            try {
                String scmInfo = "";
                String utLogMapInfo = "";
                if (mBaseData.trackInfo == null) {
                    scmInfo = "";
                } else {
                    scmInfo = mBaseData.trackInfo.getUtScm();
                }
                if (mBaseData.trackInfo != null) {
                    utLogMapInfo = mBaseData.trackInfo.getUtLogMap();
                }
                ClickTracker.send(context, new UTClickAction()
                        .startBuild()
                        .buildUTBlock(mDotContextProxy.utBlock)
                        .builderUTPosition(String.valueOf(getAdapterPosition() + 1))
                        .buildUTScm(scmInfo)
                        .buildUTLogMap(utLogMapInfo)
                        .commit());
            } catch (Exception e) {
                // 埋点失败不影响点击
            }
        }


    }

    @Override
    public void onClick(View v) {
        // Clicks before the first bind are ignored, since handling and tracking both need
        // mBaseData.
        if (mBaseData == null) {
            return;
        }
        Context context = v.getContext();
        if (context == null) {
            return;
        }
        // Subclass click handling runs first; the UT click event is sent afterwards.
        onViewClick(context, v, v.getId(), mBaseData);
        track(context);
    }

    /**
     * Empty by default; see getSkipAction for when it is called.
     */
    public void applySkipActionBuilder(BaseAction.ActionBuilder builder) {
    }
}
