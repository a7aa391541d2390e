/*
 * Builds the rows of a logistics tracking timeline for a ListView. setOrderData supplies the
 * records; the caller must then notify the list itself, because setOrderData does not. Row
 * positions run 0..n-1 for the records, n for a feedback row, and n+1 for a fold row while folding
 * is active. bindView restyles each record through updateState and may add a transfer banner
 * parsed from the record's "anchorBanner" attribute. Every bound row is kept in mItemViews. That
 * list lets the fold row's click show the hidden rows directly, without rebinding.
 */
package com.taobao.cainiao.logistic.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.quanoto.R;
import com.taobao.cainiao.logistic.entity.LogisticDetailTransitData;
import com.taobao.cainiao.logistic.entity.TimelineAnchorBanner;
import com.taobao.milavan.logistic.response.model.LogisticsPackageDO;
import com.taobao.milavan.logistic.response.model.TraceDetailDO;
import com.taobao.cainiao.logistic.track.MilavanStatistics;
import com.taobao.cainiao.logistic.ui.view.component.LogisticDetailFeedsNPSView;
import com.taobao.cainiao.logistic.ui.view.component.LogisticDetailMinorView;
import com.taobao.cainiao.logistic.ui.view.component.listener.LogisticFeedsNpsListener;
import com.taobao.cainiao.logistic.ui.view.feedview.HorizantalFallWaterLayout;
import com.taobao.cainiao.logistic.util.LogisticCopyUtil;
import com.taobao.cainiao.logistic.util.LogisticDetailUIUtil;
import com.taobao.cainiao.logistic.util.PhoneHightLighter;
import com.taobao.cainiao.logistic.util.UsrLogisticStatus;
import com.taobao.cainiao.service.ImageLoadService;
import com.taobao.cainiao.service.business.LogisticDetailFeedsListAdapterListener;
import com.taobao.cainiao.service.business.LogisticDetailFeedsListAdapterListenerImplement;
import com.taobao.cainiao.service.manager.CNBusinessManager;
import com.taobao.cainiao.service.support.ImageLoaderSupport;
import com.taobao.cainiao.util.BitmapUtil;
import com.taobao.cainiao.util.DateUtils;
import app.util.DensityUtils;
import app.util.ToastUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 物流详情列表adapter
 */
public class LogisticDetailFeedsListAdapter extends BaseAdapter {

    /**
     * These three values are the view types returned by getItemViewType. They must stay within
     * 0..getViewTypeCount()-1.
     */
    private static final int ITEM_VIEW_TAG_NORMAL_ = 0;
    private static final int ITEM_VIEW_TAG_FOLD = 1;
    private static final int ITEM_VIEW_TAG_NPS = 2;

    private List<LogisticDetailTransitData> mData;
    private Context mContext;
    /**
     * Holds the root view of each bound record row, in bind order. A row that is bound again is
     * added again, so the list can hold the same view more than once. destroy empties it.
     */
    private List<View> mItemViews = new ArrayList<>();
    /**
     * needShowFolder comes from setOrderData's hasMore. isFolderOpen turns true once the fold row
     * is clicked. Together they drive shouldFold.
     */
    private boolean needShowFolder;
    private boolean isFolderOpen = false;
    private UsrLogisticStatus mLogisticStatus;
    /**
     * Points at the most recently created feedback view, so that opening the fold can update its
     * divider line.
     */
    private LogisticFeedsNpsListener mNpsLineListener;
    private LogisticsPackageDO mLogisticsPackageDO;

    private LayoutInflater mInflater;

    /**
     * mFeedsFormat parses record times given as "yyyy-MM-dd HH:mm:ss". mFeedsTimeFormat re-prints
     * only hours and minutes; for example, a parsed 08:05:30 shows as "08:05".
     */
    private DateFormat mFeedsFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

    private DateFormat mFeedsTimeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());

    /**
     * When true, the feedback position renders as an empty View instead of a feedback view.
     */
    private boolean mIsLogisticCard = false;

    private LogisticDetailFeedsListAdapterListener mAdapterListener;

    public LogisticDetailFeedsListAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        // Uses the service registered under this interface's name, falling back to the built-in
        // implementation. setAdapterListener can later replace either one.
        mAdapterListener = (LogisticDetailFeedsListAdapterListener) CNBusinessManager.getInstance().findServiceByInterface(LogisticDetailFeedsListAdapterListener.class.getName());
        if (mAdapterListener == null) {
            mAdapterListener = new LogisticDetailFeedsListAdapterListenerImplement();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // With 5 records and folding active, getCount is 7: positions 0-4 are records, 5 is
        // feedback and 6 is the fold row. Without folding, getCount is 6 and position 6 never
        // occurs.
        if (shouldFold() && mData.size() + 1 == position) {
            return ITEM_VIEW_TAG_FOLD;
        } else if (position == mData.size()) {
            return ITEM_VIEW_TAG_NPS;
        }
        return ITEM_VIEW_TAG_NORMAL_;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        if (getItemViewType(position) == ITEM_VIEW_TAG_NORMAL_) {

            View rootView = null;
            LogisticDetailFeedsListItemViewHolder holder = null;

            // 去缓存
            if (convertView != null && convertView.getTag() != null && convertView.getTag() instanceof LogisticDetailFeedsListItemViewHolder) {
                //cache hit
                rootView = convertView;
                // A recycled row keeps its earlier holder. Its operations container is hidden here
                // until bindView decides whether this record has operations.
                holder = (LogisticDetailFeedsListItemViewHolder) convertView.getTag();
                holder.operationsContainer.setVisibility(View.GONE);
            } else {

                //cache miss

                rootView = mInflater.inflate(R.layout.logistic_detail_feed_list_item_normal_layout, null);
                holder = getNewNormalViewHolder(rootView);
                rootView.setTag(holder);
            }
            bindView(holder, mData.get(position), position);
            return rootView;
        } else if (getItemViewType(position) == ITEM_VIEW_TAG_FOLD) {
            // The fold and feedback rows are never recycled; a new view is created on every call.
            View rootView = mInflater.inflate(R.layout.logistic_detail_feeds_item_fold_layout, parent, false);
            bindFolderView(rootView);
            return rootView;
        } else if (getItemViewType(position) == ITEM_VIEW_TAG_NPS && !mIsLogisticCard) {

            LogisticDetailFeedsNPSView npsView = new LogisticDetailFeedsNPSView(parent.getContext());
            // The feedback view is told whether folding is active and fetches its own remote
            // content. The last one created becomes the target of handleLine calls.
            npsView.setDiliverView(shouldFold());
            npsView.obtainRemoteData();
            mNpsLineListener = npsView;
            return npsView;

        }

        // This covers the feedback position when mIsLogisticCard is set.
        return new View(mContext);


    }

    @Override
    public Object getItem(int position) {
        // Only record rows have a backing item. Feedback and fold positions, and an empty list,
        // give null.
        if (mData == null || mData.size() < 1 || getItemViewType(position) != ITEM_VIEW_TAG_NORMAL_) {
            return null;
        }
        return mData.get(position);
    }


    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public int getCount() {
        // The extra 1 or 2 rows are the feedback row and, while folding, the fold row. A null list
        // yields no rows at all, so no row methods run.
        if (mData == null) {
            return 0;
        } else if (shouldFold()) {
            return mData.size() + 2;
        } else {
            return mData.size() + 1;
        }
    }

    /**
     * The list is stored as given, not copied. updateState later writes style fields into its
     * elements.
     */
    public void setOrderData(UsrLogisticStatus logisticStatus, List<LogisticDetailTransitData> models, boolean hasMore, LogisticsPackageDO logisticsPackageDO) {
        mLogisticStatus = logisticStatus;
        mData = models;
        needShowFolder = hasMore;
        mLogisticsPackageDO = logisticsPackageDO;
    }

    /**
     * 绑定视图
     *
     * @param holder
     * @param dataObject
     */
    private void bindView(LogisticDetailFeedsListItemViewHolder holder, LogisticDetailTransitData dataObject, int position) {

        // Recomputes the record's dividers, text size and colour from its index in mData before
        // any of them are applied.
        updateState(mData, dataObject);

        holder.dataTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, dataObject.dataTextSize);
        // The first row (position 0) colours its date, time and status with R.color.iy. The detail
        // text always uses the colour that updateState computed.
        if (position == 0) {
            holder.dataTextView.setTextColor(mContext.getResources().getColor(R.color.iy));
            holder.timeTextView.setTextColor(mContext.getResources().getColor(R.color.iy));
            holder.currentStatusTextView.setTextColor(mContext.getResources().getColor(R.color.iy));
        } else {
            holder.dataTextView.setTextColor(dataObject.foregroundColor);
            holder.timeTextView.setTextColor(dataObject.foregroundColor);
            holder.currentStatusTextView.setTextColor(dataObject.foregroundColor);
        }
        holder.detailTextView.setTextColor(dataObject.foregroundColor);
        // A record with a status description hides both top dividers. Otherwise the solid divider
        // is shown, except on the first record, which gets the dashed one. When the status is
        // SIGN, the dashed divider uses the sign_logo drawable instead.
        if (!dataObject.showTopDivider) {
            holder.topDividerView.setVisibility(View.GONE);
            holder.dashDividerView.setVisibility(View.GONE);
        } else if (!dataObject.showDashDivider) {
            holder.topDividerView.setVisibility(View.VISIBLE);
            holder.dashDividerView.setVisibility(View.GONE);
        } else {
            holder.topDividerView.setVisibility(View.GONE);
            holder.dashDividerView.setVisibility(View.VISIBLE);
            if (UsrLogisticStatus.SIGN == mLogisticStatus) {
                holder.dashDividerView.setBackgroundResource(R.drawable.sign_logo);
            } else {
                holder.dashDividerView.setBackgroundResource(R.drawable.dash_divider);
            }
        }
        holder.bottomDividerView.setVisibility(dataObject.showBottomDivider ? View.VISIBLE : View.INVISIBLE);

        final TraceDetailDO data = dataObject.data;

        // A missing or unparsable time leaves the date and time views as they were. A parse error
        // is only printed.
        try {
            if (!TextUtils.isEmpty(data.time)) {
                Date date = mFeedsFormat.parse(data.time);
                holder.dataTextView.setText(DateUtils.formatDate(date));
                holder.timeTextView.setText(mFeedsTimeFormat.format(date));

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (!TextUtils.isEmpty(dataObject.statusIcon)) {
            // The icon loads asynchronously and is applied on the UI thread. If the load fails,
            // the image view keeps its previous visibility and bitmap.
            ImageLoaderSupport.getInstance().loadImage(dataObject.statusIcon, new ImageLoadService.ImageLoadCallback() {
                @Override
                public void onCompleted(String imageUrl, final Bitmap bitmap) {
                    LogisticDetailUIUtil.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            holder.currentStatusImageView.setVisibility(View.VISIBLE);
                            holder.currentStatusImageView.setImageBitmap(BitmapUtil.getDensityBitmap(mContext, bitmap));
                            if (!dataObject.feedsIconDontNeedBackground) {
                                if (position == 0) {
                                    holder.currentStatusImageView.setBackgroundResource(R.drawable.logistics_current_status_bg_current_checked);
                                } else {
                                    holder.currentStatusImageView.setBackgroundResource(R.drawable.logistics_current_status_bg_default);
                                }
                            }
                        }
                    });
                }

                @Override
                public void onFailed(Throwable e) {

                }
            });
        } else {
            holder.currentStatusImageView.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(data.statusDesc)) {
            holder.currentStatusTextView.setVisibility(View.GONE);
        } else {
            holder.currentStatusTextView.setVisibility(View.VISIBLE);
            holder.currentStatusTextView.setText(data.statusDesc);
        }
        // standerdDesc is preferred; desc is used only when standerdDesc is empty.
        String desc = data.standerdDesc;
        if (TextUtils.isEmpty(desc)) {
            desc = data.desc;
        }
        // Phone numbers in the text are turned into spans coloured with R.color.iy.
        // LinkMovementMethod is needed for those spans to receive taps.
        SpannableString sp = PhoneHightLighter.hightLightPhone(mContext, desc, R.color.iy);
        holder.detailTextView.setText(sp);
        holder.detailTextView.setMovementMethod(LinkMovementMethod.getInstance());
        // While folding is active, only the first record is visible. The fold row's click later
        // reveals the others through mItemViews.
        if (shouldFold() && position >= 1) {
            holder.rootView.setVisibility(View.GONE);
        } else {
            holder.rootView.setVisibility(View.VISIBLE);
        }

        // The row gets 15dp of top padding when the record at position - 1 carries a transfer
        // banner.
        if (nextStatusIsTimelineTransfer(position)) {
            holder.rootView.setPadding(0, DensityUtils.dip2px(mContext,15),0,0);
        }

        if (mAdapterListener != null) {
            // The listener decides the action views for this position. Null entries in the
            // returned list are skipped.
            List<View> views = mAdapterListener.getOperationViews(mContext, mLogisticsPackageDO, mData, position);
            if (views != null && views.size() > 0) {
                holder.operationsContainer.setVisibility(View.VISIBLE);
                for (View view : views) {
                    if (view != null) {
                        holder.operationsContainer.addView(view);
                    }
                }
            } else {
                holder.operationsContainer.setVisibility(View.GONE);
            }
        } else {
            holder.operationsContainer.setVisibility(View.GONE);
        }

        if (showTimelineTransfer(data)) {
            // An inflated ViewStub has no parent. A recycled holder whose stub was inflated
            // earlier therefore returns here, keeping its earlier banner and skipping the
            // mItemViews registration at the end.
            if (holder.transferView.getParent() == null) {
                return;
            }
            View transferView = holder.transferView.inflate();
            transferView.getLayoutParams().height = DensityUtils.dip2px(mContext, 68);
            TextView transferTextView = (TextView) transferView.findViewById(R.id.tv_from_to);
            TextView tvMailNo = (TextView) transferView.findViewById(R.id.tv_mail_no);
            TextView tvCopy = (TextView) transferView.findViewById(R.id.tv_copy);
            View llMailNo = (RelativeLayout) transferView.findViewById(R.id.ll_mail_no);
            // The anchorBanner JSON is parsed twice: once here for the from/to text and once in
            // getTransfer for the carrier and mail number.
            String placeStr = getTransferPlaces(data);
            String mailNoStr = "";
            String copyNo = "";
            TimelineAnchorBanner banner = getTransfer(data);
            if (banner != null) {
                mailNoStr = getMailNoFromBanner(banner);
                copyNo = banner.mailNo;
            }
            // The copy button copies banner.mailNo with its spaces removed, not the "cpName
            // mailNo" text shown in tvMailNo.
            final String finalMailNoCopy = copyNo;
            if (!TextUtils.isEmpty(placeStr)) {
                transferTextView.setVisibility(View.VISIBLE);
                transferTextView.setText(placeStr);
            } else {
                transferTextView.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(mailNoStr)) {
                llMailNo.setVisibility(View.VISIBLE);
                tvMailNo.setText(mailNoStr);
                if (!TextUtils.isEmpty(copyNo)) {
                    tvCopy.setVisibility(View.VISIBLE);
                    tvCopy.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!TextUtils.isEmpty(finalMailNoCopy)) {
                                LogisticCopyUtil.copyToClipboard(LogisticDetailMinorView.findActivity(mContext), finalMailNoCopy.replace(" ", ""));
                                ToastUtils.show(mContext, mContext.getResources().getString(R.string.logistic_copied));
                            }
                        }
                    });
                } else {
                    tvCopy.setVisibility(View.GONE);
                }
            } else {
                llMailNo.setVisibility(View.GONE);
            }
        }

        mItemViews.add(holder.rootView);
    }

    /**
     * Joins the carrier name and mail number with a space. For cpName "X" and mailNo "123" the
     * result is "X 123". With an empty cpName the result is " 123". With no mailNo it is an empty
     * string, which hides the mail number area in bindView.
     */
    private String getMailNoFromBanner(TimelineAnchorBanner banner) {
        if (banner == null || TextUtils.isEmpty(banner.mailNo))
            return "";
        StringBuilder sbMailNo = new StringBuilder();
        if (!TextUtils.isEmpty(banner.cpName)) {
            sbMailNo.append(banner.cpName);
        }
        if (!TextUtils.isEmpty(banner.mailNo)) {
            sbMailNo.append(" ").append(banner.mailNo);
        }
        return sbMailNo.toString();
    }

    /**
     * indexOf relies on the element's equals. An element that is not found gets -1 and is styled
     * like any record after the first. Text size is 12 in both branches; only the dash divider and
     * the colour differ, j7 for the first record and j8 for the others.
     */
    private void updateState(List<LogisticDetailTransitData> models, LogisticDetailTransitData transitData) {
        if (models == null || transitData == null) {
            return;
        }
        int index = models.indexOf(transitData);

        if (index == 0) {
            transitData.showDashDivider = true;
            transitData.dataTextSize = 12;
            transitData.foregroundColor = mContext.getResources().getColor(R.color.j7);
        } else {
            transitData.showDashDivider = false;
            transitData.foregroundColor = mContext.getResources().getColor(R.color.j8);
            transitData.dataTextSize = 12;
        }

        transitData.showTopDivider = showTopDivider(transitData.data);

        // The last record and any record with a transfer banner get no bottom divider.
        transitData.showBottomDivider = !(index == models.size() - 1 || showTimelineTransfer(transitData.data));

    }

    /**
     * True when there is no status description. bindView then shows a solid or dashed divider.
     */
    private boolean showTopDivider(TraceDetailDO data) {
        return data == null || TextUtils.isEmpty(data.statusDesc);
    }

    /**
     * Active only while more records exist and the fold row has not been clicked yet.
     */
    private boolean shouldFold() {
        return !isFolderOpen && needShowFolder;
    }

    private void bindFolderView(View convertView) {
        convertView.findViewById(R.id.ll_extra_fold).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MilavanStatistics.ctrlClick("Page_CNMailDetail", "transitList-Uncollapse");
                isFolderOpen = true;
                convertView.setVisibility(View.GONE);
                // 手动把所有的child全显示出来
                for (int i = 1; i < mItemViews.size(); i++) {
                    mItemViews.get(i).setVisibility(View.VISIBLE);
                }
                if (mNpsLineListener != null) {
                    mNpsLineListener.handleLine(shouldFold());
                }
            }
        });
    }

    /**
     * Looks up every child view once, so that recycled rows skip findViewById. The casts assume
     * the ids match these widget types in the normal item layout.
     */
    private LogisticDetailFeedsListItemViewHolder getNewNormalViewHolder(View rootView) {
        LogisticDetailFeedsListItemViewHolder holder;
        holder = new LogisticDetailFeedsListItemViewHolder(rootView);
        holder.dataTextView = (TextView) rootView.findViewById(R.id.item_time_date_textview);
        holder.timeTextView = (TextView) rootView.findViewById(R.id.item_time_time_textview);
        holder.topDividerView = rootView.findViewById(R.id.item_dividerview);
        holder.bottomDividerView = rootView.findViewById(R.id.item_bottom_divider);
        holder.dashDividerView = rootView.findViewById(R.id.item_dash_divider_view);
        holder.currentStatusImageView = (ImageView) rootView.findViewById(R.id.item_status_icon);
        holder.currentStatusTextView = (TextView) rootView.findViewById(R.id.item_status_textview);
        holder.detailTextView = (TextView) rootView.findViewById(R.id.item_detail_textview);

        holder.operationsContainer = (HorizantalFallWaterLayout) rootView.findViewById(R.id.ll_operation_container);
        holder.transferView = (ViewStub) rootView.findViewById(R.id.ll_transfer_view);
        return holder;
    }

    /**
     * Caches the child views of one normal row. It is stored as the row's tag, which getView
     * checks to recognise a recycled row.
     */
    public static class LogisticDetailFeedsListItemViewHolder {

        TextView dataTextView;
        TextView timeTextView;
        View topDividerView;
        View bottomDividerView;
        View dashDividerView;

        ImageView currentStatusImageView;
        TextView currentStatusTextView;
        TextView detailTextView;
        View rootView;
        HorizantalFallWaterLayout operationsContainer;
        ViewStub transferView;

        public LogisticDetailFeedsListItemViewHolder(View view) {
            rootView = view;
        }

    }

    /**
     * 释放持有的条目视图
     */
    public void destroy() {
        mItemViews.clear();
    }

    //是否显示物流转运点信息
    private boolean showTimelineTransfer(TraceDetailDO data) {
        // A record shows a transfer banner only when its attr map has a non-empty "anchorBanner"
        // value.
        return data != null && data.attr != null && !TextUtils.isEmpty(data.attr.get("anchorBanner"));
    }

    /**
     * Returns null when there is no banner or when the JSON fails to parse.
     */
    private TimelineAnchorBanner getTransfer(TraceDetailDO data) {
        if (!showTimelineTransfer(data)) {
            return null;
        }
        String anchorBanner = data.attr.get("anchorBanner");
        TimelineAnchorBanner transfer;
        try {
            transfer = JSON.parseObject(anchorBanner, TimelineAnchorBanner.class);
        } catch (Exception e) {
            return null;
        }
        return transfer;
    }


    //仅获取物流转运点 from,to
    private String getTransferPlaces(TraceDetailDO data) {
        if (!showTimelineTransfer(data)) {
            return "";
        }
        String anchorBanner = data.attr.get("anchorBanner");
        try {
            TimelineAnchorBanner transfer = JSON.parseObject(anchorBanner, TimelineAnchorBanner.class);
            if (transfer != null && !TextUtils.isEmpty(transfer.from) && !TextUtils.isEmpty(transfer.to)) {
                return String.format(mContext.getResources().getString(R.string.logistic_transfer_from_to), transfer.from, transfer.to);
            }
        } catch (Exception e) {
        }
        return "";
    }

    //下一条记录是否是物流转运点信息
    private boolean nextStatusIsTimelineTransfer(int curPosition) {
        // Position 0 has no record above it, and a position past the data has none to check, so
        // both return false.
        if (mData == null || curPosition - 1 >= mData.size() || curPosition <= 0) {
            return false;
        }
        return showTimelineTransfer(mData.get(curPosition - 1).data);
    }

    /**
     * Replaces the listener found in the constructor. Passing null hides the operations container
     * on every later bind.
     */
    public void setAdapterListener(LogisticDetailFeedsListAdapterListener adapterListener) {
        mAdapterListener = adapterListener;
    }

    public void setIsLogisticCard(boolean isLogisticCard) {
        mIsLogisticCard = isLogisticCard;
    }

}
