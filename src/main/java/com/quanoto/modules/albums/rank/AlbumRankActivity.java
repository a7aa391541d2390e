/*
 * Shows a ranked album page: the title bar, a header with cover, owner avatar, intro and a
 * horizontal coupon strip, then the album's goods in a pull-to-refresh list. getData requests the
 * album detail through a parser and listener built on AlbumRankManager. A successful load fills
 * the header and coupons and builds a new AlbumRankAdapter, or opens another album page when the
 * album type is not 1. A failure either closes the page through a dialog or shows a retry state,
 * and mIsLoading keeps refresh and retry from overlapping. Collecting is confirmed by the server
 * and broadcast as an AlbumEvent that this page also receives, and a coupon that needed login is
 * redeemed when the login result returns.
 */
package com.quanoto.modules.albums.rank;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.app.HTApplication;
import account.AccountService;
import account.ServiceRegistry;
import com.quanoto.base.ui.pulltorefresh.PullToRefreshBase;
import com.quanoto.base.ui.pulltorefresh.PullToRefreshRecyclerView;
import com.quanoto.base.util.ActivityUtils;
import app.util.PreferenceUtils;
import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import app.util.ToastUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.core.center.router.Router;
import com.quanoto.modules.albums.AlbumNavigator;
import com.quanoto.modules.albums.normal.AlbumApi;
import com.quanoto.modules.albums.normal.AlbumCouponAdapter;
import com.quanoto.modules.albums.normal.model.AlbumListAlbumItem;
import com.quanoto.modules.albums.normal.model.AlbumRecyclerCouponItem;
import com.quanoto.modules.albums.rank.model.RankAlbumData;
import com.quanoto.modules.albums.rank.model.RankGoodsItem;
import com.quanoto.modules.brick.adapter.BaseItem;
import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.brick.component.RequestCallbacks;
import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.modules.brick.image.QuanotoImageView;
import app.coupon2.CouponApi;
import com.quanoto.coupon.model.CouponData;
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
import com.quanoto.modules.brick.component.CallbackHolder;
import com.quanoto.modules.net.ApiHosts;
import com.quanoto.modules.statistics.BaseDotBuilder;
import com.bradelor.title.TitleLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class AlbumRankActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Failure code from the detail request that hides the page, shows a dialog that leaves it, and
     * posts a type-3 AlbumEvent.
     */
    public static final int INVALID_ALBUM_CODE = -24579;
    /**
     * Failure code from coupon exchange that removes the redeemed coupon from the header strip.
     */
    public static final int INVALID_COUPON_CODE = -24;
    /**
     * Passed to the login screen by the coupon login listener and matched in onActivityResult.
     */
    public static final int LOGIN_REQUEST_CODE = 666;
    AlbumRankAdapter mAlbumAdapter;
    /**
     * Last successfully loaded detail; null until the first success, which is also when the share
     * and collect buttons become visible, so handlers that read it rely on that order.
     */
    RankAlbumData mAlbumData;
    String mAlbumId;
    /**
     * Replaced by the detail's list on every success and read by getAlbumItem to pick cover
     * images.
     */
    List<BaseItem> mAlbumList;
    private View mBackImg;
    CheckBox mCollectCb;
    private AlbumCouponAdapter mCouponAdapter;
    /**
     * The same list object is handed to AlbumCouponAdapter, so it is refilled in place on load and
     * shrunk in place when a coupon turns out invalid.
     */
    List<AlbumRecyclerCouponItem> mCouponList;
    private RecyclerView mCouponRecyclerView;
    /**
     * Computed only by setCouponState and then passed to the goods adapter and the page
     * statistics.
     */
    boolean mHasCoupon;
    QuanotoImageView mHeaderBg;
    ImageView mHeaderGoodsEmptyImg;
    TextView mHeaderGoodsEmptyText;
    TextView mHeaderIntro;
    QuanotoImageView mHeaderUser;
    /**
     * Set before a detail request and cleared as its callback finishes, so pull-to-refresh and
     * no-network retry cannot start a second request while one is running.
     */
    boolean mIsLoading;
    LoadingView mLoadingView;
    AlbumRankManager mManager;
    String mPromotionUrl;
    PullToRefreshRecyclerView mPtrRecyclerView;
    ImageView mRightNavigationIv;
    View mShareImg;

    /**
     * Asks the server to flip the favor state, taking the new value from mAlbumData rather than
     * from the checkbox, so the box only moves once the server agrees; a failure shows the message
     * and leaves the box as it was.
     */
    private void albumCollect() {
        // undo the checkbox's own toggle; the state follows the server response
        mCollectCb.setChecked(!mCollectCb.isChecked());
        // Example: a loaded album with isFavored false sends favor true, and success then checks
        // the box.
        final boolean favor = !mAlbumData.getIsFavored();
        AlbumApi.setFollowed(mAlbumId, favor, new RequestCallbacks.Callback<Object>() {
            @Override
            public final void onFail(int code, String msg) {
                ToastUtils.show(msg);
            }

            @Override
            public final void onSuccess(Object result) {
                mAlbumData.setIsFavored(favor);
                mCollectCb.setChecked(mAlbumData.getIsFavored());
                AlbumEvent event = new AlbumEvent();
                event.mAlbumID = mAlbumId;
                // Type 1 means now favored and 2 means no longer favored; onEventMainThread reads
                // the same values back to set the checkbox.
                event.mMsgType = mAlbumData.getIsFavored() ? 1 : 2;
                // Only a newly favored album carries a summary item in the event and shows the
                // confirmation toast.
                if (mAlbumData.getIsFavored()) {
                    ToastUtils.show(getString(R.string.lo));
                    event.mAlbum = getAlbumItem();
                }
                HTApplication.getEventBus().post(event);
                baseDotBuilder.attributeMap.put("actionType",
                        mAlbumData.getIsFavored() ? "\u6536\u85cf" : "\u53d6\u6d88\u6536\u85cf");
                baseDotBuilder.attributeMap.put("zone", "\u9876\u90e8");
                baseDotBuilder.clickDot(getStatisticPageType());
            }
        });
    }

    /**
     * Builds a summary of the album for the favor event, with album type fixed at 1 and up to four
     * image URLs from goods rows.
     */
    private AlbumListAlbumItem getAlbumItem() {
        AlbumListAlbumItem item = new AlbumListAlbumItem();
        item.setFavorNum(mAlbumData.getFavorNum());
        item.setProductNum(mAlbumData.getProductNum());
        item.setAlbumId(mAlbumData.getAlbumId());
        item.setName(mAlbumData.getName());
        item.setAlbumType(1);
        List<String> list = new ArrayList<>();
        // Stops at the end of the list or once four URLs are collected; only rows of item type
        // R.layout.eg are cast to RankGoodsItem, so header or other rows are skipped.
        for (int i = 0; i < mAlbumList.size() && list.size() < 4; i++) {
            if (mAlbumList.get(i).getItemType() == R.layout.eg) {
                list.add(((RankGoodsItem) mAlbumList.get(i)).getImgUrl());
            }
        }
        item.setGoodsUrlList(list);
        return item;
    }

    private void getData() {
        // A call made while a request is in flight does nothing.
        if (!mIsLoading) {
            mIsLoading = true;
            AlbumRankManager manager = mManager;
            String albumId = mAlbumId;
            RequestCallbacks.Callback<RankAlbumData> callback = new RequestCallbacks.Callback<RankAlbumData>() {
                @Override
                public final void onFail(int code, String msg) {
                    // While the first-load view is still showing, share and collect stay hidden
                    // because there is no album data behind them.
                    if (mLoadingView.getVisibility() == View.VISIBLE) {
                        mShareImg.setVisibility(View.INVISIBLE);
                        mCollectCb.setVisibility(View.INVISIBLE);
                    }
                    // An invalid album hides every part of the page and posts a type-3 event;
                    // onEventMainThread ignores type 3, so only other listeners react to it.
                    if (code == INVALID_ALBUM_CODE) {
                        mShareImg.setVisibility(View.INVISIBLE);
                        mCollectCb.setVisibility(View.INVISIBLE);
                        mLoadingView.setVisibility(View.GONE);
                        mPtrRecyclerView.setVisibility(View.GONE);
                        // The dialog is created only while the activity is alive; its button goes
                        // back out of the page.
                        if (isAlive()) {
                            DialogUtils.getInstance();
                            DialogUtils.createAlertDialog(AlbumRankActivity.this, "", msg,
                                    new DialogCallbacks.DialogClickListener() {
                                        @Override
                                        public final void onClick() {
                                            AlbumRankActivity.this.onBackPressed();
                                        }
                                    }).show();
                        }
                        AlbumEvent event = new AlbumEvent();
                        event.mAlbumID = mAlbumId;
                        event.mMsgType = 3;
                        HTApplication.getEventBus().post(event);
                    } else {
                        // Any other failure shows a toast, and during the first load swaps the
                        // loading view to its no-network state, whose retry listener calls getData
                        // again.
                        ToastUtils.show(msg);
                        if (mLoadingView.getVisibility() == View.VISIBLE) {
                            mLoadingView.noNetworkShow();
                        }
                    }
                    // The pull-to-refresh spinner is stopped on every failure path.
                    mPtrRecyclerView.onRefreshComplete();
                    mIsLoading = false;
                }

                @Override
                public final void onSuccess(RankAlbumData data) {
                    if (!isAlive()) {
                        return;
                    }
                    // not a rank album: open the matching album page instead
                    if (data.getAlbumType() != 1 && mLoadingView.getVisibility() == View.VISIBLE) {
                        // The redirect happens only while the first-load view is visible; on a
                        // later refresh a non-1 type falls through and renders here. Type 0 goes
                        // to the normal album page, and any other type opens a web album page with
                        // the id and type in its query.
                        if (data.getAlbumType() == 0) {
                            AlbumNavigator.navigate(AlbumRankActivity.this, mAlbumId, 0, null);
                        } else {
                            Router.from(AlbumRankActivity.this)
                                    .url(String.format("http://m.shop.example/album/share.html?albumId=%1$s&albumType=%2$s",
                                            mAlbumId, Integer.valueOf(data.getAlbumType()))).start();
                        }
                        // Skips the transition animation and finishes so that back does not return
                        // to this page.
                        overridePendingTransition(0, 0);
                        finish();
                        return;
                    }
                    mTitleLayout.setTitleText(getString(R.string.fu));
                    mAlbumData = data;
                    // the title config may hide the share button
                    if ((mTitleLayout.getTitleConfig().hideFlags & 0x800) != 0) {
                        mShareImg.setVisibility(View.GONE);
                    } else {
                        mShareImg.setVisibility(View.VISIBLE);
                    }
                    mCollectCb.setVisibility(View.VISIBLE);
                    // The header height keeps the background image's proportions: for example, if
                    // getImageRatio gives 2.0 on a 1080 px wide screen, the height is 540 px, and
                    // the image is loaded at exactly that size.
                    int height = (int) (DensityUtils.getScreenWidth() / StringUtils.getImageRatio(data.getBackendImage()));
                    mHeaderBg.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height));
                    ImageLoader.load(new ImageRequest(mHeaderBg, data.getBackendImage()), DensityUtils.getScreenWidth(), height);
                    mCollectCb.setChecked(data.getIsFavored());
                    ImageLoader.load(new ImageRequest(mHeaderUser, data.getOwnerAvatar()),
                            DensityUtils.dpToPx(32), DensityUtils.dpToPx(32));
                    mHeaderUser.setOnClickListener(AlbumRankActivity.this);
                    // With a nick, the text is the nick, a separator character and the intro, and
                    // the dark-grey span covers the nick plus that separator; for the nick "Ann"
                    // the first four characters are colored.
                    if (data.getOwnerNick() != null) {
                        SpannableString intro = new SpannableString(data.getOwnerNick() + "\uff1a"
                                + StringUtils.nullToEmpty(data.getIntro()));
                        intro.setSpan(new ForegroundColorSpan(0xFF333333), 0, data.getOwnerNick().length() + 1,
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        mHeaderIntro.setText(intro);
                    } else {
                        mHeaderIntro.setText(StringUtils.nullToEmpty(data.getIntro()));
                    }
                    // Refills the shared coupon list, then setCouponState shows or hides the strip
                    // and sets mHasCoupon, which the statistics and the goods adapter below read.
                    mCouponList.clear();
                    if (!CollectionUtils.isEmpty(data.getCouponList())) {
                        mCouponList.addAll(data.getCouponList());
                    }
                    setCouponState();
                    if (data.isGoodsEmpty()) {
                        mHeaderGoodsEmptyImg.setVisibility(View.VISIBLE);
                        mHeaderGoodsEmptyText.setVisibility(View.VISIBLE);
                    } else {
                        mHeaderGoodsEmptyImg.setVisibility(View.GONE);
                        mHeaderGoodsEmptyText.setVisibility(View.GONE);
                    }
                    // page statistics are sent once, after the first load
                    if (!baseDotBuilder.track) {
                        // isCoupon is read after setCouponState so it matches the coupons just
                        // loaded.
                        baseDotBuilder.commAttributeMap.put("isCoupon", mHasCoupon ? "1" : "0");
                        baseDotBuilder.track = true;
                        statisticsTrack();
                    }
                    // Each load builds a fresh adapter over the new list and copies the current
                    // album id, style type, coupon flag and buy-button setting into it before it
                    // is attached.
                    mAlbumList = data.getAlbumListBaseList();
                    mAlbumAdapter = new AlbumRankAdapter(AlbumRankActivity.this, mAlbumList);
                    AlbumRankAdapter adapter = mAlbumAdapter;
                    BaseDotBuilder dotBuilder = baseDotBuilder;
                    String adapterAlbumId = mAlbumId;
                    int styleType = mManager.mStyleType;
                    boolean hasCoupon = mHasCoupon;
                    boolean showBuyButtonInGoodsSample = data.isShowBuyButtonInGoodsSample();
                    adapter.mDotBuilder = dotBuilder;
                    adapter.mAlbumId = adapterAlbumId;
                    adapter.mHasCoupon = hasCoupon;
                    adapter.mStyleType = styleType;
                    adapter.mShowBuyButton = showBuyButtonInGoodsSample;
                    mPtrRecyclerView.setAdapter(mAlbumAdapter);
                    // A promotion item shows a clickable image at the right that opens its URL
                    // through onClick; without one the image is hidden.
                    if (data.getRightAlbumPromotionItem() != null) {
                        mRightNavigationIv.setVisibility(View.VISIBLE);
                        mRightNavigationIv.setOnClickListener(AlbumRankActivity.this);
                        mPromotionUrl = data.getRightAlbumPromotionItem().getUrl();
                        ImageLoader.downloadBitmap(data.getRightAlbumPromotionItem().getPic(),
                                new ImageLoader.BitmapListener() {
                                    @Override
                                    public final void onSuccess(Bitmap bitmap) {
                                        // keep the image's aspect ratio at a height of 30dp
                                        mRightNavigationIv.getLayoutParams().width =
                                                DensityUtils.dpToPx(30) * bitmap.getWidth() / bitmap.getHeight();
                                        mRightNavigationIv.setImageBitmap(bitmap);
                                    }

                                    @Override
                                    public final void onFail() {
                                    }
                                });
                    } else {
                        mRightNavigationIv.setVisibility(View.GONE);
                    }
                    mPtrRecyclerView.onRefreshComplete();
                    // The first-load view is hidden only once, after the first success; later
                    // refreshes leave it as it is.
                    if (mLoadingView.getVisibility() == View.VISIBLE) {
                        mLoadingView.setVisibility(View.GONE);
                    }
                    mIsLoading = false;
                }
            };
            // The detail request sends only the album id.
            Map<String, String> params = new HashMap<>();
            params.put("albumId", albumId);
            // The parser turns the response into RankAlbumData, and the listener passes the
            // result to the callback above.
            new QuanotoRequestEngine().requestApi(ApiHosts.getSpHost(), "/api/album/detail", params, null,
                    "/api/album/detail", new AlbumRankParser(manager), new AlbumRankResponseListener(manager, callback));
        }
    }

    /**
     * Records a statistics click for the avatar with the album id; it does not navigate anywhere.
     */
    private void headerUserClick() {
        baseDotBuilder.attributeMap.put("actionType", "\u70b9\u51fb");
        baseDotBuilder.attributeMap.put("zone", "\u5934\u50cf");
        baseDotBuilder.attributeMap.put("ID", mAlbumId);
        baseDotBuilder.clickDot(getStatisticPageType());
    }

    /**
     * Runs after initView because it uses the pull-to-refresh list and loading view. It registers
     * for events, which onDestroy undoes, and reads the album id from the "albumId" extra. It
     * creates the manager and coupon list before the first getData, because the callbacks use
     * both.
     */
    private void initData() {
        HTApplication.getEventBus().register(this);
        mAlbumId = getIntent().getStringExtra("albumId");
        mManager = new AlbumRankManager();
        mCouponList = new ArrayList<>();
        mPtrRecyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
            @Override
            public final void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                getData();
            }
        });
        mLoadingView.setOnNetWrongRefreshListener(new LoadingView.NetWrongRefreshListener() {
            @Override
            public final void onReloading() {
                getData();
            }
        });
        getData();
    }

    /**
     * The share and collect buttons are found by the tags 4096 and 65536, the same values
     * onTitleAction switches on, and stay invisible until data loads. The header is inflated once
     * and added as the list's header view, with its coupon list laid out horizontally.
     */
    private void initView() {
        mTitleLayout = (TitleLayout) findViewById(R.id.a85);
        mShareImg = mTitleLayout.findViewWithTag(4096);
        mCollectCb = (CheckBox) mTitleLayout.findViewWithTag(65536);
        mShareImg.setVisibility(View.INVISIBLE);
        mCollectCb.setVisibility(View.INVISIBLE);
        RelativeLayout header = (RelativeLayout) View.inflate(this, R.layout.eh, null);
        mHeaderBg = (QuanotoImageView) header.findViewById(R.id.a8t);
        mHeaderUser = (QuanotoImageView) header.findViewById(R.id.a8u);
        mHeaderIntro = (TextView) header.findViewById(R.id.a8v);
        mCouponRecyclerView = (RecyclerView) header.findViewById(R.id.a8w);
        mCouponRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mHeaderGoodsEmptyImg = (ImageView) header.findViewById(R.id.a8y);
        mHeaderGoodsEmptyText = (TextView) header.findViewById(R.id.a8z);
        mPtrRecyclerView = (PullToRefreshRecyclerView) findViewById(R.id.a86);
        mPtrRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mPtrRecyclerView.addHeaderView(header);
        mLoadingView = (LoadingView) findViewById(R.id.a87);
        mRightNavigationIv = (ImageView) findViewById(R.id.a88);
    }

    /**
     * Opens the share popup anchored to the list, so mAlbumData must already be loaded.
     */
    private void shareH5Page() {
        new SharePopupBuilder().prepareDetails(-1, new DefaultShareDataProvider() {
            @Override
            public final ShareMeta.BaseShareData buildWeiboData(WeiXinShareData data) {
                // The Weibo text is the album name, then a share URL built by ShareHelper from the
                // H5 share URL, then an @ mention read from preferences with a fixed default.
                data.desc = mAlbumData.getName()
                        + ShareHelper.buildShareUrl(5, mAlbumData.getH5ShareUrl())
                        + " @" + PreferenceUtils.getString("com.quanoto.boot.CONFIG_APP_SHARE_SINA_OFFICIAL_NAME",
                        "\u793a\u4f8b\u5546\u57ce\u5b98\u65b9\u5fae\u535a");
                return data;
            }

            @Override
            public final ShareMeta.BaseShareData buildDefaultData(ShareMeta.BaseShareData data) {
                // The title, description and link come from the album, while the image URL and
                // style 0 are fixed.
                data.title = mAlbumData.getName() + "-\u793a\u4f8b\u5546\u57ce";
                data.desc = String.format(Locale.ENGLISH, "%s-%s", StringUtils.nullToEmpty(mAlbumData.getIntro()),
                        "\u793a\u4f8b\u5546\u57ce");
                data.linkUrl = mAlbumData.getH5ShareUrl();
                data.imageUrl = "http://share-images.example/fa5a8502da4645a0ab6a802695289095.jpg";
                data.style = 0;
                return data;
            }
        }).show(this, mPtrRecyclerView);
    }

    @Override
    public boolean buildCommDotMap() {
        if (StringUtils.isNotBlank(mAlbumId)) {
            baseDotBuilder.commAttributeMap.put("ID", mAlbumId);
        }
        return super.buildCommDotMap();
    }

    @Override
    public String getStatisticPageType() {
        return "rankingalbumPage";
    }

    @Override
    public void menuItemClickDot(int position) {
        super.menuItemClickDot(position);
        BaseDotBuilder.jumpAttributeMap.put("ID", mAlbumId);
        BaseDotBuilder.jumpAttributeMap.put("zone", "\u5bfc\u822a\u83dc\u5355\u680f");
        BaseDotBuilder.jumpAttributeMap.put("position", String.valueOf(position));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // back from login: redeem the coupon that asked for it
        if (Activity.RESULT_OK == resultCode && requestCode == LOGIN_REQUEST_CODE) {
            // The coupon adapter stored the redeem code and list position of the coupon that
            // triggered login; they are read here once login succeeds.
            String redeemCode = mCouponAdapter.mRedeemCode;
            final int position = mCouponAdapter.mPosition;
            ExchangeCouponJson json = new ExchangeCouponJson();
            json.setRedeemCode(redeemCode);
            CouponApi.exchangeCoupon(json, new CallbackHolder.Callback2<CouponData>() {
                @Override
                public final void onFail(int code, String msg) {
                    ToastUtils.show(msg);
                    if (code == INVALID_COUPON_CODE) {
                        // Example: with three coupons and position 1 invalid, two remain and
                        // setCouponState rebuilds the strip; if none remain the strip is hidden.
                        mCouponList.remove(position);
                        setCouponState();
                    }
                }

                @Override
                public final void onSuccess(CouponData data) {
                    ToastUtils.show(getString(R.string.oa));
                }
            });
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.a88:
                Router.from(this).url(mPromotionUrl).start();
                break;
            case R.id.a8u:
                headerUserClick();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.ed);
        ActivityUtils.initStatusBar(this);
        baseDotBuilder.track = false;
        initView();
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initData.
        HTApplication.getEventBus().unregister(this);
    }

    /**
     * Keeps the collect box in step with favor changes for this album from any source, including
     * this page's own posts; type 1 checks it, other types except 3 uncheck it, and type 3 is
     * ignored.
     */
    public void onEventMainThread(AlbumEvent event) {
        if (event != null && !TextUtils.isEmpty(event.mAlbumID) && 3 != event.mMsgType
                && event.mAlbumID.equals(mAlbumId)) {
            mCollectCb.setChecked(1 == event.mMsgType);
        }
    }

    @Override
    public void onTitleAction(int action) {
        super.onTitleAction(action);
        switch (action) {
            case 4096:
                shareH5Page();
                break;
            case 65536:
                albumCollect();
                break;
            default:
                break;
        }
    }

    /**
     * A non-empty coupon list builds a new horizontal adapter each call, whose login listener
     * starts login with LOGIN_REQUEST_CODE for onActivityResult to finish. An empty list only
     * hides the strip, leaving the previous adapter in mCouponAdapter.
     */
    public void setCouponState() {
        if (!CollectionUtils.isEmpty(mCouponList)) {
            mHasCoupon = true;
            mCouponAdapter = new AlbumCouponAdapter(this, mCouponList, 0, baseDotBuilder, mAlbumId);
            mCouponAdapter.mHorizontalStyle = true;
            mCouponAdapter.mLoginListener = new AlbumCouponAdapter.LoginListener() {
                @Override
                public final void onLogin() {
                    ServiceRegistry.getService(AccountService.class).login(AlbumRankActivity.this, LOGIN_REQUEST_CODE);
                }
            };
            mCouponRecyclerView.setAdapter(mCouponAdapter);
            mCouponRecyclerView.setVisibility(View.VISIBLE);
        } else {
            mHasCoupon = false;
            mCouponRecyclerView.setVisibility(View.GONE);
        }
    }
}
