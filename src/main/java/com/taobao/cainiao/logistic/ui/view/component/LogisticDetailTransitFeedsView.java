/*
 * Renders the in-transit feeds card of the logistics detail page from one package object. setData
 * is the entry point: it keeps the package and sets the card's top margin and goods background. It
 * then fills, in a fixed order, the combined-order banner, the anchor timeline, the minor info,
 * the receiver address and privacy row, and the trace list. The trace list step ends by reporting
 * the status to a remote service, at most once per mail number, company and status within a weekly
 * bucket kept in shared preferences. Optional sections sit in ViewStubs that are inflated on first
 * need and cached in fields, so later setData calls reuse them.
 */
package com.taobao.cainiao.logistic.ui.view.component;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.quanoto.R;
import com.taobao.cainiao.logistic.entity.LogisticDetailTransitData;
import com.taobao.cainiao.logistic.request.MtopCainiaoWuliuyunLogisticsTraceMessagePushRequest;
import com.taobao.milavan.logistic.response.model.LdAdsCommonEntity;
import com.taobao.milavan.logistic.response.model.LogisticsPackageDO;
import com.taobao.milavan.logistic.response.model.PrivacyProtectService;
import com.taobao.milavan.logistic.response.model.TraceDetailDO;
import com.taobao.milavan.logistic.response.model.TradeIdModel;
import com.taobao.cainiao.logistic.track.MilavanStatistics;
import com.taobao.cainiao.logistic.ui.LogisticDetailGuoGuoView;
import com.taobao.cainiao.logistic.ui.adapter.LogisticDetailFeedsListAdapter;
import com.taobao.cainiao.logistic.ui.view.ShowAllListView;
import com.taobao.cainiao.logistic.ui.view.manager.LogisticDetailAdsTypeManager;
import com.taobao.milavan.logistic.ui.view.manager.LogisticDetailFeedsDataManager;
import com.taobao.cainiao.logistic.ui.view.presenter.LogisticDetailDataManager;
import com.taobao.cainiao.logistic.util.LogisticDetailDataUtil;
import com.taobao.cainiao.logistic.util.UsrLogisticStatus;
import com.taobao.cainiao.service.business.LogisticDetailFeedsViewListener;
import com.taobao.cainiao.service.manager.CNBusinessManager;
import com.taobao.cainiao.service.support.RouterSupport;
import app.util.DensityUtils;
import com.taobao.cainiao.util.SharedPreUtils;
import com.taobao.cainiao.util.StringUtil;
import com.taobao.tao.remotebusiness.RemoteBusiness;

import java.util.ArrayList;
import java.util.List;

/**
 * Card view; all three constructors chain to the three-argument one, so inflation and the listener
 * lookup happen once per instance.
 */
public class LogisticDetailTransitFeedsView extends RelativeLayout {

    //快递动态列表视图
    private LogisticDetailFeedsListAdapter mFeedsListAdapter;
    //快递单信息
    private LogisticsPackageDO mLogisticsPackageDO;
    private Context mContext;
    private View mItemDivider;
    //下次动态上面的物流节点时间轴view
    private LogisticDetailTimelineView mTimelineView;
    //下次动态上面的分割线
    private View mTimelineDividerView;
    private LogisticDetailReceiverAddressItemView mAddressItemView;
    private LogisticDetailMinorView mMinorView;
    private LogisticDetailGuoGuoView mGuoguoItemView;
    //货物背景
    private View mGoodsBackground;
    private View mGreenPackageArea;
    private CardView mFeedsCardView;


    private ViewStub mAddressItemViewStub;
    private ViewStub mGreenPackageStub;
    private ViewStub mTimelineViewStub;
    private ViewStub mGuoguoItemViewStub;


    private TextView mGreenPackageLeftText;
    private TextView mGreenPackageRightText;
    private LogisticDetailFeedsViewListener mViewListener;


    public LogisticDetailTransitFeedsView(Context context) {
        this(context, null);
    }

    public LogisticDetailTransitFeedsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LogisticDetailTransitFeedsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
        // The listener is looked up by the interface's class name through the shared business
        // manager rather than passed in.
        mViewListener = (LogisticDetailFeedsViewListener) CNBusinessManager.getInstance().findServiceByInterface(LogisticDetailFeedsViewListener.class.getName());
    }


    private void initView() {

        // Inflating with this as root attaches the layout's children directly to this
        // RelativeLayout, so findViewById below can locate them; the stubs are only located here,
        // not inflated.
        LayoutInflater.from(mContext).inflate(R.layout.logistic_detail_feeds_view, this);
        mGoodsBackground = findViewById(R.id.sample_goods_app_bar);
        mFeedsCardView = (CardView) findViewById(R.id.cv_logictic_detail_card);

        mGuoguoItemViewStub = (ViewStub) findViewById(R.id.guoguo_item_view_stub);
        mGreenPackageStub = (ViewStub) findViewById(R.id.green_package_stub);
        mAddressItemViewStub = (ViewStub) findViewById(R.id.receiver_address_stub);
        mTimelineViewStub = (ViewStub) findViewById(R.id.logistic_timeline);
        mTimelineDividerView = findViewById(R.id.timeline_divider);
        mMinorView = (LogisticDetailMinorView) findViewById(R.id.ldmv_minor_info);
        mItemDivider = findViewById(R.id.logistic_item_divider);

    }


    /**
     * A trace list with two or more entries is folded; for example 3 gives true, while 0 or 1
     * gives false and is shown as is.
     */
    private boolean shouldFold(int listLength) {
        return listLength > 1;
    }

    public void setData(LogisticsPackageDO lpdo) {
        // A null detail list or status leaves the view untouched; lpdo itself is dereferenced, so
        // it must not be null.
        if (lpdo.detailList == null || lpdo.status == null) {
            return;
        }
        mLogisticsPackageDO = lpdo;
        // The margin is written into the object returned by getLayoutParams, so it changes the
        // card's own layout parameters.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mFeedsCardView.getLayoutParams();
        // With map shown and the new version flag on, a non-empty service card template list hides
        // the goods background and uses a 10dp margin; otherwise the background shows with a 2dp
        // margin. Without the map, the background is hidden and the margin is 10dp.
        if (LogisticDetailDataUtil.isShowMap(lpdo) && LogisticDetailDataManager.isNewLogisticVersion) {

            if (mLogisticsPackageDO != null && mLogisticsPackageDO.templateInfoData != null && mLogisticsPackageDO.templateInfoData.serviceCardModel != null
                    && mLogisticsPackageDO.templateInfoData.serviceCardModel.templateArray != null && mLogisticsPackageDO.templateInfoData.serviceCardModel.templateArray.size() >= 1) {

                 //推荐文案
                mGoodsBackground.setVisibility(View.GONE);
                layoutParams.topMargin = DensityUtils.dip2px(mContext, 10);

            } else {//货物图片
                layoutParams.topMargin = DensityUtils.dip2px(mContext, 2);
                mGoodsBackground.setVisibility(VISIBLE);
            }
        } else {
            mGoodsBackground.setVisibility(View.GONE);
            layoutParams.topMargin = DensityUtils.dip2px(mContext, 10);
        }
        // Order matters: the address and privacy steps run before showFeedsList, which reads
        // mAddressItemView to decide the list's top padding.
        showGreenPackage();
        tryShowTimeline();
        showMinorData();
        showReceiverAddressOrMobile();
        showPrivacyProtect();
        showFeedsList();

    }


    private void showMinorData() {

        mMinorView.setData(mLogisticsPackageDO);

    }

    /**
     * The timeline needs at least two anchors; a null package or anchor list, or a list of size 0
     * or 1, gives false.
     */
    private boolean canShowTimeline() {
        boolean isShow = true;
        if (mLogisticsPackageDO == null || mLogisticsPackageDO.anchorList == null) {
            isShow = false;
        } else {
            int size = mLogisticsPackageDO.anchorList.size();
            if (size <= 1) {
                isShow = false;
            }
        }

        return isShow;
    }

    private void tryShowTimeline() {
        if (canShowTimeline()) {
            // A ViewStub can be inflated only once, so the inflated timeline is cached and reused
            // on later calls.
            if (null == mTimelineView) {
                mTimelineView = (LogisticDetailTimelineView) mTimelineViewStub.inflate();
            }
            // The item divider is hidden whenever the timeline shows, since the timeline divider
            // below takes its place.
            mItemDivider.setVisibility(GONE);
            mTimelineView.setData(mLogisticsPackageDO.anchorList);
            mTimelineView.setVisibility(VISIBLE);
            mTimelineDividerView.setVisibility(VISIBLE);
        } else {
            // The timeline may never have been inflated, so it is hidden only if it exists; its
            // divider is always present in the layout.
            if (mTimelineView != null) {
                mTimelineView.setVisibility(GONE);
            }
            mTimelineDividerView.setVisibility(GONE);
        }
    }


    private void showGuoGuoSource() {


        if (mViewListener == null || !mViewListener.isShowGuoGuoSource() || LogisticDetailDataUtil.isShowMap(mLogisticsPackageDO)) {
            if (mGuoguoItemView != null) {
                mGuoguoItemView.setVisibility(GONE);
            }
            mItemDivider.setVisibility(GONE);
        } else {

            if (mGuoguoItemView == null) {
                mGuoguoItemView = (LogisticDetailGuoGuoView) mGuoguoItemViewStub.inflate().findViewById(R.id.guoguo_item_view);
            }

            LdAdsCommonEntity entity = null;
            if (mLogisticsPackageDO.extPackageAttr != null) {
                entity = LogisticDetailAdsTypeManager.getTargetPitEntity(mLogisticsPackageDO.extPackageAttr.ADS_SERVICE_V2, "basicDTO");
            }
            mGuoguoItemView.showGuoGuoProvideInfo(entity, R.layout.logistic_detail_guoguo_provide_info);
            mItemDivider.setVisibility(VISIBLE);

        }

    }


    private void showFeedsList() {
        // The list view is looked up again on each call instead of being cached.
        ShowAllListView logicticDetailListview = (ShowAllListView) findViewById(R.id.lv_logistic_detail_list);

        logicticDetailListview.setDividerHeight(0);
        if (mAddressItemView == null) {
            // The 10dp top padding applies only when no address or privacy row was inflated, which
            // is why those steps must run first.
            logicticDetailListview.setPadding(0, DensityUtils.dip2px(mContext, 10), 0, 0);
        }

        if (mFeedsListAdapter == null) {
            mFeedsListAdapter = new LogisticDetailFeedsListAdapter(mContext);
        }
        List<TraceDetailDO> list = mLogisticsPackageDO.detailList;
        // Trace details are converted into display rows, but folding below is decided from the raw
        // trace list's size, not the converted size.
        List<LogisticDetailTransitData> detailData = LogisticDetailFeedsDataManager.getLogisticDetailTransitData(list);
        // status is non-null here because setData returns early when it is null.
        UsrLogisticStatus status = UsrLogisticStatus.get(mLogisticsPackageDO.status.statusCode);
        mFeedsListAdapter.setOrderData(status, detailData, shouldFold(list.size()), mLogisticsPackageDO);

        mFeedsListAdapter.setIsLogisticCard(false);
        logicticDetailListview.removeAllViews();

        // Any adapter already attached is destroyed before the adapter is set again.
        if (null != logicticDetailListview.getAdapter()) {
            ((LogisticDetailFeedsListAdapter) logicticDetailListview.getAdapter()).destroy();
        }

        logicticDetailListview.setAdapter(mFeedsListAdapter);
        mFeedsListAdapter.notifyDataSetChanged();

        // Reporting runs after each list render; reportUserOpen itself filters out statuses and
        // repeats it should not send.
        reportUserOpen();

    }

    private void showReceiverAddressOrMobile() {

        // Without receiver data no row is built; the privacy step may still inflate the same
        // address view later.
        if (mLogisticsPackageDO == null || mLogisticsPackageDO.receiver == null) {
            return;
        }

        // Province, city, district and detail address are joined with no separators, skipping
        // empty parts.
        StringBuilder address = new StringBuilder();
        address.append(TextUtils.isEmpty(mLogisticsPackageDO.receiver.provinceName) ? ""
                : mLogisticsPackageDO.receiver.provinceName);
        address.append(TextUtils.isEmpty(mLogisticsPackageDO.receiver.cityName) ? ""
                : mLogisticsPackageDO.receiver.cityName);
        address.append(TextUtils
                .isEmpty(mLogisticsPackageDO.receiver.districtName) ? ""
                : mLogisticsPackageDO.receiver.districtName);
        address.append(TextUtils.isEmpty(mLogisticsPackageDO.receiver.adr) ? ""
                : mLogisticsPackageDO.receiver.adr);
        // Prefix rules: with a phone and no address the text is "[收件号码] " plus the phone. With
        // both, it is "[收货地址] " plus the address, a space and the phone; for example city "A",
        // district "B" and phone "123" give "[收货地址] AB 123". With an address only, it gets the
        // address prefix; with neither, the string stays empty and nothing is shown.
        if (!TextUtils.isEmpty(mLogisticsPackageDO.receiver.telphone)) {
            if (address.length() == 0) {
                address.append("[收件号码]");
            } else {
                address.insert(0, "[收货地址] ");
            }
            address.append(" ");
            address.append(mLogisticsPackageDO.receiver.telphone);
        } else if (address.length() != 0) {
            address.insert(0, "[收货地址] ");

        }
        String addressStr = address.toString();

        if (!TextUtils.isEmpty(addressStr)) {
            // The row is inflated once; the extra 5dp top padding is decided only at that first
            // inflation, from whether the timeline shows at that moment.
            if (mAddressItemView == null) {
                mAddressItemView = (LogisticDetailReceiverAddressItemView) mAddressItemViewStub.inflate();

                if (canShowTimeline()) {
                    mAddressItemView.setPadding(0, DensityUtils.dip2px(mContext, 5), 0, 0);
                }
            }
             mAddressItemView.showReceiverAddressInfo(mLogisticsPackageDO.status.statusCode, addressStr);

        }
    }

    /**
     * 是否是特定的状态
     */
    private boolean isSpecificStatus(UsrLogisticStatus s) {

        // True only for these four statuses; all others are never reported.
        if (s == UsrLogisticStatus.GOT || s == UsrLogisticStatus.DELIVERING
                || s == UsrLogisticStatus.AGENT_SIGN || s == UsrLogisticStatus.SIGN) {
            return true;
        }
        return false;
    }

    /**
     * 上报用户所查看的 物流状态
     */
    private void reportUserOpen() {


        // The company code comes from the first company entry and stays empty when the list is
        // null or empty.
        String mailNo = mLogisticsPackageDO.mailNo;
        String resCode = "";

        if (mLogisticsPackageDO.companyList != null && mLogisticsPackageDO.companyList.size() > 0) {
            resCode = mLogisticsPackageDO.companyList.get(0).resCode;
        }

        UsrLogisticStatus status = UsrLogisticStatus.get(mLogisticsPackageDO.status.statusCode);

        if (TextUtils.isEmpty(mailNo) || !isSpecificStatus(status)) {
            return;
        }

        String time = null;

        // This key holds the start time in milliseconds of the current weekly bucket; the bucket's
        // reported keys are stored under that time string as their own key.
        String reportTime = SharedPreUtils.getInstance().getStringStorage("report_open_logistic_time");
        long currentTime = System.currentTimeMillis();

        if (TextUtils.isEmpty(reportTime)) {

            time = String.valueOf(currentTime);
            SharedPreUtils.getInstance().saveStorage("report_open_logistic_time", time);

        } else {

            long preTime = Long.parseLong(reportTime);

            // 7*24*60*60*1000 is 604,800,000 ms, which still fits in an int. Once it has elapsed,
            // the old bucket's record, keyed by the old time string, is removed and a new bucket
            // starts at the current time.
            if (currentTime - preTime > 7 * 24 * 60 * 60 * 1000) {

                SharedPreUtils.getInstance().removeStorage(reportTime);
                time = String.valueOf(currentTime);
                SharedPreUtils.getInstance().saveStorage("report_open_logistic_time", time);
            } else {
                time = reportTime;
            }
        }

        String lastItem = SharedPreUtils.getInstance().getStringStorage(time);
        // The key is mail number, company code and status concatenated; the check is a substring
        // match on the whole concatenated record of the bucket.
        String reportKey = mailNo + resCode + status.getStatus();
        if (lastItem.contains(reportKey)) {
            return;
        }
        // The key is recorded before the request is sent, so the same combination is not sent
        // twice in one bucket even if the request fails.
        lastItem = lastItem + reportKey;

        SharedPreUtils.getInstance().saveStorage(time, lastItem);

        MtopCainiaoWuliuyunLogisticsTraceMessagePushRequest request = new MtopCainiaoWuliuyunLogisticsTraceMessagePushRequest();
        request.mailNo = mailNo;
        request.cpCode = resCode;
        request.status = status.getStatus();

        // No listener is registered, so the response is not handled here.
        RemoteBusiness mtopBusiness = RemoteBusiness.build(request).registeListener(null);
        mtopBusiness.reqContext(mContext);
        mtopBusiness.startRequest(39, null);
    }

    /**
     * 显示隐私保护
     */
    private void showPrivacyProtect() {

        // Nothing is shown when the privacy service is absent or both its icon and jump URLs are
        // empty.
        if (mLogisticsPackageDO.extPackageAttr == null || mLogisticsPackageDO.extPackageAttr.PRIVATE_WAYBILL_SERVICE == null) {
            return;
        }
        PrivacyProtectService privacyProtectService = mLogisticsPackageDO.extPackageAttr.PRIVATE_WAYBILL_SERVICE;
        String iconUrl = privacyProtectService.privateWaybillIcon;
        String jumpUrl = privacyProtectService.privateWaybillUrl;

        if (TextUtils.isEmpty(iconUrl) && TextUtils.isEmpty(jumpUrl)) {
            return;
        }

        // The privacy row shares the address item view; the show statistic is logged only when
        // this path inflates it, not when the address step already did.
        if (mAddressItemView == null) {
            mAddressItemView = (LogisticDetailReceiverAddressItemView) mAddressItemViewStub.inflate();
            MilavanStatistics.ctrlShow("Page_CNMailDetail", "detail_Feeds_privacyProtectionShow");
        }
        mAddressItemView.showPrivacyProtect(iconUrl, jumpUrl);
    }

    /**
     * 绿色包裹区域的显示
     */
    private void showGreenPackage() {

        // The banner appears only for combined orders; otherwise the stub stays uninflated and
        // nothing is logged.
        if (!mLogisticsPackageDO.combinedOrder) {
            return;
        }
        // The stub is inflated once and its two text views are cached for later calls.
        if (mGreenPackageArea == null) {
            mGreenPackageArea = mGreenPackageStub.inflate();
            mGreenPackageLeftText = (TextView) mGreenPackageArea.findViewById(R.id.tv_green_package_tips_area);
            mGreenPackageRightText = (TextView) mGreenPackageArea.findViewById(R.id.tv_green_package_icon);
        }

        List<String> highlightStr = new ArrayList<String>();
        // Only a non-empty highlight title is passed, so an empty one gives an empty highlight
        // list.
        if (!TextUtils.isEmpty(mLogisticsPackageDO.highLightTitle)) {
            highlightStr.add(mLogisticsPackageDO.highLightTitle);
        }


        SpannableStringBuilder sp = StringUtil.highLight(mLogisticsPackageDO.title, highlightStr, getResources().getColor(R.color.jb));
        mGreenPackageLeftText.setText(sp);
        List<TradeIdModel> tradeList = mLogisticsPackageDO.tradeViewList;

        // A click listener on the left text is attached only when there are trade entries to list
        // in the popup.
        if (tradeList != null && tradeList.size() > 0) {
            mGreenPackageLeftText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The popup reads mLogisticsPackageDO at click time, so it uses the package
                    // from the latest setData call.
                    LogisticDetailGreenPackageTipWindow window = new LogisticDetailGreenPackageTipWindow(mContext, mLogisticsPackageDO.tradeViewList);
                    window.show(mGreenPackageLeftText, highLightPosition(mLogisticsPackageDO.title, mLogisticsPackageDO.highLightTitle));
                    MilavanStatistics.ctrlClick("Page_CNMailDetail", "detail_Feeds_mergePackageOrderClick");
                }
            });
        }

        mGreenPackageRightText.setText(mLogisticsPackageDO.iconTitle);
        // The right text is clickable only when a jump URL exists; its text is set either way.
        if (!TextUtils.isEmpty(mLogisticsPackageDO.iconJumpUrl)) {
            mGreenPackageRightText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    RouterSupport.getInstance().navigation(mContext, mLogisticsPackageDO.iconJumpUrl);
                    MilavanStatistics.ctrlClick("Page_CNMailDetail", "detail_Feeds_mergePackageBtnClick");
                }
            });
        }
        // The show statistic is logged on every call for a combined order, including repeated
        // setData calls.
        MilavanStatistics.ctrlShow("Page_CNMailDetail", "detail_Feeds_mergePackageShow");

    }


    /**
     * 获取提示弹窗小箭头的高亮位置
     *
     * @param dest_str      要显示的标题
     * @param highlight_str 要高亮显示的文字
     */
    private int highLightPosition(String dest_str, String highlight_str) {
        // Estimates the arrow's horizontal offset in pixels, at about 10dp per character minus
        // 41dp; an empty title gives 0.
        if (TextUtils.isEmpty(dest_str)) {
            return 0;
        }

        if (TextUtils.isEmpty(highlight_str)) {
            // Without a highlight the arrow points at the middle of the title, using integer
            // division; for example a 12-character title gives 6*10-41 = 19dp, and a 5-character
            // title uses 2 characters, giving -21dp.
            return DensityUtils.dip2px(mContext, dest_str.length() / 2 * 10 - 41);
        }

        // With a highlight the arrow points at its middle; for example index 4 and length 4 give
        // (4+2)*10-41 = 19dp.
        int indexOf = dest_str.indexOf(highlight_str);
        return DensityUtils.dip2px(mContext, (indexOf + highlight_str.length() / 2) * 10 - 41);
    }


}
