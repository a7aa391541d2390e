/*
 * Builds the package list screen of a logistics detail flow. The response passed in the fragment
 * arguments is flattened into list entries and handed to PackageListAdapter, and tapping an entry
 * opens a detail route for that package. Packages are first grouped by a shared mail number, and
 * the leftovers are then grouped by a shared order code. Entries come out as ungrouped packages,
 * then order-code groups, then mail-number groups, followed by one goods-only entry. onViewCreated
 * must read the arguments and create the adapter before swapData runs, because swapData does
 * nothing without an adapter.
 */
package com.taobao.cainiao.logistic.ui.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.cainiao.logistic.constant.LogisticDetailConstants;
import com.taobao.cainiao.logistic.entity.LogisticDetailListAdapterEntity;
import com.taobao.cainiao.logistic.listener.OnPackageListItemOperateListener;
import com.taobao.milavan.logistic.response.model.LogisticsDetailGoodsDO;
import com.taobao.milavan.logistic.response.model.LogisticsPackageDO;
import com.taobao.milavan.logistic.response.model.LogisticsPackageStatusDO;
import com.taobao.cainiao.logistic.response.model.LogisticsdetailPackageresultTradeIdGetResponseData;
import com.taobao.cainiao.logistic.track.LogisticLog;
import com.taobao.cainiao.logistic.ui.adapter.PackageListAdapter;
import com.taobao.cainiao.logistic.ui.adapter.PackageListItemView;
import com.taobao.cainiao.service.support.RouterSupport;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class LogisticDetailListFragment extends Fragment {

    private PackageListAdapter mPackageListAdapter;
    /**
     * Positions of the three buckets in the sortedList built by assembleData. Entries are emitted
     * in this order, and the index also picks each group's header text.
     */
    private final int INDEX_NORMAL_PACKGAE = 0;
    private final int INDEX_LP_PACKGAE = 1;
    private final int INDEX_MAILNO_PACKGAE = 2;

    /**
     * Last response shown. itemClick searches its detailViewList to map a tapped entry back to the
     * full package object.
     */
    private LogisticsdetailPackageresultTradeIdGetResponseData mLogisticData;


    /**
     * Returns null when there are no packages, so the adapter then gets a null entry list even if
     * goodsList is not empty. Otherwise each non-null package yields one type-1 entry, and a
     * non-empty top-level goodsList adds a final type-2 entry.
     */
    private List<LogisticDetailListAdapterEntity> assembleData(LogisticsdetailPackageresultTradeIdGetResponseData data) {
        if (data == null || data.detailViewList == null || data.detailViewList.size() == 0) {
            return null;
        }
        List<LogisticDetailListAdapterEntity> entityList = null;

        // Index 0 collects packages without a shared mail number, the rest are groups sharing one
        List<List<LogisticsPackageDO>> unsortedList = new ArrayList<>();
        unsortedList.add(new ArrayList<LogisticsPackageDO>());
        // After this call, slot 0 holds packages whose mail number is unique or empty, and each
        // later slot holds one group of packages with the same mail number.
        mergeList(data.detailViewList, 0, unsortedList, true);

        // The ungrouped packages are then grouped by order code
        List<List<LogisticsPackageDO>> orderCodeMergedList = null;
        if (unsortedList.get(0).size() > 0) {
            orderCodeMergedList = new ArrayList<>();
            orderCodeMergedList.add(new ArrayList<LogisticsPackageDO>());
            // remove(0) detaches the leftovers, so unsortedList keeps only mail-number groups. The
            // second pass puts packages with neither a shared mail number nor a shared order code
            // into slot 0 of orderCodeMergedList.
            mergeList(unsortedList.remove(0), 0, orderCodeMergedList, false);
        }

        List<List<List<LogisticsPackageDO>>> sortedList = new ArrayList<>(3);
        List<List<LogisticsPackageDO>> normalPackageList = new ArrayList<>();
        // Slot 0 becomes the lone list of the normal bucket, which leaves only order-code groups
        // behind.
        if (orderCodeMergedList != null && orderCodeMergedList.size() > 0) {
            normalPackageList.add(orderCodeMergedList.remove(0));
        }

        sortedList.add(INDEX_NORMAL_PACKGAE, normalPackageList);
        // This is null when no package was left ungrouped, and the loop below skips null buckets.
        // Example: mail numbers A, A, B with order codes X, Y, Z give normal [B], an empty
        // order-code bucket, and the mail group [A, A].
        sortedList.add(INDEX_LP_PACKGAE, orderCodeMergedList);
        // Index 2 is added only when at least one mail-number group exists, so sortedList may hold
        // just two buckets.
        if (unsortedList.size() > 0) {
            sortedList.add(INDEX_MAILNO_PACKGAE, unsortedList);
        }

        entityList = new ArrayList<>();

        for (int groupIndex = 0; groupIndex < sortedList.size(); groupIndex++) {
            List<List<LogisticsPackageDO>> groupList = sortedList.get(groupIndex);
            if (groupList != null && groupList.size() > 0) {
                for (int itemIndex = 0; itemIndex < groupList.size(); itemIndex++) {
                    List<LogisticsPackageDO> itemList = groupList.get(itemIndex);
                    if (itemList == null) {
                        continue;
                    }
                    for (int index = 0; index < itemList.size(); index++) {

                        LogisticsPackageDO packageDo = itemList.get(index);
                        if (packageDo == null) {
                            continue;
                        }
                        LogisticDetailListAdapterEntity entity = new LogisticDetailListAdapterEntity();
                        LogisticsPackageStatusDO statusDO = packageDo.status;

                        if (statusDO != null && !TextUtils.isEmpty(statusDO.statusDesc)) {
                            entity.statusDesc = packageDo.status.statusDesc;
                        } else {
                            // Missing status text falls back to a string resource read through the
                            // host activity.
                            entity.statusDesc = getActivity().getString(R.string.logdetail_status_default);
                        }
                        if (packageDo.detailList != null && packageDo.detailList.size() > 0) {
                            // The last entry of detailList supplies the one-line trace summary.
                            entity.lastLogisticDesc = packageDo.detailList.get(packageDo.detailList.size() - 1).desc;
                        } else {
                            entity.lastLogisticDesc = getActivity().getString(R.string.logdetail_last_status_default);
                        }
                        if (packageDo.companyList != null && packageDo.companyList.size() > 0) {
                            // Only the first carrier in companyList is shown.
                            entity.partnerName = packageDo.companyList.get(0).companyName;
                        }
                        if (packageDo.extPackageAttr != null) {
                            entity.isReverseExchange = packageDo.extPackageAttr.isReverseExchange;
                        }
                        entity.mailNo = packageDo.mailNo;
                        entity.orderCode = packageDo.orderCode;
                        entity.goodsInfoList = packageDo.goodsList;
                        // The sort works in place on the package's own goodsList, because the
                        // entity holds the same list reference.
                        sortGoodsInfoList(entity.goodsInfoList);
                        entity.type = 1;
                        // index restarts at 0 for each inner list, so the first package of every
                        // group gets no divider and carries the header. The order-code header
                        // shows the group size, for example 3 for a three-package group, while the
                        // normal bucket gets no header.
                        if (index == 0) {
                            if (groupIndex == INDEX_LP_PACKGAE) {
                                entity.groupDesc = getString(R.string.logistic_entity_lp_order_desc, itemList.size());
                            } else if (groupIndex == INDEX_MAILNO_PACKGAE) {
                                entity.groupDesc = getString(R.string.logistic_entity_only_mail_desc);
                            }
                            entity.showDividerView = false;
                        } else {
                            entity.showDividerView = true;
                        }
                        entityList.add(entity);
                    }
                }
            }
        }

        // The response-level goodsList becomes one trailing type-2 entry with a divider.
        if (data.goodsList != null && data.goodsList.size() > 0) {
            LogisticDetailListAdapterEntity entity = new LogisticDetailListAdapterEntity();
            entity.goodsInfoList = data.goodsList;
            entity.showDividerView = true;
            entity.type = 2;
            entityList.add(entity);
        }

        return entityList;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getArgumentsData();
        initView(view);
        swapData(mLogisticData);
    }

    /**
     * Ignored when data is null or when initView has not yet created the adapter; a call in that
     * window does not store the data either. Otherwise the entry list and the response's header
     * fields are passed to the adapter together.
     */
    public void swapData(LogisticsdetailPackageresultTradeIdGetResponseData data) {
        if(data == null || mPackageListAdapter == null){
            return ;
        }
        this.mLogisticData = data;
        List<LogisticDetailListAdapterEntity> adapterEntityList = assembleData(data);
        mPackageListAdapter.setData(this.mLogisticData.partOutPackage, adapterEntityList, this.mLogisticData.detailViewList,
                this.mLogisticData.title, this.mLogisticData.iconTitle, this.mLogisticData.iconJumpUrl);
    }

    public void getArgumentsData() {
        // Reads the parcelable response stored under this key, so the fragment must have been
        // given arguments when it was created.
        mLogisticData = getArguments().getParcelable("logistic_package_list_data");
    }

    private void initView(View view) {
        RecyclerView recyclerView = view.findViewById(R.id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mPackageListAdapter = new PackageListAdapter();
        // Both the row listener and the picture-strip listener route to itemClick with the adapter
        // position.
        mPackageListAdapter.setOnPackageListItemOperateListener(new OnPackageListItemOperateListener() {
            @Override
            public void onAdapterItemOperate(int pos) {
                itemClick(pos);
            }
        });
        mPackageListAdapter.setPictureRecycleViewClickListener(new PackageListItemView.OnPictureRecycleViewClickListener() {
            @Override
            public void onClick(int viewPos) {
                itemClick(viewPos);
            }
        });
        recyclerView.setAdapter(mPackageListAdapter);
        // Only a LogisticDetailActivity host gets its custom action bar inflated and made visible.
        if (getActivity() instanceof LogisticDetailActivity) {
            ((LogisticDetailActivity) getActivity()).inflateActionBar();
            View bar = ((LogisticDetailActivity) getActivity()).getCustomerActionBar();
            if (bar != null) {
                bar.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Opens the detail route for the tapped row by matching it back to a package in mLogisticData.
     */
    private void itemClick(long pos) {
        if (pos < 0
                || mPackageListAdapter == null
                || mPackageListAdapter.getListData() == null
                || (mLogisticData == null || mLogisticData.detailViewList == null)) {
            return;
        }
        // Rows of view type 2 are skipped; assembleData gives the goods-only entry type 2.
        if (mPackageListAdapter.getItemViewType((int) pos) == 2) {
            return;
        }
        Object o = mPackageListAdapter.getListData().get((int) pos);
        LogisticsPackageDO packageDo = null;
        // The cast expects every row that is not type 2 to hold a LogisticDetailListAdapterEntity.
        LogisticDetailListAdapterEntity entity = (LogisticDetailListAdapterEntity) o;
        for (LogisticsPackageDO p : mLogisticData.detailViewList) {
            // Packages are matched on a mailNo_orderCode key built by string concatenation. A null
            // part therefore compares as the text null, and the first package with an equal key
            // wins.
            if ((p.mailNo + "_" + p.orderCode).equals(entity.mailNo + "_" + entity.orderCode)) {
                packageDo = p;
                break;
            }
        }
        if (packageDo == null) {
            return;
        }
        Intent intent = getActivity().getIntent();
        Bundle bundle = null;
        // The extras of the activity's launching intent are carried to the next screen, with the
        // chosen package and its key added.
        if (intent != null && intent.getExtras() != null) {
            bundle = intent.getExtras();
        } else {
            bundle = new Bundle();
        }
        bundle.putParcelable("select_package_info", packageDo);
        bundle.putString("select_package_mark", packageDo.mailNo + "_" + packageDo.orderCode);
        // Routing failures are logged rather than thrown.
        try {
            RouterSupport.getInstance().navigation(getActivity(), LogisticDetailConstants.URL_LOGISTIC_DETAIL_DETAIL, bundle);
        } catch (Exception e) {
            LogisticLog.e("logistic_detail_tag", Log.getStackTraceString(e));
        }
    }


    /**
     * Recursively splits originData into slot 0 of unsortedList, for packages with no partner, and
     * into new group lists. It matches on mailNo when mailNoMerge is true and on orderCode
     * otherwise. Each call handles the package at start: later matches are grouped with it,
     * removed from a copy, and the recursion runs on that copy. Example with mail numbers A, B, A,
     * C: start 0 groups [A, A] and recurses on [B, C] at start 0. B has no match, goes to slot 0
     * and moves start to 1. C is last and also goes to slot 0.
     */
    private void mergeList(List<LogisticsPackageDO> originData, int start, List<List<LogisticsPackageDO>> unsortedList, boolean mailNoMerge) {
        if (originData == null
                || originData.size() == 0
                || unsortedList == null
                || start >= originData.size()) {
            return;
        }

        LogisticsPackageDO data = originData.get(start);


        if (start == originData.size() - 1) {
            //如果当前是最后一个
            unsortedList.get(0).add(data);
            return;
        }

        boolean isFindReverseExchangeFlag = false;
        // Packages before start stay in the copy untouched. Once the current package is removed,
        // index start in the copy points at the next unhandled one.
        List<LogisticsPackageDO> resultList = new ArrayList<>(originData);
        List<LogisticsPackageDO> mergedList = new ArrayList<>();
        // An empty mail number never groups, so such packages stay in slot 0.
        if (mailNoMerge && !TextUtils.isEmpty(data.mailNo)) {
            for (int i = start + 1; i < originData.size(); i++) {
                LogisticsPackageDO connectData = originData.get(i);
                if (data.mailNo.equals(connectData.mailNo)) {
                    isFindReverseExchangeFlag = true;
                    if (!mergedList.contains(data)) {
                        mergedList.add(data);
                    }
                    mergedList.add(connectData);
                    resultList.remove(data);
                    resultList.remove(connectData);
                }
            }
        }

        if (!mailNoMerge && !TextUtils.isEmpty(data.orderCode)) {
            for (int i = start + 1; i < originData.size(); i++) {
                LogisticsPackageDO connectData = originData.get(i);
                if (data.orderCode.equals(connectData.orderCode)) {
                    isFindReverseExchangeFlag = true;
                    if (!mergedList.contains(data)) {
                        mergedList.add(data);
                    }
                    mergedList.add(connectData);
                    resultList.remove(data);
                    resultList.remove(connectData);
                }
            }
        }

        if (isFindReverseExchangeFlag) {
            unsortedList.add(mergedList);
        } else {
            unsortedList.get(0).add(data);
        }

        // When a group was formed, the current package left the copy, so start already points at
        // the next one and must not move. Advancing it here would skip a package.
        if (!isFindReverseExchangeFlag) {
            start++;
        }

        mergeList(resultList, start, unsortedList, mailNoMerge);
    }

    /**
     * Sorts goods in place by ascending tptTime, with goods that lack a time placed first. The
     * comparator returns the int extremes instead of -1 and 1, and only their sign matters.
     */
    private void sortGoodsInfoList(List<LogisticsDetailGoodsDO> goodsDOList) {
        if (goodsDOList != null && goodsDOList.size() > 0) {
            Collections.sort(goodsDOList, new Comparator<LogisticsDetailGoodsDO>() {
                @Override
                public int compare(LogisticsDetailGoodsDO left, LogisticsDetailGoodsDO right) {
                    if (left.tptTime == null && right.tptTime == null) {
                        return 0;
                    }
                    if (left.tptTime == null) {
                        return Integer.MIN_VALUE;
                    } else if (right.tptTime == null) {
                        return Integer.MAX_VALUE;
                    } else {
                        return Long.compare(left.tptTime.getTime(), right.tptTime.getTime());
                    }
                }
            });
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates without attaching; the list is wired up later in onViewCreated.
        return inflater.inflate(R.layout.layout_logistic_detail_list_fragment, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
