/*
 * Shows a list of ranking items one at a time in a two-view switcher, sliding the next item in
 * from the bottom every three seconds. setData resets the index and fills the current child at
 * once through switchView(0). When there is more than one item, it posts MSG_SHOW_NEXT to a
 * WeakHandler. Each delivery comes back through handleMessage to switchView(SWITCH_INTERVAL),
 * which reposts the message, fills the spare child with the next item, swaps the children and
 * reports an exposure event. stopSwitchView cancels the pending message, and a click reports the
 * index of the shown item to the registered listener.
 */
package com.quanoto.modules.main.dynamic.widget.extra;

import android.content.Context;
import android.os.Message;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.quanoto.base.handler.WeakHandler;
import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.base.util.LogUtils;
import com.quanoto.resources.AppResources;
import com.quanoto.modules.brick.image.ImageRequestBuilder;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.main.dynamic.CellModelParser;
import com.quanoto.modules.main.dynamic.model.DynamicCell;
import com.quanoto.modules.main.model.spring.GlobalRankModel;
import com.quanoto.modules.statistics.track.ExposureItem;
import com.quanoto.modules.statistics.track.ExposureTrack;
import com.quanoto.modules.track.click.ClickTracker;
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Collections;
import java.util.List;

public class GlobalRankSwitcher extends KLViewSwitcher implements View.OnClickListener, ViewSwitcher.ViewFactory, WeakHandler.MessageCallback {

    /**
     * Created in initView and used to drive the timed rotation; its messages are delivered back to
     * handleMessage.
     */
    private WeakHandler mHandler;
    /**
     * Delay in milliseconds between two switches. Any non-zero argument to switchView behaves the
     * same, because the delay actually posted is always this constant.
     */
    private static final long SWITCH_INTERVAL = 3000;
    private static final int MSG_SHOW_NEXT = 1;
    /**
     * Counts switches since the last setData rather than holding a list position. Readers take it
     * modulo the list size, so with three items a count of 4 shows item 1.
     */
    private int mCurrentIndex;
    private List<GlobalRankModel.GlobalRankItem> mDataList;
    private DynamicCell mCell;

    static {
        ReportUtil.addClassCallTime(-777818773);
        ReportUtil.addClassCallTime(-270675547);
        ReportUtil.addClassCallTime(699990386);
        ReportUtil.addClassCallTime(-1201612728);
    }

    @Override
    public void handleMessage(Message msg) {
        // Any non-null message advances the rotation and its what code is not checked, since
        // MSG_SHOW_NEXT is the only message posted.
        if (msg == null) {
            return;
        }
        switchView(SWITCH_INTERVAL);
    }

    public GlobalRankSwitcher(Context context) {
        super(context);
        initView();
    }

    public GlobalRankSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * setFactory comes first so that both child views exist, inflated through makeView, before the
     * animations and click listener are attached. The in animation slides the new item up from the
     * bottom and the out animation pushes the old one off the top.
     */
    private void initView() {
        setFactory(this);
        mHandler = new WeakHandler(this);
        Animation inAnimation = AnimationUtils.loadAnimation(getContext(), AppResources.AnimRes.slide_in_from_bottom);
        Animation outAnimation = AnimationUtils.loadAnimation(getContext(), AppResources.AnimRes.slide_out_to_top);
        setInAnimation(inAnimation);
        setOutAnimation(outAnimation);
        setOnClickListener(this);
    }

    /**
     * Replaces the data and restarts the rotation from the first item. A list that CollectionUtils
     * judges empty only cancels the pending switch and keeps the previous items on screen.
     * Otherwise every pending message is dropped so two timers never run at once, and the first
     * item is shown without animation. The list is kept by reference, so later changes by the
     * caller affect the rotation.
     */
    public void setData(List<GlobalRankModel.GlobalRankItem> itemList, DynamicCell cell) {
        if (CollectionUtils.isEmpty(itemList)) {
            mHandler.removeMessages(MSG_SHOW_NEXT);
            return;
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        mCell = cell;
        mDataList = itemList;
        mCurrentIndex = 0;
        switchView(0);
    }

    /**
     * Pauses the rotation by cancelling the pending switch; only another setData call starts it
     * again.
     */
    public void stopSwitchView() {
        if (mHandler != null) {
            mHandler.removeMessages(MSG_SHOW_NEXT);
        }
    }

    /**
     * A delay of zero fills the current child in place, which happens once per setData; any other
     * value performs one animated step. Both paths schedule the next step only when there are at
     * least two items, so a single item stays static.
     */
    private void switchView(long delay) {
        if (delay == 0) {
            GlobalRankModel.GlobalRankItem model = mDataList.get(mCurrentIndex);
            updateSwitcherItemView(getCurrentView(), model);
            if (mDataList.size() > 1) {
                mHandler.sendEmptyMessageDelayed(MSG_SHOW_NEXT, SWITCH_INTERVAL);
            }
        } else {
            if (mDataList.size() > 1) {
                // Removing before posting keeps exactly one switch queued, even if this runs while
                // a message is still pending.
                mHandler.removeMessages(MSG_SHOW_NEXT);
                mHandler.sendEmptyMessageDelayed(MSG_SHOW_NEXT, SWITCH_INTERVAL);
                mCurrentIndex ++;
                int showIndex = mCurrentIndex % mDataList.size();
                GlobalRankModel.GlobalRankItem model = mDataList.get(showIndex);
                View nextChild = getNextView();
                // The spare child may have been set to GONE by the previous out animation, so it
                // is made visible before it is filled and swapped in.
                nextChild.setVisibility(View.VISIBLE);
                updateSwitcherItemView(nextChild, model);
                showNext();
                // Exposure reporting is wrapped so that a failure in tracking or in finding the
                // cell index is only logged and never stops the rotation.
                try {
                    int position = CellModelParser.getCellIndex(mCell);
                    ExposureItem exposureItem = new ExposureItem();
                    exposureItem.resId = model.getBiMark();
                    exposureItem.scm = model.getScmInfo();
                    exposureItem.nextUrl = model.url;
                    // The reported position is one-based: a cell index of 0 is sent as "1".
                    exposureItem.position = String.valueOf(position + 1);
                    exposureItem.split = 1;
                    exposureItem.Structure = "CommonExposure";
                    exposureItem.Zone = model.bizName;
                    exposureItem.status = "dynamic";
                    ExposureTrack exposureTrack = new ExposureTrack();
                    exposureTrack.setPrevTime(SystemClock.elapsedRealtime() - 500);
                    exposureTrack.setType("homePage");
                    exposureTrack.setId("tab1-推荐");
                    exposureTrack.setActionType("exposure");
                    exposureTrack.setExContent(Collections.singletonList(exposureItem));
                    exposureTrack.startExposure(getContext());
                } catch (Exception e) {
                    LogUtils.logException(e);
                }
            }
        }
    }

    @Override
    public View makeView() {
        // Inflated without attaching; KLViewSwitcher.obtainView adds the view itself, once for
        // each of the two children.
        return LayoutInflater.from(getContext()).inflate(AppResources.LayoutRes.home_global_rank_three_item, this, false);
    }

    @Override
    @AutoDataInstrumented
    public void onClick(View v) {
        ClickTracker.trackClick(v);
        // The reported index is the switch count modulo the list size, so it is 0 before the first
        // switch. Nothing is reported until setData has supplied a list.
        if (mListener != null && mDataList != null) {
            int showIndex = mCurrentIndex % mDataList.size();
            mListener.onClick(showIndex, v);
        }
    }

    /**
     * Binds one item to a child view and caches its subviews in a holder stored as the view's tag,
     * so each of the two children looks them up only once. A null item leaves the child showing
     * its previous content.
     */
    private void updateSwitcherItemView(View target, GlobalRankModel.GlobalRankItem model) {
        if (model == null) {
            return;
        }
        RankItemHolder holder = (RankItemHolder) target.getTag();
        if (holder == null) {
            holder = new RankItemHolder();
            holder.rankTypeImage = target.findViewById(AppResources.IdRes.home_rank_type_img);
            holder.rankImage = target.findViewById(AppResources.IdRes.home_rank_img);
            holder.rankBottomImage = target.findViewById(AppResources.IdRes.home_rank_bottom_img);
            holder.mName = target.findViewById(AppResources.IdRes.home_rank_name);
            holder.subtitle = target.findViewById(AppResources.IdRes.home_rank_subtitle);
            target.setTag(holder);
        }
        // The goods image loads only once it has layout parameters, and requests their width and
        // height as its size.
        if (holder.rankImage != null && holder.rankImage.getLayoutParams() != null) {
            ImageRequestBuilder builder = new ImageRequestBuilder(holder.rankImage, model.goodsImage)
                    .setCornerRadius(DensityUtils.dp2px(3));
            ImageLoader.loadImage(builder,
                    holder.rankImage.getLayoutParams().width,
                    holder.rankImage.getLayoutParams().height);
        }

        int screenWidth = DensityUtils.getScreenWidth();
        float itemWHRatio = StringUtils.getImageRatio(model.rankBottomImage);
        // Width of one of three columns across the screen, less 40dp and two 4dp gaps, minus 6dp
        // on each side. At 1080 pixels with dp2px multiplying by 3, this is (1080 - 120 - 24) / 3
        // - 36 = 276.
        int bottomImageW = (screenWidth - DensityUtils.dp2px(40) - DensityUtils.dp2px(4) * 2) / 3
                - DensityUtils.dp2px(6) * 2;
        // The ratio is treated as width over height, so a ratio of 2.0 gives a height of 138 for a
        // width of 276.
        int bottomImageH = (int) (bottomImageW / itemWHRatio);
        ViewGroup.LayoutParams layoutParams = holder.rankBottomImage.getLayoutParams();
        layoutParams.height = bottomImageH;
        layoutParams.width = bottomImageW;
        holder.rankBottomImage.setLayoutParams(layoutParams);
        ImageLoader.loadImage(new ImageRequestBuilder(holder.rankBottomImage, model.rankBottomImage), bottomImageW, bottomImageH);
        holder.mName.setText(model.rankName);
        holder.subtitle.setText(model.subTitle);
        // The type label keeps a fixed 15dp height and takes its width from the ratio: a ratio of
        // 4 at 45 pixels high gives 180 pixels wide.
        float typeRatio = StringUtils.getImageRatio(model.rankTypeNameImage);
        int typeH = DensityUtils.dp2px(15);
        int typeW = (int) (typeRatio * typeH);
        ViewGroup.LayoutParams layoutParams1 = holder.rankTypeImage.getLayoutParams();
        layoutParams1.height = typeH;
        layoutParams1.width = typeW;
        holder.rankTypeImage.setLayoutParams(layoutParams1);
        ImageLoader.loadImage(new ImageRequestBuilder(holder.rankTypeImage, model.rankTypeNameImage), typeW, typeH);
    }

    /**
     * Subviews of one inflated item, kept as that view's tag.
     */
    private static final class RankItemHolder {
        private QuanotoImageView rankImage;
        private QuanotoImageView rankTypeImage;
        private QuanotoImageView rankBottomImage;
        private TextView mName;
        private TextView subtitle;

        static {
            ReportUtil.addClassCallTime(-1709886038);
        }
    }

    /**
     * Receives the index of the shown item on click. It is set through
     * setOnSwitcherItemClickListener and may stay null.
     */
    OnSwitcherItemClickListener mListener;
    public interface OnSwitcherItemClickListener {
        void onClick(int position, View v);
    }
    public void setOnSwitcherItemClickListener(OnSwitcherItemClickListener listener) {
        mListener = listener;
    }
}
