/*
 * Shows the detail page of one album, identified by the albumId extra. getData loads the album
 * from the detail API and fills a header view above a pull-to-refresh list: title, counts, owner
 * avatar, a collapsible intro, label and coupon rows, and optional promotions. Albums of another
 * type are handed off to another screen on the first load, and this page closes. Favour and like
 * state stay in step with the rest of the app through event-bus events, which this page both posts
 * and handles. The loading view's visibility marks the first load: it stays visible until
 * setHeaderIntro's posted task hides it, and several callbacks check it to tell the first load
 * from a refresh.
 */
package com.quanoto.modules.albums.normal;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Layout;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.app.HTApplication;
import com.quanoto.base.msg.QuanotoMessage;
import account.AccountService;
import account.ServiceRegistry;
import com.quanoto.base.ui.pulltorefresh.PullToRefreshBase;
import com.quanoto.base.ui.pulltorefresh.PullToRefreshListView;
import com.quanoto.base.util.ActivityUtils;
import com.quanoto.base.util.LogUtils;
import app.util.ParseUtils;
import app.util.PreferenceUtils;
import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import app.util.ToastUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.core.center.router.Router;
import com.quanoto.modules.albums.AlbumNavigator;
import com.quanoto.spring.ui.label.labelmodel.LabelEvent;
import com.quanoto.modules.albums.normal.model.AlbumData;
import com.quanoto.modules.albums.normal.model.AlbumListAlbumItem;
import com.quanoto.modules.albums.normal.model.AlbumListBaseItem;
import com.quanoto.modules.albums.normal.model.AlbumListRecyclerItem;
import com.quanoto.modules.albums.normal.model.AlbumRecyclerBaseItem;
import com.quanoto.modules.albums.normal.model.AlbumRecyclerCouponItem;
import com.quanoto.modules.albums.normal.model.AlbumRecyclerGoodsItem;
import com.quanoto.modules.albums.normal.model.AlbumRecyclerLabelItem;
import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.brick.component.RequestCallbacks;
import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.modules.brick.image.QuanotoImageView;
import app.coupon2.CouponApi;
import com.quanoto.coupon.model.CouponData;
import com.quanoto.modules.brick.component.CallbackHolder;
import com.quanoto.modules.net.ApiHosts;
import com.quanoto.modules.coupon.model.ExchangeCouponJson;
import com.quanoto.modules.dialog.DialogCallbacks;
import com.quanoto.modules.dialog.DialogUtils;
import com.quanoto.spring.model.event.AlbumEvent;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.net.LoadingView;
import com.quanoto.modules.net.QuanotoRequestEngine;
import share.ShareHelper;
import com.quanoto.modules.share.core.model.ShareMeta;
import com.quanoto.modules.share.newarch.SharePlatformOptions.SharePopupBuilder;
import com.quanoto.modules.share.newarch.SharePlatformOptions.DefaultShareDataProvider;
import com.quanoto.modules.share.newarch.model.ShareMeta.WeiXinShareData;
import com.quanoto.modules.statistics.BaseDotBuilder;
import com.bradelor.title.TitleLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Serves as click listener for the header views and the right promotion icon, and as scroll
 * listener for the list, whose scroll calls it forwards to exposure tracking.
 */
public class AlbumDetailActivity extends BaseActivity implements View.OnClickListener, AbsListView.OnScrollListener {
    /**
     * Failure code from the detail request that marks the album invalid. getData answers it with a
     * dialog that leaves the page and an AlbumEvent of type 3.
     */
    public static final int INVALID_ALBUM_CODE = -24579;
    /**
     * Failure code from the coupon exchange in onActivityResult; on this code the coupon's row is
     * removed from mCouponList.
     */
    public static final int INVALID_COUPON_CODE = -24;
    /**
     * Request code checked in onActivityResult before the coupon exchange is retried;
     * setCouponState passes the same value, 666, as a literal to the login call.
     */
    public static final int LOGIN_REQUEST_CODE = 666;
    AlbumListAdapter mAlbumAdapter;
    String mAlbumId;
    String mAlbumIntro;
    List<AlbumListBaseItem> mAlbumList;
    String mAlbumName;
    String mAlbumShareUrl;
    int mBuyNum;
    private AlbumCouponAdapter mCouponAdapter;
    List<AlbumRecyclerCouponItem> mCouponList;
    private RecyclerView mCouponRecyclerView;
    int mFavorNum;
    ImageView mGoodsEmptyIv;
    TextView mGoodsEmptyTv;
    int mGoodsNum;
    /**
     * True only while mCouponList is non-empty, as set by setCouponState. It is passed to the
     * album list adapter and reported as the isCoupon analytics attribute.
     */
    boolean mHasCoupon;
    private ImageView mHeaderArrow;
    private CheckBox mHeaderCollect;
    private TextView mHeaderInfo;
    private TextView mHeaderIntroAll;
    private RelativeLayout mHeaderIntroLayout;
    private TextView mHeaderIntroOne;
    private TextView mHeaderIntroTwo;
    TextView mHeaderTitle;
    QuanotoImageView mHeaderUser;
    /**
     * Last favour state confirmed by the server or an event. The checkbox can differ from it while
     * a collect request is pending.
     */
    private boolean mIsFavored;
    /**
     * Set on each load; setCouponState reads it to decide whether to hide the split line.
     */
    boolean mIsGoodsEmpty;
    /**
     * Blocks overlapping detail requests. It is cleared only on the two paths that also call
     * onRefreshComplete.
     */
    boolean mIsLoading;
    /**
     * When true, the header info line shows goods and buy counts; otherwise it shows goods and
     * favour counts.
     */
    boolean mIsShowBuyCountInAlbumTitle;
    /**
     * Label row adapter, of the same class as the coupon adapter. Set to null on each load so that
     * setLabelState builds a new one over the new list.
     */
    private AlbumCouponAdapter mLabelAdapter;
    List<AlbumRecyclerLabelItem> mLabelList;
    private RecyclerView mLabelRecyclerView;
    /**
     * Visible until the first load finishes; its visibility is checked as the first-load marker
     * throughout this class.
     */
    LoadingView mLoadingView;
    /**
     * Created in initData from the page type before the first getData. It supplies the response
     * parser and listener, the adapter helper, and exposure tracking.
     */
    AlbumManager mManager;
    TextView mPromotion;
    /**
     * Target of the right promotion icon, opened through the Router in onClick.
     */
    String mPromotionUrl;
    PullToRefreshListView mPtrListView;
    ImageView mRightNavigationIv;
    View mShareImg;
    private View mSplitLine;

    /**
     * Flips the checkbox at once and asks the server for the opposite of mIsFavored. On failure
     * only a toast is shown. On success the new state is posted as an event, and click analytics
     * are sent.
     */
    private void albumCollect() {
        this.mHeaderCollect.setChecked(!this.mHeaderCollect.isChecked());
        // The target comes from mIsFavored, the last confirmed state, not from the checkbox.
        final boolean favor = !this.mIsFavored;
        AlbumManager.collectAlbum(this.mAlbumId, favor, new RequestCallbacks.RequestCallback2<Object>() {
            @Override
            public final void onFailure(int code, String msg) {
                ToastUtils.showToast(msg);
            }

            @Override
            public final void onSuccess(Object result) {
                // The flag is set first so the event type, the toast and the analytics below
                // all describe the new state. The posted event also reaches
                // onEventMainThread(AlbumEvent) in this activity, which updates the box, its label
                // and the favour count by one.
                AlbumDetailActivity.this.mIsFavored = favor;
                AlbumEvent albumEvent = new AlbumEvent();
                albumEvent.mAlbumID = AlbumDetailActivity.this.mAlbumId;
                albumEvent.mMsgType = AlbumDetailActivity.this.mIsFavored ? 1 : 2;
                if (AlbumDetailActivity.this.mIsFavored) {
                    ToastUtils.showToast(AlbumDetailActivity.this.getString(R.string.lo));
                    // Only favour events (type 1) carry the album summary built by getAlbumItem;
                    // unfavour events (type 2) carry just the id.
                    albumEvent.mAlbum = AlbumDetailActivity.this.getAlbumItem();
                }
                HTApplication.getEventBus().post(albumEvent);
                // Click analytics: the action label and the top zone, reported under the albumPage
                // name.
                BaseDotBuilder dotBuilder = AlbumDetailActivity.this.baseDotBuilder;
                String key = "actionType";
                String actionType = AlbumDetailActivity.this.mIsFavored ? "收藏" : "取消收藏";
                dotBuilder.attributeMap.put(key, actionType);
                AlbumDetailActivity.this.baseDotBuilder.attributeMap.put("zone", "顶部");
                AlbumDetailActivity.this.baseDotBuilder.clickDot("albumPage");
            }
        });
    }

    /**
     * Builds an album summary from the header fields and the loaded list for the favour event. The
     * album type is fixed at 0, the only type this page renders; getData redirects any other type
     * on the first load.
     */
    private AlbumListAlbumItem getAlbumItem() {
        AlbumListAlbumItem albumListAlbumItem = new AlbumListAlbumItem();
        albumListAlbumItem.setFavorNum(this.mFavorNum);
        albumListAlbumItem.setProductNum(this.mGoodsNum);
        albumListAlbumItem.setAlbumId(this.mAlbumId);
        albumListAlbumItem.setName(this.mAlbumName);
        albumListAlbumItem.setAlbumType(0);
        List<String> arrayList = new ArrayList<>();
        // Collects preview image URLs from goods rows (type 2) and stops once four or more are
        // gathered. Only the goods items (type 2) of such a row are read.
        for (int i = 0; i < this.mAlbumList.size() && arrayList.size() < 4; i++) {
            AlbumListBaseItem albumListBaseItem = this.mAlbumList.get(i);
            // Type 2 rows are cast to AlbumListRecyclerItem, and type 2 items inside them to
            // AlbumRecyclerGoodsItem. Example: a first row with three goods and a second with two
            // gives five URLs, because the size check runs only between rows.
            if (albumListBaseItem.getType() == 2) {
                for (AlbumRecyclerBaseItem albumRecyclerBaseItem : ((AlbumListRecyclerItem) albumListBaseItem).getAlbumRecyclerBaseList()) {
                    if (albumRecyclerBaseItem.getType() == 2) {
                        arrayList.add(((AlbumRecyclerGoodsItem) albumRecyclerBaseItem).getImgUrl());
                    }
                }
            }
        }
        albumListAlbumItem.setGoodsUrlList(arrayList);
        return albumListAlbumItem;
    }

    /**
     * Requests the detail of mAlbumId and renders it. Called from initData, from pull-to-refresh
     * and from the loading view's retry. Calls made while a request is pending are ignored.
     */
    private void getData() {
        if (!this.mIsLoading) {
            this.mIsLoading = true;
            RequestCallbacks.RequestCallback2<Object> callback = new RequestCallbacks.RequestCallback2<Object>() {
                @Override
                public final void onFailure(int code, String msg) {
                    // On the first load the share button stays hidden after a failure.
                    if (AlbumDetailActivity.this.mLoadingView.getVisibility() == View.VISIBLE) {
                        AlbumDetailActivity.this.mShareImg.setVisibility(View.GONE);
                    }
                    // Invalid album: the whole page content is hidden, open dialogs are replaced
                    // by one whose button goes back, and other listeners learn through message
                    // type 3 that the album is invalid.
                    if (code == AlbumDetailActivity.INVALID_ALBUM_CODE) {
                        AlbumDetailActivity.this.mShareImg.setVisibility(View.GONE);
                        AlbumDetailActivity.this.mLoadingView.setVisibility(View.GONE);
                        AlbumDetailActivity.this.mPtrListView.setVisibility(View.GONE);
                        // Dismissing first leaves the invalid-album dialog as the only one shown.
                        DialogUtils.dismissAll();
                        DialogUtils.createDialog((Context) AlbumDetailActivity.this, "", (CharSequence) msg, new DialogCallbacks.DialogClickListener() {
                            @Override
                            public final void onClick() {
                                AlbumDetailActivity.this.onBackPressed();
                            }
                        }).show();
                        AlbumEvent albumEvent = new AlbumEvent();
                        albumEvent.mAlbumID = AlbumDetailActivity.this.mAlbumId;
                        // This activity's own AlbumEvent handler skips type 3.
                        albumEvent.mMsgType = 3;
                        HTApplication.getEventBus().post(albumEvent);
                    } else {
                        // Any other failure shows a toast. On the first load the loading view
                        // switches to its no-network state, whose retry calls getData again.
                        ToastUtils.showToast(msg);
                        if (AlbumDetailActivity.this.mLoadingView.getVisibility() == View.VISIBLE) {
                            AlbumDetailActivity.this.mLoadingView.noNetworkShow();
                        }
                    }
                    // Both failure branches end the refresh animation and allow the next request.
                    AlbumDetailActivity.this.mPtrListView.onRefreshComplete();
                    AlbumDetailActivity.this.mIsLoading = false;
                }

                @Override
                public final void onSuccess(Object obj) {
                    AlbumData albumData = (AlbumData) obj;
                    // A result that arrives after the activity is gone is dropped.
                    if (AlbumDetailActivity.this.isAlive()) {
                        // Redirects happen only on the first load. A refresh that returns another
                        // type falls into the else branch and is rendered here.
                        if (albumData.getAlbumType() != 0 && AlbumDetailActivity.this.mLoadingView.getVisibility() == View.VISIBLE) {
                            // Other album types are shown elsewhere; this page closes itself
                            if (albumData.getAlbumType() == 1) {
                                // Type 1 goes through AlbumNavigator. Any other non-zero type
                                // opens a web page built from the album id and type, and the same
                                // URL is logged.
                                AlbumNavigator.navigate(AlbumDetailActivity.this, AlbumDetailActivity.this.mAlbumId, 1, null);
                            } else {
                                Router.with(AlbumDetailActivity.this).url(String.format("http://m.shop.example/album/share.html?albumId=%1$s&albumType=%2$s", new Object[]{AlbumDetailActivity.this.mAlbumId, Integer.valueOf(albumData.getAlbumType())})).start();
                                LogUtils.error("album", String.format("http://m.shop.example/album/share.html?albumId=%1$s&albumType=%2$s", new Object[]{AlbumDetailActivity.this.mAlbumId, Integer.valueOf(albumData.getAlbumType())}));
                            }
                            // Both animation resources are 0, so no transition animation runs as
                            // this page closes.
                            AlbumDetailActivity.this.overridePendingTransition(0, 0);
                            AlbumDetailActivity.this.finish();
                        } else {
                            AlbumDetailActivity.this.mTitleLayout.setTitleText(AlbumDetailActivity.this.getString(R.string.fp));
                            if (albumData.getTopAlbumPromotionItem() != null) {
                                AlbumDetailActivity.this.mPromotion.setVisibility(View.VISIBLE);
                                AlbumDetailActivity.this.mPromotion.setText(albumData.getTopAlbumPromotionItem().getText());
                                // Color.parseColor throws IllegalArgumentException for a colour
                                // string it cannot parse.
                                AlbumDetailActivity.this.mPromotion.setBackgroundColor(Color.parseColor(albumData.getTopAlbumPromotionItem().getColor()));
                            } else {
                                AlbumDetailActivity.this.mPromotion.setVisibility(View.GONE);
                            }
                            AlbumDetailActivity.this.mAlbumName = albumData.getName();
                            AlbumDetailActivity.this.mHeaderTitle.setText(AlbumDetailActivity.this.mAlbumName);
                            // The flag and the three counts must be set before setHeaderCollect,
                            // which formats them into the info line.
                            AlbumDetailActivity.this.mIsShowBuyCountInAlbumTitle = albumData.isShowBuyCountInAlbumTitle();
                            AlbumDetailActivity.this.mFavorNum = albumData.getFavorNum();
                            AlbumDetailActivity.this.mGoodsNum = albumData.getProductNum();
                            AlbumDetailActivity.this.mBuyNum = albumData.getBuyCount();
                            // With init true, only the state, box and label are set; mFavorNum
                            // keeps the server's value.
                            AlbumDetailActivity.this.setHeaderCollect(albumData.getIsFavored(), true);
                            // The avatar is requested at 30dp square.
                            ImageLoader.load(new ImageRequest(AlbumDetailActivity.this.mHeaderUser, albumData.getOwnerAvatar()), DensityUtils.dpToPx(30), DensityUtils.dpToPx(30));
                            AlbumDetailActivity.this.mAlbumIntro = albumData.getIntro();
                            // A null nick or intro becomes an empty string, since setHeaderIntro
                            // calls length and trim on them.
                            AlbumDetailActivity.this.setHeaderIntro(StringUtils.nullToEmpty(albumData.getOwnerNick()), StringUtils.nullToEmpty(AlbumDetailActivity.this.mAlbumIntro));
                            // Must be set before setCouponState, which reads it to decide the
                            // split line.
                            AlbumDetailActivity.this.mIsGoodsEmpty = albumData.isGoodsEmpty();
                            AlbumDetailActivity.this.mGoodsEmptyIv.setVisibility(AlbumDetailActivity.this.mIsGoodsEmpty ? View.VISIBLE : View.GONE);
                            AlbumDetailActivity.this.mGoodsEmptyTv.setVisibility(AlbumDetailActivity.this.mIsGoodsEmpty ? View.VISIBLE : View.GONE);
                            // An existing non-empty list is cleared in place; a null or empty one
                            // is replaced by a new list.
                            if (CollectionUtils.isEmpty(AlbumDetailActivity.this.mCouponList)) {
                                AlbumDetailActivity.this.mCouponList = new ArrayList<>();
                            } else {
                                AlbumDetailActivity.this.mCouponList.clear();
                            }
                            if (!CollectionUtils.isEmpty(albumData.getCouponList())) {
                                AlbumDetailActivity.this.mCouponList.addAll(albumData.getCouponList());
                            }
                            AlbumDetailActivity.this.setCouponState();
                            // Page analytics run once per activity. onCreate resets track to
                            // false, and the first successful load adds isCoupon and sets the
                            // flag, so refreshes do not report again.
                            if (!AlbumDetailActivity.this.baseDotBuilder.track) {
                                AlbumDetailActivity.this.baseDotBuilder.commAttributeMap.put("isCoupon", AlbumDetailActivity.this.mHasCoupon ? "1" : "0");
                                AlbumDetailActivity.this.baseDotBuilder.track = true;
                                AlbumDetailActivity.this.statisticsTrack();
                            }
                            // Clearing the adapter makes setLabelState bind a new adapter to the
                            // new list rather than notify the old one.
                            AlbumDetailActivity.this.mLabelList = albumData.getTagList();
                            AlbumDetailActivity.this.mLabelAdapter = null;
                            AlbumDetailActivity.this.setLabelState();
                            // A new list adapter is built on every load. It uses the mHasCoupon
                            // value that setCouponState has just set.
                            AlbumDetailActivity.this.mAlbumList = albumData.getAlbumListBaseList();
                            AlbumDetailActivity.this.mAlbumAdapter = new AlbumListAdapter(AlbumDetailActivity.this, AlbumDetailActivity.this.mAlbumList, AlbumDetailActivity.this.baseDotBuilder, AlbumDetailActivity.this.mAlbumId, AlbumDetailActivity.this.mHasCoupon, AlbumDetailActivity.this.mManager.mAdapterHelper, albumData.isShowBuyButtonInGoodsSample());
                            AlbumDetailActivity.this.mPtrListView.setAdapter(AlbumDetailActivity.this.mAlbumAdapter);
                            AlbumDetailActivity.this.mAlbumShareUrl = albumData.getH5ShareUrl();
                            if (albumData.getRightAlbumPromotionItem() != null) {
                                AlbumDetailActivity.this.mRightNavigationIv.setVisibility(View.VISIBLE);
                                AlbumDetailActivity.this.mRightNavigationIv.setOnClickListener(AlbumDetailActivity.this);
                                // Clicks on the icon reach onClick, which opens this URL.
                                AlbumDetailActivity.this.mPromotionUrl = albumData.getRightAlbumPromotionItem().getUrl();
                                ImageLoader.load(albumData.getRightAlbumPromotionItem().getPic(), new ImageLoader.ImageLoadCallback() {
                                    // A failed load leaves the icon visible with whatever image it
                                    // already had.
                                    @Override
                                    public final void onLoadFailed() {
                                    }

                                    // Example: if 30dp is 90px and the bitmap is 200 by 100, the
                                    // width becomes 90 * 200 / 100 = 180px. The multiplication
                                    // comes before the integer division, so little precision is
                                    // lost.
                                    @Override
                                    public final void onBitmapLoaded(Bitmap bitmap) {
                                        // Keep the icon 30dp high and scale its width to the bitmap's aspect ratio
                                        AlbumDetailActivity.this.mRightNavigationIv.getLayoutParams().width = (DensityUtils.dpToPx(30) * bitmap.getWidth()) / bitmap.getHeight();
                                        AlbumDetailActivity.this.mRightNavigationIv.setImageBitmap(bitmap);
                                    }
                                });
                            } else {
                                AlbumDetailActivity.this.mRightNavigationIv.setVisibility(View.GONE);
                            }
                            // The refresh ends here only on the render path; the redirect path
                            // finishes the activity instead.
                            AlbumDetailActivity.this.mPtrListView.onRefreshComplete();
                            AlbumDetailActivity.this.mIsLoading = false;
                        }
                    }
                }
            };
            // The parser and listener both take mManager. onSuccess above casts whatever it
            // receives to AlbumData.
            Map<String, String> params = new HashMap<>();
            params.put("albumId", this.mAlbumId);
            new QuanotoRequestEngine().requestApi(ApiHosts.getSpHost(), "/api/album/detail", params, null, "/api/album/detail", new AlbumManager.Parser(this.mManager), new AlbumManager.ResponseListener(this.mManager, callback));
        }
    }

    /**
     * Toggles between the full intro with its arrow and the two collapsed views; only expanding is
     * reported to analytics. The layout is clickable only when setHeaderIntro found more than
     * three lines.
     */
    private void headerIntroClick() {
        if (this.mHeaderIntroAll.getVisibility() == View.VISIBLE) {
            this.mHeaderIntroAll.setVisibility(View.GONE);
            this.mHeaderArrow.setVisibility(View.GONE);
            this.mHeaderIntroOne.setVisibility(View.VISIBLE);
            this.mHeaderIntroTwo.setVisibility(View.VISIBLE);
            return;
        }
        this.mHeaderIntroAll.setVisibility(View.VISIBLE);
        this.mHeaderArrow.setVisibility(View.VISIBLE);
        this.mHeaderIntroOne.setVisibility(View.GONE);
        this.mHeaderIntroTwo.setVisibility(View.GONE);
        this.baseDotBuilder.attributeMap.put("actionType", "点击");
        this.baseDotBuilder.attributeMap.put("zone", "文案下拉");
        this.baseDotBuilder.clickDot("albumPage");
    }

    /**
     * Records an avatar click in analytics; no navigation happens here.
     */
    private void headerUserClick() {
        this.baseDotBuilder.attributeMap.put("actionType", "点击");
        this.baseDotBuilder.attributeMap.put("zone", "头像");
        this.baseDotBuilder.clickDot("albumPage");
    }

    /**
     * Registers for event-bus callbacks, which onDestroy undoes. mManager must exist before
     * getData, which passes it to the parser, the listener and the list adapter. The views used
     * here come from initView, which onCreate calls first.
     */
    private void initData() {
        HTApplication.getEventBus().register(this);
        this.mAlbumId = getIntent().getStringExtra("albumId");
        this.mManager = new AlbumManager(getStatisticPageType());
        this.mHeaderUser.setOnClickListener(this);
        this.mHeaderCollect.setOnClickListener(this);
        this.mHeaderIntroLayout.setOnClickListener(this);
        this.mPtrListView.setOnScrollListener(this);
        this.mPtrListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public final void onRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                AlbumDetailActivity.this.getData();
            }
        });
        getData();
    }

    /**
     * Finds the title bar and inflates the header layout, then adds it as the list's header view
     * so that every header widget scrolls with the list. The share button is found by tag 4096,
     * the id onTitleAction answers with shareH5Page, and stays hidden until the first load
     * completes.
     */
    private void initView() {
        this.mTitleLayout = (TitleLayout) findViewById(R.id.a7a);
        this.mShareImg = this.mTitleLayout.findViewWithTag(Integer.valueOf(4096));
        this.mShareImg.setVisibility(View.GONE);
        RelativeLayout relativeLayout = (RelativeLayout) View.inflate(this, R.layout.ea, null);
        this.mPromotion = (TextView) relativeLayout.findViewById(R.id.a7r);
        this.mHeaderTitle = (TextView) relativeLayout.findViewById(R.id.a7s);
        this.mHeaderInfo = (TextView) relativeLayout.findViewById(R.id.a7t);
        this.mHeaderCollect = (CheckBox) relativeLayout.findViewById(R.id.a7p);
        this.mHeaderIntroLayout = (RelativeLayout) relativeLayout.findViewById(R.id.a7v);
        this.mHeaderArrow = (ImageView) relativeLayout.findViewById(R.id.a7z);
        this.mHeaderIntroAll = (TextView) relativeLayout.findViewById(R.id.a7w);
        this.mHeaderIntroOne = (TextView) relativeLayout.findViewById(R.id.a7y);
        this.mHeaderIntroTwo = (TextView) relativeLayout.findViewById(R.id.a7x);
        this.mHeaderUser = (QuanotoImageView) relativeLayout.findViewById(R.id.a7u);
        this.mLabelRecyclerView = (RecyclerView) relativeLayout.findViewById(R.id.a80);
        // Orientation 0 is horizontal for LinearLayoutManager, and the rows are not reversed; the
        // coupon row below is set up the same way.
        this.mLabelRecyclerView.setLayoutManager(new LinearLayoutManager(this, 0, false));
        this.mSplitLine = relativeLayout.findViewById(R.id.a81);
        this.mCouponRecyclerView = (RecyclerView) relativeLayout.findViewById(R.id.a82);
        this.mCouponRecyclerView.setLayoutManager(new LinearLayoutManager(this, 0, false));
        this.mGoodsEmptyIv = (ImageView) relativeLayout.findViewById(R.id.a83);
        this.mGoodsEmptyTv = (TextView) relativeLayout.findViewById(R.id.a84);
        this.mPtrListView = (PullToRefreshListView) findViewById(R.id.a7b);
        // The header is added here, before getData's success path sets any adapter.
        this.mPtrListView.getRefreshableView().addHeaderView(relativeLayout);
        this.mRightNavigationIv = (ImageView) findViewById(R.id.a7d);
        this.mLoadingView = (LoadingView) findViewById(R.id.a7c);
        // The retry reloads through getData, which ignores it while a request is pending.
        this.mLoadingView.setOnNetWrongRefreshListener(new LoadingView.NetWrongRefreshListener() {
            @Override
            public final void onReloading() {
                AlbumDetailActivity.this.getData();
            }
        });
    }

    /**
     * Sets the state, the box and its label. Outside init it moves mFavorNum one step toward the
     * new state: with 10 favours, a type 1 event for this album gives 11 and type 2 gives 9. It
     * then rewrites the info line from the counts.
     */
    final void setHeaderCollect(boolean isFavored, boolean init) {
        String collectText;
        this.mIsFavored = isFavored;
        this.mHeaderCollect.setChecked(this.mIsFavored);
        CheckBox checkBox = this.mHeaderCollect;
        if (this.mIsFavored) {
            collectText = "已收藏";
        } else {
            collectText = "收藏";
        }
        checkBox.setText(collectText);
        if (!init) {
            if (this.mIsFavored) {
                this.mFavorNum++;
            } else {
                this.mFavorNum--;
            }
        }
        // The buy count goes through StringUtils.formatNum, while the goods count is passed as a
        // plain integer.
        if (this.mIsShowBuyCountInAlbumTitle) {
            this.mHeaderInfo.setText(getString(R.string.g0, new Object[]{Integer.valueOf(this.mGoodsNum), StringUtils.formatNum(this.mBuyNum)}));
            return;
        }
        this.mHeaderInfo.setText(getString(R.string.g2, new Object[]{Integer.valueOf(this.mGoodsNum), Integer.valueOf(this.mFavorNum)}));
    }

    /**
     * Joins the name, a full-width colon and the trimmed intro into one spannable. The name with
     * its colon gets one colour and the intro another. Example: a three-letter nick gives length
     * 3, so the first span covers 0 to 4 and the second runs from 4 to the end.
     */
    final void setHeaderIntro(String name, String intro) {
        int length = name.length();
        final SpannableString spannableString = new SpannableString((name + "：") + intro.trim());
        spannableString.setSpan(new ForegroundColorSpan(-13421773), 0, length + 1, 33);
        spannableString.setSpan(new ForegroundColorSpan(-10066330), length + 1, spannableString.length(), 33);
        this.mHeaderIntroAll.setText(spannableString);
        // Line count is only known after layout, so the collapsed form is decided in a posted task
        this.mHeaderIntroAll.post(new Runnable() {
            @Override
            public final void run() {
                // Long intro: one character is appended to the full view, the second view gets the
                // whole text, and the one-line view gets line index 2 (the third line) through a
                // formatted string resource.
                if (AlbumDetailActivity.this.mHeaderIntroAll.getLineCount() > 3) {
                    AlbumDetailActivity.this.mHeaderIntroAll.append("正");
                    AlbumDetailActivity.this.mHeaderIntroTwo.setText(spannableString);
                    Layout layout = AlbumDetailActivity.this.mHeaderIntroAll.getLayout();
                    // getLayout returns null before the view is laid out; the one-line view then
                    // keeps its previous text.
                    if (layout != null) {
                        AlbumDetailActivity.this.mHeaderIntroOne.setText(AlbumDetailActivity.this.getString(R.string.aeu, spannableString.subSequence(layout.getLineStart(2), layout.getLineEnd(2))));
                    }
                    AlbumDetailActivity.this.mHeaderIntroLayout.setClickable(true);
                    // On the first load the full text is hidden, so a long intro starts collapsed.
                    // On a refresh the current expanded state is kept, and the arrow follows it.
                    if (AlbumDetailActivity.this.mLoadingView.getVisibility() == View.VISIBLE) {
                        AlbumDetailActivity.this.mHeaderIntroAll.setVisibility(View.GONE);
                    }
                    if (AlbumDetailActivity.this.mHeaderIntroAll.getVisibility() == View.VISIBLE) {
                        AlbumDetailActivity.this.mHeaderArrow.setVisibility(View.VISIBLE);
                    }
                } else {
                    AlbumDetailActivity.this.mHeaderIntroLayout.setClickable(false);
                    AlbumDetailActivity.this.mHeaderArrow.setVisibility(View.GONE);
                    AlbumDetailActivity.this.mHeaderIntroOne.setVisibility(View.GONE);
                    AlbumDetailActivity.this.mHeaderIntroTwo.setVisibility(View.GONE);
                    AlbumDetailActivity.this.mHeaderIntroAll.setVisibility(View.VISIBLE);
                }
                // The first load completes here, not in getData. The share button appears and the
                // loading view hides only after the intro has been measured.
                if (AlbumDetailActivity.this.mLoadingView.getVisibility() == View.VISIBLE) {
                    AlbumDetailActivity.this.mShareImg.setVisibility(View.VISIBLE);
                    AlbumDetailActivity.this.mLoadingView.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * A null or empty list hides the row. The adapter is built on the first non-empty list of each
     * load and is only notified after that.
     */
    final void setLabelState() {
        if (CollectionUtils.isEmpty(this.mLabelList)) {
            this.mLabelRecyclerView.setVisibility(View.GONE);
            return;
        }
        if (this.mLabelAdapter == null) {
            // The label adapter gets a null analytics builder, unlike the coupon adapter.
            this.mLabelAdapter = new AlbumCouponAdapter(this, this.mLabelList, 0, null, this.mAlbumId);
            this.mLabelRecyclerView.setAdapter(this.mLabelAdapter);
        } else {
            this.mLabelAdapter.notifyDataSetChanged();
        }
        this.mLabelRecyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * Opens the share popup anchored on the list. The Weibo text joins the name, a URL from
     * ShareHelper.buildShareUrl with 5, and an official account name from preferences, with a
     * built-in default. Other platforms get a title, description, link and fixed image.
     */
    private void shareH5Page() {
        new SharePopupBuilder().prepareDetails(-1, new DefaultShareDataProvider() {
            @Override
            public final ShareMeta.BaseShareData buildWeiboData(WeiXinShareData baseShareData) {
                baseShareData.desc = AlbumDetailActivity.this.mAlbumName + ShareHelper.buildShareUrl(5, AlbumDetailActivity.this.mAlbumShareUrl) + " @" + PreferenceUtils.getString("com.quanoto.boot.CONFIG_APP_SHARE_SINA_OFFICIAL_NAME", "示例商城官方微博");
                return baseShareData;
            }

            @Override
            public final ShareMeta.BaseShareData buildDefaultData(ShareMeta.BaseShareData baseShareData) {
                baseShareData.title = AlbumDetailActivity.this.mAlbumName + "-示例商城";
                // Locale.ENGLISH keeps the formatting independent of the device locale. A null
                // intro appears as an empty string.
                baseShareData.desc = String.format(Locale.ENGLISH, "%s-%s", new Object[]{StringUtils.nullToEmpty(AlbumDetailActivity.this.mAlbumIntro), "示例商城"});
                baseShareData.linkUrl = AlbumDetailActivity.this.mAlbumShareUrl;
                baseShareData.imageUrl = "http://img.shop.example/fa5a8502da4645a0ab6a802695289095.jpg";
                baseShareData.style = 0;
                return baseShareData;
            }
        }).show(this, this.mPtrListView);
    }

    /**
     * Adds the album id to the common analytics attributes only when it is non-empty, then defers
     * to the base class.
     */
    @Override
    public boolean buildCommDotMap() {
        if (StringUtils.isNotEmpty(this.mAlbumId)) {
            this.baseDotBuilder.commAttributeMap.put("ID", this.mAlbumId);
        }
        return super.buildCommDotMap();
    }

    @Override
    public String getStatisticPageType() {
        return "albumPage";
    }

    /**
     * Writes to the static jumpAttributeMap of BaseDotBuilder after the base call, so the entries
     * are shared beyond this instance.
     */
    @Override
    public void menuItemClickDot(int position) {
        super.menuItemClickDot(position);
        BaseDotBuilder.jumpAttributeMap.put("ID", this.mAlbumId);
        BaseDotBuilder.jumpAttributeMap.put("zone", "导航菜单栏");
        BaseDotBuilder.jumpAttributeMap.put("position", String.valueOf(position));
    }

    /**
     * After login returns RESULT_OK (-1) for this request code, retries the coupon exchange with
     * the redeem code and position held by mCouponAdapter.
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (-1 == resultCode && requestCode == LOGIN_REQUEST_CODE) {
            // Both values are copied into finals before the async call, so the callback keeps them
            // even if a refresh later rebuilds the adapter.
            final String redeemCode = this.mCouponAdapter.mRedeemCode;
            final int position = this.mCouponAdapter.mPosition;
            ExchangeCouponJson exchangeCouponJson = new ExchangeCouponJson();
            exchangeCouponJson.setRedeemCode(redeemCode);
            CouponApi.exchangeCoupon(exchangeCouponJson, new CallbackHolder.Callback2<CouponData>() {
                @Override
                public final void onFail(int code, String msg) {
                    ToastUtils.showToast(msg);
                    // The remembered coupon is dropped and the row refreshed when the answer says
                    // the coupon is invalid.
                    if (code == INVALID_COUPON_CODE) {
                        AlbumDetailActivity.this.mCouponList.remove(position);
                        AlbumDetailActivity.this.setCouponState();
                    }
                }

                @Override
                public final void onSuccess(CouponData data) {
                    // Success shows only a toast; the coupon list is left as it is.
                    ToastUtils.showToast(AlbumDetailActivity.this.getString(R.string.oa));
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id. The promotion icon gets this listener only when a right promotion
        // exists, so its case runs only then.
        switch (v.getId()) {
            case R.id.a7d:
                Router.with(this).url(this.mPromotionUrl).start();
                return;
            case R.id.a7p:
                albumCollect();
                return;
            case R.id.a7u:
                headerUserClick();
                return;
            case R.id.a7v:
                headerIntroClick();
                return;
            default:
                return;
        }
    }

    /**
     * Order matters: the layout comes first, then the analytics track reset so that the first load
     * reports page data, then initView, then initData, which uses the views initView found.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.e8);
        ActivityUtils.setStatusBar(this);
        this.baseDotBuilder.track = false;
        initView();
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        HTApplication.getEventBus().unregister(this);
    }

    /**
     * For what 4, finds the goods item whose id equals mObj parsed as a long, and moves its like
     * count one step: arg1 1 adds, any other value subtracts. islike is set to arg1. Only the
     * first match changes; for example a count of 7 with arg1 1 becomes 8.
     */
    public void onEventMainThread(QuanotoMessage event) {
        if (event != null) {
            switch (event.mWhat) {
                case 4:
                    // Before the first successful load there is no list to update.
                    if (this.mAlbumList == null) {
                        break;
                    }
                    for (AlbumListBaseItem albumListBaseItem : this.mAlbumList) {
                        if (albumListBaseItem.getType() == 2) {
                            List<AlbumRecyclerBaseItem> albumRecyclerBaseList = ((AlbumListRecyclerItem) albumListBaseItem).getAlbumRecyclerBaseList();
                            if (!CollectionUtils.isEmpty(albumRecyclerBaseList)) {
                                for (AlbumRecyclerBaseItem albumRecyclerBaseItem : albumRecyclerBaseList) {
                                    if (albumRecyclerBaseItem.getType() == 2) {
                                        AlbumRecyclerGoodsItem albumRecyclerGoodsItem = (AlbumRecyclerGoodsItem) albumRecyclerBaseItem;
                                        if (albumRecyclerGoodsItem.getGoodsId() == ParseUtils.parseLong(event.mObj.toString())) {
                                            int likeCount = albumRecyclerGoodsItem.getLikeCount();
                                            if (event.mArg1 == 1) {
                                                likeCount++;
                                            } else {
                                                likeCount--;
                                            }
                                            albumRecyclerGoodsItem.setLikeCount(likeCount);
                                            albumRecyclerGoodsItem.setIslike(event.mArg1);
                                            this.mAlbumAdapter.notifyDataSetChanged();
                                            return;
                                        }
                                    }
                                }
                            }
                        }
                    }
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Removes the first label whose id matches the event. Removing inside the for-each is safe
     * only because the method returns right after. An emptied list hides the row through
     * setLabelState; otherwise the adapter is notified.
     */
    public void onEventMainThread(LabelEvent event) {
        if (event != null && !CollectionUtils.isEmpty(this.mLabelList)) {
            for (AlbumRecyclerLabelItem albumRecyclerLabelItem : this.mLabelList) {
                if (albumRecyclerLabelItem.getTagId() == event.getLabelId()) {
                    this.mLabelList.remove(albumRecyclerLabelItem);
                    if (this.mLabelList.size() == 0) {
                        setLabelState();
                    } else {
                        this.mLabelAdapter.notifyDataSetChanged();
                    }
                    return;
                }
            }
        }
    }

    /**
     * Skips null events, events without an id and type 3. For this album it updates the header
     * through setHeaderCollect with init false. Then it looks, separately, for the first album row
     * (type 1) with the event's id and moves its favour count; for example 0 with type 2 gives -1,
     * clamped to 0.
     */
    public void onEventMainThread(AlbumEvent albumEvent) {
        int i = 0;
        if (albumEvent != null && !TextUtils.isEmpty(albumEvent.mAlbumID) && 3 != albumEvent.mMsgType) {
            if (albumEvent.mAlbumID.equals(this.mAlbumId)) {
                boolean isFavored;
                if (1 == albumEvent.mMsgType) {
                    isFavored = true;
                } else {
                    isFavored = false;
                }
                setHeaderCollect(isFavored, false);
            }
            if (this.mAlbumList != null && this.mAlbumList.size() > 0) {
                for (AlbumListBaseItem albumListBaseItem : this.mAlbumList) {
                    if (albumListBaseItem != null && 1 == albumListBaseItem.getType()) {
                        AlbumListAlbumItem albumListAlbumItem = (AlbumListAlbumItem) albumListBaseItem;
                        if (albumEvent.mAlbumID.equals(albumListAlbumItem.getAlbumId())) {
                            i = albumListAlbumItem.getFavorNum();
                            if (1 == albumEvent.mMsgType) {
                                i++;
                            } else if (2 == albumEvent.mMsgType) {
                                i--;
                            }
                            if (i < 0) {
                                i = 0;
                            }
                            albumListAlbumItem.setFavorNum(i);
                            this.mAlbumAdapter.notifyDataSetChanged();
                            return;
                        }
                    }
                }
            }
        }
    }

    /**
     * Both scroll callbacks feed the manager's exposure tracking; initData registers this listener
     * on the list.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        this.mManager.mExposureManager.onScroll(view);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        this.mManager.mExposureManager.onScrollStateChanged(view, scrollState);
    }

    /**
     * Action 4096 is the tag of the share button found in initView.
     */
    @Override
    public void onTitleAction(int id) {
        super.onTitleAction(id);
        switch (id) {
            case 4096:
                shareH5Page();
                return;
            default:
                return;
        }
    }

    /**
     * Called after each load and after a coupon is removed in onActivityResult. It sets mHasCoupon
     * and rebuilds the coupon adapter whenever the list is non-empty.
     */
    public void setCouponState() {
        if (CollectionUtils.isEmpty(this.mCouponList)) {
            this.mHasCoupon = false;
            // When goods are empty, the split line is left as it is even with no coupons.
            if (!this.mIsGoodsEmpty) {
                this.mSplitLine.setVisibility(View.GONE);
            }
            this.mCouponRecyclerView.setVisibility(View.GONE);
            return;
        }
        this.mHasCoupon = true;
        this.mCouponAdapter = new AlbumCouponAdapter(this, this.mCouponList, 0, this.baseDotBuilder, this.mAlbumId);
        this.mCouponAdapter.mLoginListener = new AlbumCouponAdapter.LoginListener() {
            @Override
            public final void onLogin() {
                // The request code 666 equals LOGIN_REQUEST_CODE, which onActivityResult checks
                // before retrying the exchange.
                ServiceRegistry.getService(AccountService.class).login(AlbumDetailActivity.this, 666);
            }
        };
        this.mCouponRecyclerView.setAdapter(this.mCouponAdapter);
        this.mSplitLine.setVisibility(View.VISIBLE);
        this.mCouponRecyclerView.setVisibility(View.VISIBLE);
    }
}
