/*
 * Shows a paged list of goods comments, either as a full page or as a "layer" panel padded down
 * from the top of the screen. onCreate gets the view model and reads the arguments. onCreateView
 * copies those arguments into the view model's shared CommentBO and binds the views.
 * onActivityCreated starts loading and observes commentLiveData, sending every result through
 * handleDataResult. A successful first page waits for an experience request and then builds the
 * header and adapter in pageOneDataUpdateUi. Filters, sorting, the good-only switch and scrolling
 * all change CommentBO and then call loadPage, so CommentBO is the state every path shares.
 */
package com.quanoto.modules.comment.detail;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.quanoto.R;
import com.quanoto.base.ui.loading.BottomLoadingView;
import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.brick.component.BaseFragment;
import com.quanoto.modules.comment.detail.exception.CommentException;
import com.quanoto.modules.comment.detail.model.PicVideoType;
import com.quanoto.modules.comment.detail.model.ShowGoodsComment;
import com.quanoto.modules.comment.detail.vm.CommentListVM;
import com.quanoto.modules.comment.detail.widget.CommentHeaderView;
import com.quanoto.modules.comment.detail.widget.CommentRateView;
import com.quanoto.meta.usercomment.GoodsComment;
import com.quanoto.modules.goodsdetail.model.GoodsDetailExperience;
import com.quanoto.modules.net.LoadingView;
import com.quanoto.modules.share.ShareImgCardData;
import com.quanoto.modules.share.core.model.ShareMeta;
import com.taobao.codetrack.sdk.util.ReportUtil;

import app.util.DensityUtils;
import app.log2.ErrorReporter;
import com.quanoto.base.util.StringUtils;
import app.util.ToastUtils;
import app.util2.ListUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.modules.comment.CommentTracker;
import base.common.service.comment.CommentGradeUtil;
import app.modules.biz.comment.detail.adapter.EmptyCommentAdapter;
import app.modules.biz.comment.detail.adapter.GoodsCommentAdapter;
import app.modules.biz.comment.detail.adapter.base.CommentActionListener;
import app.modules.biz.comment.detail.adapter.base.CommentDetailAdapter;
import app.modules.biz.comment.detail.adapter.base.CommentItemListener;
import app.modules.biz.comment.detail.adapter.base.CommentPageListener;
import app.modules.biz.comment.detail.adapter.base.OnSortChangeListener;
import com.quanoto.modules.comment.detail.model.CommentListItem;
import com.quanoto.modules.comment.detail.model.CommentExtendItem;
import shared.lib.core.comment.data.result.CommentResult;
import lib.core.app.comment.share.CommentShareUtil;
import com.quanoto.modules.net.ApiHosts;
import com.bradelor.indicator.HomeBannerPrefetcher;
import com.quanoto.modules.brick.component.RequestCallbacks;
import app.share.ShareFiles;
import app.share.image.CommentGoodsExtraView;
import app.share.image.ShareImageCardBuilder;
import share.advertise.ShareHelper;
import com.quanoto.modules.track.TrackUtils;

import java.util.List;

import org.json.JSONObject;

public class CommentListFragment extends BaseFragment implements CommentPageListener, CommentRateView.LabelClickListener, View.OnClickListener, CommentActionListener, CommentItemListener {
    /**
     * Taken from the "result" field of the switch-status response and false when that request
     * fails or returns null; pageOneDataUpdateUi uses it to show and bind the hover bar.
     */
    public boolean isHeadHover;
    private BottomLoadingView mBottomLoadingView;
    /**
     * Set only in layer mode from extra_comment_count; shown in the layer title until the first
     * page supplies a count of its own.
     */
    private int mCommentCount;
    /**
     * Stays null until a first page with items builds it, which is why the other methods check it
     * before notifying.
     */
    public CommentDetailAdapter mCommentDetailAdapter;
    private CommentHeaderView mCommentHeaderView;
    private View mCommentListContainer;
    public ListView mCommentListLv;
    public LoadingView mCommentLoadingLayout;
    private String mGoodsId;
    private View mHoverView;
    private TextView mLayerTitle;
    private LinearLayout mListViewEmptyLayout;
    public CommentListVM mVM;
    private TextView mPercent = null;
    private ImageView mRateImg = null;
    private CheckBox mShowGoodOnly = null;
    private String mStatPageType;
    private String mSkuModelString;
    /**
     * Read in onCreate, so it is known before onCreateView, where initView and the entry-path
     * checks branch on it.
     */
    private boolean mLayerMode = false;

    // Code-tracking registration of this class
    static {
        ReportUtil.addClassCallTime(-413330986);
        ReportUtil.addClassCallTime(1448483041);
        ReportUtil.addClassCallTime(-436482332);
        ReportUtil.addClassCallTime(-1201612728);
        ReportUtil.addClassCallTime(1200253837);
        ReportUtil.addClassCallTime(24367790);
    }

    /**
     * Sets the rate icon and text from the product grade and hides both when the grade is exactly
     * 0. It also sets the good-only checkbox listener again on every first-page update.
     */
    private void bindHoverView(final ShowGoodsComment showGoodComment) {
        int rateIcon = CommentGradeUtil.getGradeDrawable(showGoodComment.getProductgrade());
        this.mRateImg.setImageDrawable(getResources().getDrawable(rateIcon));
        String rateText = CommentGradeUtil.getGradeText(getContext(), showGoodComment.getProductgrade());
        this.mPercent.setText(rateText);
        if (showGoodComment.getProductgrade() == 0.0f) {
            this.mRateImg.setVisibility(View.GONE);
            this.mPercent.setVisibility(View.GONE);
        } else {
            this.mRateImg.setVisibility(View.VISIBLE);
            this.mPercent.setVisibility(View.VISIBLE);
        }
        // Toggling resets the list: the scroll listener is removed so no load-more can fire during
        // the reset, smoothScrollBy(0, 0) stops a running fling, and the loading view is shown.
        // clearData then records the new showOnly flag, and initData(false) loads page 1 without
        // the switch request and installs the scroll listener again.
        this.mShowGoodOnly.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    CommentTracker.trackShowGoodOnly(CommentListFragment.this.getContext(), CommentListFragment.this.mVM.commentBO.goodsId);
                }
                CommentListFragment.this.mCommentListLv.setOnScrollListener(null);
                CommentListFragment.this.mCommentListLv.smoothScrollBy(0, 0);
                CommentListFragment.this.mCommentLoadingLayout.setVisibility(View.VISIBLE);
                CommentListFragment.this.clearData(isChecked);
                CommentListFragment.this.initData(false);
            }
        });
    }

    /**
     * Used by the loading view's network-error refresh, so a retry also fetches the switch status
     * again.
     */
    private void reloadData() {
        initData(true);
    }

    /**
     * The switch status is fetched before page 1 so isHeadHover is already set when the first
     * page's result decides whether to show the hover bar. Page 1 loads on both success and
     * failure.
     */
    private void getCommentDataAfterSwitch() {
        CommentDataManager.loadSwitchStatus(new RequestCallbacks.DataCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jSONObject) {
                if (jSONObject != null) {
                    CommentListFragment.this.isHeadHover = jSONObject.optBoolean("result");
                } else {
                    CommentListFragment.this.isHeadHover = false;
                }
                CommentListFragment.this.mVM.loadPage(1);
            }

            @Override
            public void onFail(int code, String msg) {
                CommentListFragment.this.isHeadHover = false;
                CommentListFragment.this.mVM.loadPage(1);
            }
        });
    }

    /**
     * Passes the current items, the goods and the request params to the popup activity's static
     * setter before it is launched; nothing is passed while showGoodsComment is null.
     */
    private void initImagePopActivity() {
        if (this.mVM.commentBO.showGoodsComment != null) {
            CommentImagePopActivity.setImagePopData(this.mVM.getCommentItems(), this.mVM.commentBO.showGoodsComment.getGoods(), this.mVM.reqParams);
        }
    }

    /**
     * Needs mVM and mLayerMode to be set. The header view is built in code here, and the bottom
     * loading view is added once as a footer; later code only changes its visibility and state.
     */
    private void initView(View view) {
        View findViewById = view.findViewById(R.id.bq8);
        if (this.mLayerMode) {
            findViewById.setVisibility(View.VISIBLE);
            this.mLayerTitle = (TextView) view.findViewById(R.id.bq9);
            this.mLayerTitle.setText(getResources().getString(R.string.i_, Integer.valueOf(this.mCommentCount)));
            // Layer mode leaves the top quarter of the screen empty; for example, a 2000 px tall
            // screen gives 500 px of top padding.
            view.setPadding(0, (int) (DensityUtils.getScreenHeight() * 0.25d), 0, 0);
            // Clicks on the root view and on the layer bar both go to onClick, which finishes the
            // activity only for the two ids it checks.
            view.setOnClickListener(this);
            findViewById.setOnClickListener(this);
        } else {
            findViewById.setVisibility(View.GONE);
        }
        this.mCommentListContainer = view.findViewById(R.id.awx);
        this.mListViewEmptyLayout = (LinearLayout) view.findViewById(R.id.bu5);
        this.mCommentLoadingLayout = (LoadingView) view.findViewById(R.id.c0r);
        this.mCommentLoadingLayout.setOnNetWrongRefreshListener(() -> reloadData());
        this.mCommentHeaderView = new CommentHeaderView(getContext());
        CommentHeaderView commentHeaderView = this.mCommentHeaderView;
        CommentListVM.CommentBO commentBO = this.mVM.commentBO;
        // onCreateView fills commentBO just before calling initView, so the header starts with the
        // tag that came from the arguments or the default tag.
        commentHeaderView.setTagTypeAndName(commentBO.tagType, commentBO.tagName);
        this.mCommentHeaderView.setCommentRateViewListener(this);
        this.mCommentListLv = (ListView) view.findViewById(R.id.awy);
        this.mHoverView = view.findViewById(R.id.acq);
        this.mPercent = (TextView) view.findViewById(R.id.b6l);
        this.mRateImg = (ImageView) view.findViewById(R.id.adj);
        this.mShowGoodOnly = (CheckBox) view.findViewById(R.id.ad_);
        this.mBottomLoadingView = new BottomLoadingView(getActivity());
        this.mCommentListLv.addFooterView(this.mBottomLoadingView);
    }

    /**
     * Handles each LiveData result. A CommentException shows its message only when its code is
     * negative, and shows the network-error view when no items came with it. Any other result is
     * chosen by errorCode: 0 means success, -1 means there are no comments, and -2 only hides the
     * loading view.
     */
    private void handleDataResult(CommentResult commentResult) {
        if (commentResult == null) {
            return;
        }
        try {
            Throwable th = commentResult.throwable;
            if (th instanceof CommentException) {
                CommentException commentException = (CommentException) th;
                if (commentException.code < 0) {
                    ToastUtils.showTextToast(commentException.getMessage());
                }
                Object obj2 = commentResult.data;
                if (obj2 == null || CollectionUtils.isEmpty(((CommentListVM.CommentBO) obj2).items)) {
                    this.mCommentLoadingLayout.noNetworkShow();
                }
            } else if (commentResult.data != null) {
                final CommentListVM.CommentBO commentBO = (CommentListVM.CommentBO) commentResult.data;
                int i2 = commentBO.errorCode;
                if (i2 == 0) {
                    // Only page 1 starts the experience request. pageOneDataUpdateUi runs from
                    // both callbacks, with a null experience on failure, so the first-page UI is
                    // built whether or not that request succeeds.
                    if (commentBO.pageNo == 1) {
                        CommentListVM.CommentBO commentBO2 = this.mVM.commentBO;
                        // The target id is sent only when the source type is 4.
                        CommentShareUtil.loadExperience(commentBO2.goodsId, commentBO2.sourceType.intValue() == 4 ? this.mVM.commentBO.targetId : null, new RequestCallbacks.LifefulRequestCallback1<>(new RequestCallbacks.DataCallback<GoodsDetailExperience>() {
                            @Override
                            public void onSuccess(GoodsDetailExperience goodsDetailExperience) {
                                CommentListFragment.this.pageOneDataUpdateUi(commentBO.showGoodsComment, goodsDetailExperience);
                            }

                            @Override
                            public void onFail(int code, String msg) {
                                CommentListFragment.this.pageOneDataUpdateUi(commentBO.showGoodsComment, null);
                            }
                        }, getContext()));
                    }
                    // Hides the footer while pendingItems holds entries.
                    if (!this.mVM.commentBO.pendingItems.isEmpty()) {
                        this.mBottomLoadingView.setVisibility(View.GONE);
                    }
                    // On the very first load this adapter is still null, because it is built later
                    // in the async experience callback. For later pages and reloads it is
                    // refreshed here.
                    CommentDetailAdapter commentDetailAdapter = this.mCommentDetailAdapter;
                    if (commentDetailAdapter != null) {
                        commentDetailAdapter.notifyDataSetChanged();
                    }
                } else if (i2 == -1) {
                    // No comments at all: the list gets the empty adapter, and both the loading
                    // view and the footer are hidden.
                    this.mCommentLoadingLayout.setVisibility(View.GONE);
                    this.mCommentListLv.setAdapter(new EmptyCommentAdapter(getActivity()));
                    this.mBottomLoadingView.setVisibility(View.GONE);
                } else if (i2 == -2) {
                    this.mCommentLoadingLayout.setVisibility(View.GONE);
                }
            }
        } catch (Exception e2) {
            // Exceptions are only printed, so a bad result leaves the screen in its previous
            // state.
            e2.printStackTrace();
        }
    }

    /**
     * Shares right away when an image file already exists for shareTag's cache path. Otherwise it
     * shows a translucent loading view and renders a card image first. It returns true in both
     * cases.
     */
    private boolean shareCommentImage(final String shareTag, final GoodsComment goodsComment, final int shareType, ShareMeta.BaseShareData baseShareData) {
        if (!StringUtils.isNotEmpty(ShareFiles.findExistingSharePath(ShareHelper.getAdCachePath(shareTag)))) {
            this.mCommentLoadingLayout.setVisibility(View.VISIBLE);
            this.mCommentLoadingLayout.setLoadingTransLate();
            // A copy is taken so that adding or removing images does not change the comment's own
            // list.
            List<String> copyOf = ListUtils.copyOrNull(goodsComment.getImgUrls());
            // Adjust the image count for the share card: add the goods image to 1 or 3, trim 5 to 4
            if (copyOf != null) {
                int size = copyOf.size();
                // For example, 3 images become 4 by adding the goods image, 5 are trimmed to 4,
                // and 2 or 4 are left as they are. A list of 1 or 3 stays unchanged when
                // showGoodsComment is null.
                if (size == 1 || size == 3) {
                    if (this.mVM.commentBO.showGoodsComment != null) {
                        copyOf.add(this.mVM.commentBO.showGoodsComment.getGoods().getImageUrl());
                    }
                } else if (size == 5) {
                    copyOf.remove(size - 1);
                }
            }
            ShareImageCardBuilder shareImageHelper = new ShareImageCardBuilder(getContext());
            shareImageHelper.addExtraViews(new CommentGoodsExtraView(getContext(), goodsComment, this.mVM.commentBO.showGoodsComment == null ? null : this.mVM.commentBO.showGoodsComment.getGoods()));
            // The card's link is the www host plus "/product/<id>.html". The id comes from the
            // goods when showGoodsComment is present and from commentBO.goodsId otherwise, so
            // goods id 123 gives host + "/product/123.html".
            shareImageHelper.bind(getContext(), new ShareImgCardData(ApiHosts.getWwwHost() + "/product/" + (this.mVM.commentBO.showGoodsComment == null ? this.mVM.commentBO.goodsId : this.mVM.commentBO.showGoodsComment.getGoods().getGoodsId()) + ".html", R.drawable.avt, copyOf, DensityUtils.dp2px(135), DensityUtils.dp2px(120), shareTag), new ShareImageCardBuilder.ShareSaveCallback() {
                @Override
                public void onSaved(String str2) {
                    CommentListFragment.this.mCommentLoadingLayout.setVisibility(View.GONE);
                    // Shares from the same cache path the card was saved under, so a later share
                    // with the same tag takes the fast path above.
                    ShareHelper.shareImage(CommentListFragment.this.getActivity(), shareType, ShareHelper.getAdCachePath(shareTag));
                }

                @Override
                public void onSaveFailed() {
                    CommentListFragment.this.mCommentLoadingLayout.setVisibility(View.GONE);
                    ToastUtils.showTextToast(CommentListFragment.this.getString(R.string.aa7));
                }
            });
        } else {
            ShareHelper.shareImage(getActivity(), shareType, ShareHelper.getAdCachePath(shareTag));
        }
        return true;
    }

    /**
     * The intent's extras become the arguments that onCreate and onCreateView read.
     */
    public static CommentListFragment newInstance(Intent intent) {
        CommentListFragment commentListFragment = new CommentListFragment();
        commentListFragment.setArguments(intent.getExtras());
        return commentListFragment;
    }

    /**
     * The header is added and filled only when the list has no header yet, so repeated first-page
     * updates do not stack headers. clearData removes the header so that it is filled again.
     */
    private void showHeadWithEmptyList(ShowGoodsComment showGoodsComment, GoodsDetailExperience goodsDetailExperience) {
        if (this.mCommentListLv.getHeaderViewsCount() == 0) {
            this.mCommentListLv.addHeaderView(this.mCommentHeaderView);
            this.mCommentHeaderView.initCommentTagData(showGoodsComment, this.isHeadHover);
            setExperienceData(goodsDetailExperience, this.mVM.commentBO.tagType);
        }
        if (CollectionUtils.isEmpty(this.mVM.commentBO.items)) {
            // With no items, the empty adapter is shown under the header. If items exist,
            // pageOneDataUpdateUi sets the real adapter after this call.
            this.mCommentListLv.setAdapter(new EmptyCommentAdapter(getActivity()));
            this.mBottomLoadingView.setVisibility(View.GONE);
        }
    }

    public void backButtonPressed() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     * Resets the filters to the default tag 100, sort 0 and page 0, and stores the good-only flag.
     * Items are cleared and the adapter is set again so that the list empties. The header is
     * removed so the next first page adds it again with fresh tag data.
     */
    public void clearData(boolean z) {
        this.mVM.commentBO.tagName = "全部";
        this.mVM.commentBO.tagType = 100;
        this.mVM.commentBO.sortType = 0;
        this.mVM.commentBO.pageNo = 0;
        this.mVM.commentBO.showOnly = z;
        if (CollectionUtils.isNotEmpty(this.mVM.commentBO.items)) {
            this.mVM.commentBO.items.clear();
            CommentDetailAdapter commentDetailAdapter = this.mCommentDetailAdapter;
            if (commentDetailAdapter != null) {
                commentDetailAdapter.notifyDataSetChanged();
                this.mCommentListLv.setAdapter(this.mCommentDetailAdapter);
            }
        }
        if (this.mCommentListLv.getHeaderViewsCount() > 0) {
            this.mCommentListLv.removeHeaderView(this.mCommentHeaderView);
            this.mCommentHeaderView.clearViewCache();
            this.mCommentHeaderView.setTagTypeAndName(100, "全部");
        }
    }

    /**
     * dataLoaded acts as a gate that this method clears on every call, so a second scroll to the
     * end before the next result does nothing. The next page loads only while isFinished is 0. For
     * example, when page 2 is showing, page 3 is requested. Otherwise the footer shows "all
     * loaded" when nothing is pending and its normal state when something is.
     */
    public void getMoreData() {
        if (this.mVM.commentBO.dataLoaded) {
            if (this.mVM.commentBO.showGoodsComment == null || this.mVM.commentBO.showGoodsComment.getCommentPage() == null) {
                if (this.mVM.commentBO.pendingItems.isEmpty()) {
                    this.mBottomLoadingView.showAll();
                } else {
                    this.mBottomLoadingView.showNormal();
                }
            } else if (this.mVM.commentBO.showGoodsComment.getCommentPage().getIsFinished() == 0) {
                this.mBottomLoadingView.showLoading();
                CommentListVM commentListVM = this.mVM;
                commentListVM.loadPage(commentListVM.commentBO.showGoodsComment.getCommentPage().getPageNo() + 1);
            } else {
                if (this.mVM.commentBO.pendingItems.isEmpty()) {
                    this.mBottomLoadingView.showAll();
                } else {
                    this.mBottomLoadingView.showNormal();
                }
            }
        }
        this.mVM.commentBO.dataLoaded = false;
    }

    @Override
    public String getStatisticPageID() {
        // Falls back to the layer-mode extra_goods_id argument, and then to an empty string.
        if (!TextUtils.isEmpty(this.mGoodsId)) {
            return this.mGoodsId;
        }
        return getArguments().getString("extra_goods_id", "");
    }

    @Override
    public String getStatisticPageType() {
        return this.mStatPageType;
    }

    /**
     * true goes through the switch-status request and false loads page 1 directly. Either way, a
     * new scroll listener replaces any earlier one.
     */
    public void initData(boolean z) {
        if (z) {
            getCommentDataAfterSwitch();
        } else {
            this.mVM.loadPage(1);
        }
        this.mCommentListLv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // Scroll state 0 is idle. ListView's count includes the header and footer, so this
                // matches only when the footer row is the last visible row.
                if (scrollState == 0 && CommentListFragment.this.mCommentListLv.getLastVisiblePosition() == CommentListFragment.this.mCommentListLv.getCount() - 1) {
                    // While the adapter reports pending auto comments, no page is loaded and an
                    // error is reported instead.
                    if (CommentListFragment.this.mCommentDetailAdapter == null || !CommentListFragment.this.mCommentDetailAdapter.isAutoCommentPending()) {
                        CommentListFragment.this.getMoreData();
                    } else {
                        ErrorReporter.reportError("auto_comment", "need click them load");
                    }
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // goodsId is set only when onCreateView took one of its two entry paths. Otherwise the
        // activity is finishing, and nothing is loaded or observed.
        if (this.mVM.commentBO.goodsId != null) {
            initData(true);
            this.mVM.commentLiveData.observe(this, commentResult -> handleDataResult(commentResult));
        }
    }

    /**
     * The adapter is refreshed after any returned activity. For request 1033 with RESULT_OK (-1),
     * the list jumps to the returned position shifted by the header count; for example, position 4
     * with one header selects row 5.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        CommentDetailAdapter commentDetailAdapter = this.mCommentDetailAdapter;
        if (commentDetailAdapter != null) {
            commentDetailAdapter.notifyDataSetChanged();
        }
        if (resultCode == -1 && requestCode == 1033) {
            ListView listView = this.mCommentListLv;
            listView.setSelection(intent.getIntExtra("currentCommentPosition", 0) + listView.getHeaderViewsCount());
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.acp || view.getId() == R.id.bq8) {
            getActivity().finish();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The view model is scoped to this fragment, so CommentBO lives as long as the fragment's
        // ViewModelStore.
        this.mVM = new ViewModelProvider(this).get(CommentListVM.class);
        Bundle arguments = getArguments();
        this.mLayerMode = arguments.getBoolean("extra_layer_mode", false);
        this.mGoodsId = arguments.getString("goodsId");
        this.mSkuModelString = arguments.getString("intent_arg_sku_string");
        // Defaults to "productCommentPage", which getStatisticPageType returns.
        this.mStatPageType = arguments.getString("extra_page_type", "productCommentPage");
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.comment_list_fragment, viewGroup, false);
        Bundle arguments = getArguments();
        // There are two entry paths. A "goodsId" argument takes precedence even in layer mode.
        // Layer mode can instead use extra_goods_id, where sourceType is 1 when a comment id was
        // passed and 0 when it was not. With neither, the activity is finished.
        if (!TextUtils.isEmpty(this.mGoodsId)) {
            this.mVM.commentBO.goodsId = String.valueOf(this.mGoodsId);
            this.mVM.commentBO.targetId = arguments.getString("main_id");
            this.mVM.commentBO.sourceType = Integer.valueOf(arguments.getInt("open_comment_type", 0));
            this.mVM.commentBO.tagName = arguments.getString("tag_name", "全部");
            this.mVM.commentBO.tagType = arguments.getInt("tag_type", 100);
            this.mVM.commentBO.referJson = arguments.getString("refer");
            initView(inflate);
            // The view model is registered with CommentDataManager only on the two entry paths.
            CommentDataManager.addObserver(this.mVM);
        } else if (this.mLayerMode && !StringUtils.isEmpty(arguments.getString("extra_goods_id"))) {
            this.mVM.commentBO.goodsId = arguments.getString("extra_goods_id");
            String string = arguments.getString("extra_comment_id");
            if (string != null) {
                this.mVM.commentBO.targetId = string;
                this.mVM.commentBO.sourceType = 1;
            } else {
                this.mVM.commentBO.sourceType = 0;
            }
            this.mVM.commentBO.tagName = "全部";
            this.mVM.commentBO.tagType = 100;
            this.mCommentCount = arguments.getInt("extra_comment_count", 0);
            initView(inflate);
            CommentDataManager.addObserver(this.mVM);
        } else if (getActivity() != null) {
            getActivity().finish();
        }
        return inflate;
    }

    @Override
    public void onExtendClick() {
        List<CommentListItem> commentItems = this.mVM.getCommentItems();
        if (commentItems != null && !commentItems.isEmpty()) {
            if (commentItems.get(commentItems.size() - 1) instanceof CommentExtendItem) {
                this.mVM.removeComment((CommentExtendItem) commentItems.get(commentItems.size() - 1));
                this.mCommentDetailAdapter.notifyDataSetChanged();
                if (this.mVM.commentBO.showGoodsComment != null && this.mVM.commentBO.showGoodsComment.getCommentPage() != null && 1 == this.mVM.commentBO.showGoodsComment.getCommentPage().getIsFinished()) {
                    this.mBottomLoadingView.setVisibility(View.VISIBLE);
                    this.mBottomLoadingView.showAll();
                }
            }
        }
    }

    @Override
    public void onImageClick(int position, PicVideoType picVideoType) {
        initImagePopActivity();
        CommentImagePopActivity.launchActivity((BaseActivity) getActivity(), picVideoType);
        // A video click is tracked only when the tapped media has a video URL and the item at that
        // position is a GoodsComment.
        if (!TextUtils.isEmpty(picVideoType.getVideoUrl()) && this.mVM.getCommentItems() != null && (this.mVM.getCommentItems().get(position) instanceof GoodsComment)) {
            GoodsComment goodsComment = (GoodsComment) this.mVM.getCommentItems().get(position);
            CommentTracker.trackVideoClick(getContext(), this.mVM.commentBO.goodsId);
        }
    }

    @Override
    public void onLabelClick(int tagType, String tagName) {
        CommentListVM commentListVM = this.mVM;
        CommentListVM.CommentBO commentBO = commentListVM.commentBO;
        commentBO.tagType = tagType;
        commentBO.tagName = tagName;
        commentBO.dataLoaded = true;
        commentBO.sortType = 0;
        commentListVM.loadPage(1);
        this.mVM.commentBO.needRefresh = true;
        setExperienceData(null, tagType);
    }

    @Override
    public void onResume() {
        super.onResume();
        TrackUtils.trackPage("商品评价");
    }

    @Override
    public void onTitleAction(int i2) {
        // Action 16 is handled as the back button.
        if (i2 == 16) {
            backButtonPressed();
        }
    }

    /**
     * Builds the first-page UI. The footer is hidden when there are fewer than 10 items or pending
     * items exist; for example, 2 items also get 20 dp of bottom padding, 7 items get none, and 15
     * items with nothing pending show the footer as loading. z records whether anything can be
     * shown; it decides between the list container and the empty layout.
     */
    public void pageOneDataUpdateUi(ShowGoodsComment showGoodsComment, GoodsDetailExperience goodsDetailExperience) {
        this.mCommentLoadingLayout.setVisibility(View.GONE);
        if (this.mLayerMode && this.mLayerTitle != null) {
            // The layer title uses the first tag's count only when that tag is named "全部";
            // otherwise it uses the fallback string.
            if (showGoodsComment != null && CollectionUtils.isNotEmpty(showGoodsComment.getCmtTagList()) && "全部".equals(showGoodsComment.getCmtTagList().get(0).getName())) {
                this.mLayerTitle.setText(getResources().getString(R.string.i_, Integer.valueOf(showGoodsComment.getCmtTagList().get(0).getCount())));
            } else {
                this.mLayerTitle.setText(getResources().getString(R.string.ia));
            }
        }
        if (this.mVM.commentBO.items.size() < 10 || !this.mVM.commentBO.pendingItems.isEmpty()) {
            this.mBottomLoadingView.showNormal();
            this.mBottomLoadingView.setVisibility(View.GONE);
            if (this.mVM.commentBO.items.size() <= 2) {
                this.mCommentListContainer.setPadding(0, 0, 0, DensityUtils.dp2px(20));
            } else {
                this.mCommentListContainer.setPadding(0, 0, 0, 0);
            }
        } else {
            this.mBottomLoadingView.setVisibility(View.VISIBLE);
            this.mBottomLoadingView.showLoading();
            this.mCommentListContainer.setPadding(0, 0, 0, 0);
        }
        boolean z = false;
        // The header is shown when the first tag reports a count above 0, even if no items came
        // back.
        if (showGoodsComment != null && !CollectionUtils.isEmpty(showGoodsComment.getCmtTagList()) && showGoodsComment.getCmtTagList().get(0).getCount() > 0) {
            showHeadWithEmptyList(showGoodsComment, goodsDetailExperience);
            z = true;
        }
        if (this.isHeadHover) {
            this.mHoverView.setVisibility(View.VISIBLE);
            bindHoverView(showGoodsComment);
        } else {
            this.mHoverView.setVisibility(View.GONE);
        }
        if (CollectionUtils.isNotEmpty(this.mVM.commentBO.items)) {
            // A new adapter is built on every first-page update from the shared items list and
            // CommentBO. A sort change sets needRefresh and the sortType, then reloads page 1.
            CommentDetailAdapter goodsCommentAdapter = new GoodsCommentAdapter(getActivity(), this.mVM.commentBO.items, this, this.mVM.commentBO.showGoodsComment != null ? this.mVM.commentBO.showGoodsComment.getGoods() : null, this.mSkuModelString, this.mVM.commentBO);
            this.mCommentDetailAdapter = goodsCommentAdapter;
            goodsCommentAdapter.setPageListener(this);
            this.mCommentDetailAdapter.setActionListener(this);
            this.mCommentListLv.setAdapter(this.mCommentDetailAdapter);
            ((GoodsCommentAdapter) this.mCommentDetailAdapter).sortListener = new OnSortChangeListener() {
                @Override
                public void onSortChanged(int i2) {
                    CommentListVM commentListVM = CommentListFragment.this.mVM;
                    commentListVM.commentBO.needRefresh = true;
                    commentListVM.commentBO.sortType = i2;
                    commentListVM.loadPage(1);
                }
            };
            z = true;
        }
        // With no header and no items, the header is still shown when the experience has at least
        // 2 articles.
        if (!z && goodsDetailExperience != null && !CollectionUtils.isEmpty(goodsDetailExperience.articles) && goodsDetailExperience.articles.size() >= 2) {
            showHeadWithEmptyList(showGoodsComment, goodsDetailExperience);
            z = true;
        }
        if (z) {
            this.mCommentListContainer.setVisibility(View.VISIBLE);
            this.mListViewEmptyLayout.setVisibility(View.GONE);
        } else {
            this.mCommentListContainer.setVisibility(View.GONE);
            this.mListViewEmptyLayout.setVisibility(View.VISIBLE);
        }
        // The header image is set even when the empty layout is shown.
        this.mCommentHeaderView.showCommentHeaderBeanImg(showGoodsComment);
        if (this.mVM.commentBO.showGoodsComment != null && this.mVM.commentBO.showGoodsComment.getGoods() != null) {
            // Prefetches the goods image at 35 dp for later display.
            HomeBannerPrefetcher.INSTANCE.prefetchImage(this.mVM.commentBO.showGoodsComment.getGoods().getImageUrl(), DensityUtils.dp2px(35), DensityUtils.dp2px(35));
        }
    }

    /**
     * Layer mode always hides the experience view. Tag 100 shows it, and passes the target id only
     * when sourceType is 4. Any other tag hides it.
     */
    public void setExperienceData(GoodsDetailExperience goodsDetailExperience, int i2) {
        if (this.mLayerMode) {
            this.mCommentHeaderView.hideExperienceView();
        } else if (i2 == 100) {
            CommentHeaderView commentHeaderView = this.mCommentHeaderView;
            CommentListVM.CommentBO commentBO = this.mVM.commentBO;
            commentHeaderView.setExperienceData(commentBO.goodsId, commentBO.sourceType.intValue() == 4 ? this.mVM.commentBO.targetId : null, goodsDetailExperience, 1, this.mSkuModelString);
        } else {
            this.mCommentHeaderView.hideExperienceView();
        }
    }

    @Override
    public void shareComment(final int position) {
        if (this.mVM.getCommentItems() != null && (this.mVM.getCommentItems().get(position) instanceof GoodsComment)) {
            final GoodsComment goodsComment = (GoodsComment) this.mVM.getCommentItems().get(position);
            final String shareTag = ShareFiles.buildJpgFileName(null) + "_" + position;
            ShareHelper.shareDefault(getActivity(), this.mCommentListLv, (shareType, shareData) -> shareCommentImage(shareTag, goodsComment, shareType, shareData));
            return;
        }
        ToastUtils.showTextToast(getString(R.string.aa7));
    }

    @Override
    public boolean shouldFlowTrack() {
        return this.mLayerMode;
    }
}
