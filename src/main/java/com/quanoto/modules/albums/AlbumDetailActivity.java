/*
 * Shows one album's detail screen: a header with the title, counts, owner avatar, intro text,
 * label strip and coupon strip, placed above a pull-to-refresh list of album rows. The album id
 * comes from the launching intent, and loadAlbumDetail fetches the detail; its success callback
 * fills the shared fields and rebuilds the adapters. Pull-to-refresh and the loading view's reload
 * both call loadAlbumDetail again, and mIsLoading keeps the calls from overlapping. Collecting the
 * album posts an AlbumEvent on the application event bus. The activity also listens for
 * AlbumEvent, LabelEvent and QuanotoMessage events to keep its header, label strip and list counts
 * in step. When a result arrives for request code 666, the redeem code held by the coupon adapter
 * is exchanged through CouponManager.
 */
package com.quanoto.modules.albums;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.app.HTApplication;
import com.quanoto.base.ui.pulltorefresh.PullToRefreshBase;
import com.quanoto.base.ui.pulltorefresh.PullToRefreshListView;
import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import app.util.ToastUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.base.util.ActivityUtils;
import com.quanoto.modules.albums.label.model.LabelEvent;
import com.quanoto.modules.albums.model.AlbumData;
import com.quanoto.modules.albums.model.AlbumListAlbumItem;
import com.quanoto.modules.albums.model.AlbumListBaseItem;
import com.quanoto.modules.albums.model.AlbumListRecyclerItem;
import com.quanoto.modules.albums.model.AlbumRecyclerBaseItem;
import com.quanoto.modules.albums.model.AlbumRecyclerCouponItem;
import com.quanoto.modules.albums.model.AlbumRecyclerGoodsItem;
import com.quanoto.modules.albums.model.AlbumRecyclerLabelItem;
import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.brick.component.callback.RequestCallback;
import com.quanoto.modules.brick.component.callback.ResultCallback;
import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.coupon.arch.ExchangeCouponJson;
import com.quanoto.modules.coupon.manager.CouponManager;
import com.quanoto.modules.coupon.model.CouponData;
import com.quanoto.modules.dialog.builder.CommonDialog;
import com.quanoto.modules.dialog.builder.QuanotoDialogBuilder;
import com.quanoto.modules.dialog.callback.DialogCallback;
import com.quanoto.modules.dialog.config.DialogStyle;
import com.quanoto.spring.model.event.AlbumEvent;
import com.quanoto.modules.event.QuanotoMessage;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.net.LoadingView;
import com.quanoto.modules.net.RequestHelper;
import com.quanoto.modules.net.RequestBuilder;
import com.quanoto.modules.share.ShareMeta;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class AlbumDetailActivity extends BaseActivity implements View.OnClickListener, AbsListView.OnScrollListener {
    View shareView;
    LoadingView loadingView;
    private ImageView goodsEmptyImageView;
    CheckBox collectCheckBox;
    RelativeLayout introLayout;
    ImageView introArrowView;
    TextView introAllView;
    TextView introOneView;
    TextView introTwoView;
    private TextView goodsEmptyTextView;
    private View backView;
    private TextView albumTitleView;
    private TextView albumInfoView;
    private QuanotoImageView ownerAvatarView;
    private RecyclerView labelRecyclerView;
    private View couponSplitLine;
    private RecyclerView couponRecyclerView;
    private PullToRefreshListView pullToRefreshListView;
    /**
     * Rows from the last successful load, null before it. Type 1 rows are cast to
     * AlbumListAlbumItem and type 2 rows to AlbumListRecyclerItem, so the type code must match the
     * class.
     */
    List<AlbumListBaseItem> listItems;
    private AlbumRecyclerAdapter labelAdapter;
    private AlbumRecyclerAdapter couponAdapter;
    private AlbumListAdapter albumAdapter;
    /**
     * True from the start of a detail request until either callback finishes. Refresh and reload
     * calls made in between are dropped.
     */
    private boolean mIsLoading;
    private AlbumManager detailHelper;

    /**
     * From the last load. While true, refreshCouponList leaves the coupon split line as it is
     * instead of hiding it.
     */
    private boolean goodsEmpty;
    private boolean showBuyCount;
    private List<AlbumRecyclerLabelItem> labelItems;
    private List<AlbumRecyclerCouponItem> couponItems;
    private String h5ShareUrl;
    private String albumIntro;
    String albumId;
    String albumName;
    int productNum;
    /**
     * Taken from the server on each load, then moved by ±1 through updateCollectState when an
     * AlbumEvent for this album arrives.
     */
    int favorNum;
    private int buyCount;
    /**
     * Written only by refreshCouponList: true when couponItems is non-empty. It is read afterwards
     * for tracking and for the list adapter.
     */
    private boolean hasCoupon;
    /**
     * The last collect state the server confirmed. The checkbox can show a different state until a
     * collect request answers.
     */
    boolean isCollected;


    /**
     * Colors the nick plus the full-width colon with one span and the trimmed intro with another.
     * For example, nick "Amy" has length 3, so span 0..4 covers "Amy：" and the second span runs
     * from 4 to the end.
     */
    private void showIntro(String nick, String intro) {
        int length = nick.length();
        final SpannableString introText = new SpannableString(nick + "：" + intro.trim());
        introText.setSpan(new ForegroundColorSpan(0xFF333333), 0, length + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        introText.setSpan(new ForegroundColorSpan(0xFF666666), length + 1, introText.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        introAllView.setText(introText);
        // The line count and layout are only valid after the text view has been laid out, so the
        // check runs in a posted Runnable and not right after setText.
        introAllView.post(new Runnable() {
            @Override
            public final void run() {
                // For intros longer than three lines, introTwoView gets the full text and
                // introOneView gets the omit string built from line index 2, the third line. The
                // layout is then made clickable so onClick can switch between the views.
                if (introAllView.getLineCount() > 3) {
                    introAllView.append("正");
                    introTwoView.setText(introText);
                    Layout layout = introAllView.getLayout();
                    if (layout != null) {
                        introOneView.setText(getString(R.string.omit,
                                introText.subSequence(layout.getLineStart(2), layout.getLineEnd(2))));
                    }
                    introLayout.setClickable(true);
                    // While the loading view is still up, this is the first successful load, so
                    // introAllView starts hidden. The arrow is then shown only if introAllView is
                    // still visible.
                    if (loadingView.getVisibility() == View.VISIBLE) {
                        introAllView.setVisibility(View.GONE);
                    }
                    if (introAllView.getVisibility() == View.VISIBLE) {
                        introArrowView.setVisibility(View.VISIBLE);
                    }
                } else {
                    introLayout.setClickable(false);
                    introArrowView.setVisibility(View.GONE);
                    introOneView.setVisibility(View.GONE);
                    introTwoView.setVisibility(View.GONE);
                    introAllView.setVisibility(View.VISIBLE);
                }
                // The loading view's visibility marks the first load. This check must come after
                // the two above, because it hides the loading view and reveals the share button.
                if (loadingView.getVisibility() == View.VISIBLE) {
                    shareView.setVisibility(View.VISIBLE);
                    loadingView.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * @param keepFavorNum true when the state comes from the loaded album data, so the favor count is not changed
     */
    private void updateCollectState(boolean collected, boolean keepFavorNum) {
        // When called from an event, the display count moves by one and is not re-read from the
        // server. Example: favorNum 10 and collected true gives 11, and collected false gives 9.
        this.isCollected = collected;
        collectCheckBox.setChecked(this.isCollected);
        collectCheckBox.setText(this.isCollected ? "已收藏" : "收藏");
        if (!keepFavorNum) {
            favorNum = this.isCollected ? favorNum + 1 : favorNum - 1;
        }
        // The info line shows either the product and formatted buy counts or the product and favor
        // counts. The flag and counts must be set before this call, which onSuccess does.
        if (showBuyCount) {
            albumInfoView.setText(getString(R.string.albums_goods_buy_num, productNum,
                    StringUtils.formatCount(buyCount)));
        } else {
            albumInfoView.setText(getString(R.string.albums_goods_collect_num, productNum, favorNum));
        }
    }

    final void loadAlbumDetail() {
        if (mIsLoading) {
            return;
        }
        // The flag is cleared in both onFail and onSuccess. If neither callback ran, every later
        // load would be skipped.
        mIsLoading = true;
        RequestCallback<Object> callback = new RequestCallback<Object>() {
            @Override
            public final void onFail(int errCode, String msg) {
                shareView.setVisibility(View.GONE);
                // For this error code, a dialog whose button leaves the screen replaces the retry
                // view. An AlbumEvent with type 3 is posted, which this activity's own AlbumEvent
                // handler ignores.
                if (errCode == -24579) {
                    loadingView.setVisibility(View.GONE);
                    new QuanotoDialogBuilder(AlbumDetailActivity.this, DialogStyle.SYSTEM).setMessage(msg)
                            .setButtons(new int[]{R.string.i_know}, new DialogCallback.OnButtonClickListener() {
                                @Override
                                public final boolean onClick(CommonDialog dialog, int which) {
                                    onBackPressed();
                                    return false;
                                }
                            }).build().show();
                    AlbumEvent albumEvent = new AlbumEvent();
                    albumEvent.mAlbumID = albumId;
                    albumEvent.mMsgType = 3;
                    HTApplication.getEventBus().post(albumEvent);
                } else {
                    ToastUtils.show(msg);
                    // The net-wrong view is shown only before the first success. After that, a
                    // failed refresh only shows a toast and the current content stays.
                    if (loadingView.getVisibility() == View.VISIBLE) {
                        loadingView.showNetWrong();
                    }
                }
                pullToRefreshListView.onRefreshComplete();
                mIsLoading = false;
            }

            @Override
            public final void onSuccess(Object o) {
                AlbumData data = (AlbumData) o;
                albumName = data.getName();
                albumTitleView.setText(albumName);
                // The count fields are assigned before updateCollectState, which renders
                // albumInfoView from them. Passing true keeps the server's favor count unchanged.
                showBuyCount = data.isShowBuyCountInAlbumTitle();
                favorNum = data.getFavorNum();
                productNum = data.getProductNum();
                buyCount = data.getBuyCount();
                updateCollectState(data.getIsFavored(), true);
                ImageLoader.load(new ImageRequest(ownerAvatarView, data.getOwnerAvatar()),
                        DensityUtils.dpToPx(30), DensityUtils.dpToPx(30));
                albumIntro = data.getIntro();
                // Null nick or intro become empty strings, so showIntro can call length and trim
                // on them.
                showIntro(StringUtils.nullToEmpty(data.getOwnerNick()), StringUtils.nullToEmpty(albumIntro));
                goodsEmpty = data.isGoodsEmpty();
                goodsEmptyImageView.setVisibility(goodsEmpty ? View.VISIBLE : View.GONE);
                goodsEmptyTextView.setVisibility(goodsEmpty ? View.VISIBLE : View.GONE);
                // The existing coupon list is reused and cleared. A new list is created only when
                // the field is null or empty.
                if (CollectionUtils.isEmpty(couponItems)) {
                    couponItems = new ArrayList<>();
                } else {
                    couponItems.clear();
                }
                if (!CollectionUtils.isEmpty(data.getCouponList())) {
                    couponItems.addAll(data.getCouponList());
                }
                // refreshCouponList sets hasCoupon, so it must run before the isCoupon attribute
                // is recorded and before the list adapter is built with hasCoupon.
                refreshCouponList();
                // onCreate sets track to false, so flow tracking starts once per activity, after
                // the first successful load, and later refreshes skip it.
                if (!baseDotBuilder.track) {
                    baseDotBuilder.commAttributeMap.put("isCoupon", hasCoupon ? "1" : "0");
                    baseDotBuilder.track = true;
                    startFlowTrack();
                }
                labelItems = data.getTagList();
                // labelItems now points to a new list. Dropping the adapter makes refreshLabelList
                // bind a new one to it, because notifying the old adapter would redraw the old
                // list.
                labelAdapter = null;
                refreshLabelList();
                listItems = data.getAlbumListBaseList();
                // A new list adapter is built on every load, with the rows, the tracking builder,
                // the album id, the coupon flag and detailHelper's track info.
                albumAdapter = new AlbumListAdapter(AlbumDetailActivity.this, listItems, baseDotBuilder, albumId,
                        hasCoupon, detailHelper.trackInfo, data.isShowBuyButtonInGoodsSample());
                pullToRefreshListView.setAdapter(albumAdapter);
                h5ShareUrl = data.getH5ShareUrl();
                pullToRefreshListView.onRefreshComplete();
                mIsLoading = false;
            }
        };
        Map<String, String> params = new HashMap<>();
        params.put("albumId", albumId);
        // GET request for the album detail with albumId as the only extra parameter. The callback
        // reaches it wrapped in AlbumManager$2 together with detailHelper.
        new RequestBuilder().get("/api/album/detail", params, RequestHelper.getCommonParams(), "/api/album/detail",
                new AlbumManager$1(detailHelper), new AlbumManager$2(detailHelper, callback));
    }

    private void refreshLabelList() {
        if (!CollectionUtils.isEmpty(labelItems)) {
            // The label adapter is created once per label list and only notified afterwards. The
            // strip is hidden when the list is null or empty.
            if (labelAdapter == null) {
                labelAdapter = new AlbumRecyclerAdapter(this, labelItems, 0, null, albumId);
                labelRecyclerView.setAdapter(labelAdapter);
            } else {
                labelAdapter.notifyDataSetChanged();
            }
            labelRecyclerView.setVisibility(View.VISIBLE);
        } else {
            labelRecyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * The extra key "AlbumsId" must match the key onCreate reads the album id with.
     */
    public static void launch(Context context, String albumId) {
        Intent intent = new Intent(context, AlbumDetailActivity.class);
        intent.putExtra("AlbumsId", albumId);
        context.startActivity(intent);
    }

    /**
     * Only the goods items (type 2) of type-2 rows are read. listItems
     * must be loaded first. The size cap is checked only between rows, so a single row adds all
     * its goods: if the first type-2 row has 6 goods, 6 URLs are returned.
     */
    private static AlbumListAlbumItem buildAlbumListItem(AlbumDetailActivity activity) {
        // Captures the header's current counts, id and name so that an AlbumEvent can carry this
        // album to other screens.
        AlbumListAlbumItem albumItem = new AlbumListAlbumItem();
        albumItem.setFavorNum(activity.favorNum);
        albumItem.setProductNum(activity.productNum);
        albumItem.setAlbumId(activity.albumId);
        albumItem.setName(activity.albumName);
        List<String> goodsUrlList = new ArrayList<>();
        // Example: type-2 rows with 3 goods and then 2 goods give 3 URLs after the first row,
        // which is under 4. The second row then adds 2, making 5, and the loop stops.
        for (int i = 0; i < activity.listItems.size() && goodsUrlList.size() < 4; i++) {
            AlbumListBaseItem baseItem = activity.listItems.get(i);
            if (baseItem.getType() == 2) {
                for (AlbumRecyclerBaseItem recyclerItem : ((AlbumListRecyclerItem) baseItem).getAlbumRecyclerBaseList()) {
                    if (recyclerItem.getType() == 2) {
                        goodsUrlList.add(((AlbumRecyclerGoodsItem) recyclerItem).getImgUrl());
                    }
                }
            }
        }
        albumItem.setGoodsUrlList(goodsUrlList);
        return albumItem;
    }

    @Override
    public final String getStatisticPageType() {
        return "albumPage";
    }

    @Override
    public final boolean shouldFlowTrack() {
        // The album id is added to the common tracking attributes only when it is not blank,
        // before the base class decides whether flow tracking applies.
        if (StringUtils.isNotBlank(this.albumId)) {
            this.baseDotBuilder.commAttributeMap.put("ID", this.albumId);
        }
        return super.shouldFlowTrack();
    }

    public final void refreshCouponList() {
        // Unlike the label strip, a new coupon adapter is built on every refresh, so any redeem
        // code or position held by the old adapter is dropped.
        if (!CollectionUtils.isEmpty(couponItems)) {
            hasCoupon = true;
            couponAdapter = new AlbumRecyclerAdapter(this, couponItems, 0, baseDotBuilder, albumId);
            couponRecyclerView.setAdapter(couponAdapter);
            couponSplitLine.setVisibility(View.VISIBLE);
            couponRecyclerView.setVisibility(View.VISIBLE);
        } else {
            hasCoupon = false;
            // When the album has no goods, the split line is left as it is even though there are
            // no coupons.
            if (!goodsEmpty) {
                couponSplitLine.setVisibility(View.GONE);
            }
            couponRecyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (Activity.RESULT_OK == resultCode) {
            // The redeem code and position are read from the coupon adapter before the request
            // starts. A later failure therefore removes the coupon at that saved index.
            if (666 == requestCode) {
                final String strRedeemCode = couponAdapter.redeemCode;
                final int position = couponAdapter.mPosition;
                ExchangeCouponJson exchangeCouponJson = new ExchangeCouponJson();
                exchangeCouponJson.setRedeemCode(strRedeemCode);
                new CouponManager().exchangeCoupon(exchangeCouponJson, new ResultCallback<CouponData>() {

                    @Override
                    public final void onFail(final String msg, final int errorCode) {
                        ToastUtils.show(msg);
                        // Only this error code removes the coupon and rebuilds the strip. Other
                        // failures only show the message.
                        if (errorCode == -24) {
                            couponItems.remove(position);
                            refreshCouponList();
                        }
                    }

                    @Override
                    public final void onSuccess() {
                        ToastUtils.show(getString(R.string.coupon_get_success));
                    }
                });
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.album_details_back: {
                onBackPressed();
            }
            break;
            case R.id.album_details_header_collect: {
                // A CheckBox toggles itself before the click listener runs, so flipping it back
                // keeps the old state visible until the request answers. onFail restores it from
                // isCollected, and on success the posted AlbumEvent's handler sets it.
                collectCheckBox.setChecked(!collectCheckBox.isChecked());
                // The target state comes from isCollected, not from the checkbox, so a stale
                // checkbox display cannot send the wrong request.
                final boolean collect = !isCollected;
                AlbumManager.a(this.albumId,
                        collect, new RequestCallback<Object>() {
                            @Override
                            public final void onSuccess(Object o) {
                                // Set before the event is posted, so the message type and the
                                // attached album item describe the new state. The header count is
                                // updated by this activity's own AlbumEvent handler, not here.
                                isCollected = collect;
                                AlbumEvent albumEvent = new AlbumEvent();
                                albumEvent.mAlbumID = albumId;
                                // Type 1 means collected and type 2 means uncollected. The album
                                // snapshot is attached only when collecting.
                                albumEvent.mMsgType = isCollected ? 1 : 2;
                                if (isCollected) {
                                    ToastUtils.show(getString(R.string.collect_goods_success));
                                    albumEvent.mAlbum = buildAlbumListItem(AlbumDetailActivity.this);
                                }
                                HTApplication.getEventBus().post(albumEvent);
                                // The tracking attributes are put into the shared map just before
                                // clickDot, so they describe this click.
                                baseDotBuilder.attributeMap.put("actionType",
                                        isCollected ? "收藏" : "取消收藏");
                                baseDotBuilder.attributeMap.put("zone", "顶部");
                                baseDotBuilder.clickDot("albumPage");
                            }

                            @Override
                            public final void onFail(int errCode, String msg) {
                                collectCheckBox.setChecked(isCollected);
                                ToastUtils.show(msg);
                            }
                        });
            }
            break;
            case R.id.album_details_share:

                // albumName, albumIntro and h5ShareUrl come from the last successful load. The
                // share view is shown after the first success in showIntro and hidden again by
                // onFail.
                ShareMeta shareMeta = new ShareMeta();
                shareMeta.imageUrl = "http://images.shop.example/fa5a8502da4645a0ab6a802695289095.jpg";
                shareMeta.title = albumName + "-示例商城";
                shareMeta.friendDesc = String.format(Locale.ENGLISH,
                        "%s-%s", StringUtils.nullToEmpty(albumIntro), "示例商城");
                shareMeta.weiboDesc = albumName + h5ShareUrl + " @示例商城";
                shareMeta.circleDesc = shareMeta.friendDesc;
                shareMeta.linkUrl = h5ShareUrl;
                shareMeta.type = 4;
                new com.quanoto.modules.share.SharePopupWindow(this, shareMeta).showAtLocation(
                        pullToRefreshListView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.album_details_header_user: {
                // A click on the avatar only records a tracking event.
                this.baseDotBuilder.attributeMap.put("actionType", "点击");
                this.baseDotBuilder.attributeMap.put("zone", "头像");
                this.baseDotBuilder.clickDot("albumPage");
            }
            break;
            case R.id.album_details_header_intro_layout: {
                // Swaps between the full intro and the two partial views. The tracking event is
                // sent only when switching back to the full view.
                if (introAllView.getVisibility() == View.VISIBLE) {
                    introAllView.setVisibility(View.GONE);
                    introArrowView.setVisibility(View.GONE);
                    introOneView.setVisibility(View.VISIBLE);
                    introTwoView.setVisibility(View.VISIBLE);
                } else {
                    introAllView.setVisibility(View.VISIBLE);
                    introArrowView.setVisibility(View.VISIBLE);
                    introOneView.setVisibility(View.GONE);
                    introTwoView.setVisibility(View.GONE);
                    this.baseDotBuilder.attributeMap.put("actionType", "点击");
                    this.baseDotBuilder.attributeMap.put("zone", "文案下拉");
                    this.baseDotBuilder.clickDot("albumPage");
                }
            }
            break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.album_details_activity);
        ActivityUtils.bind(this);
        this.baseDotBuilder.track = false;
        backView = findViewById(R.id.album_details_back);
        shareView = findViewById(R.id.album_details_share);
        // The header is inflated without a parent and added to the list before any adapter is set.
        // loadAlbumDetail sets the adapter only after the request succeeds.
        RelativeLayout headerView = (RelativeLayout) View.inflate(this,
                R.layout.album_details_header, null);
        albumTitleView = (TextView) headerView.findViewById(R.id.album_details_header_title);
        albumInfoView = (TextView) headerView.findViewById(R.id.album_details_header_info);
        collectCheckBox = (CheckBox) headerView.findViewById(R.id.album_details_header_collect);
        introLayout = (RelativeLayout) headerView.findViewById(R.id.album_details_header_intro_layout);
        introArrowView = (ImageView) headerView.findViewById(R.id.album_details_header_arrow);
        introAllView = (TextView) headerView.findViewById(R.id.album_details_header_intro_all);
        introOneView = (TextView) headerView.findViewById(R.id.album_details_header_intro_one);
        introTwoView = (TextView) headerView.findViewById(R.id.album_details_header_intro_two);
        ownerAvatarView = (QuanotoImageView) headerView.findViewById(R.id.album_details_header_user);
        labelRecyclerView = (RecyclerView) headerView.findViewById(R.id.album_details_label_rec_view);
        // Orientation 0 is LinearLayoutManager.HORIZONTAL, so the label and coupon strips scroll
        // sideways.
        labelRecyclerView.setLayoutManager(new LinearLayoutManager(this, 0, false));
        couponSplitLine = headerView.findViewById(R.id.album_details_header_split_line);
        couponRecyclerView =
                (RecyclerView) headerView.findViewById(R.id.album_details_coupon_recycler_view);
        couponRecyclerView.setLayoutManager(new LinearLayoutManager(this, 0, false));
        goodsEmptyImageView = (ImageView) headerView.findViewById(R.id.album_goods_empty_iv);
        goodsEmptyTextView = (TextView) headerView.findViewById(R.id.album_goods_empty_tv);
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.album_details_ptr_view);
        pullToRefreshListView.getRefreshableView().addHeaderView(headerView);
        loadingView = (LoadingView) findViewById(R.id.album_details_loading);
        // The retry button of the net-wrong view runs the same guarded load as pull-to-refresh.
        loadingView.setOnNetWrongRefreshListener(new LoadingView.OnNetWrongRefreshListener() {

            @Override
            public final void onReload() {
                loadAlbumDetail();
            }

        });
        // The activity is registered before the first load so that events posted during loading
        // reach it. onDestroy unregisters it.
        HTApplication.getEventBus().register(this);
        // albumId must be set before the first load and before any tracking that reads it.
        albumId = getIntent().getStringExtra("AlbumsId");
        detailHelper = new AlbumManager("albumPage");
        backView.setOnClickListener(this);
        shareView.setOnClickListener(this);
        ownerAvatarView.setOnClickListener(this);
        collectCheckBox.setOnClickListener(this);
        introLayout.setOnClickListener(this);
        pullToRefreshListView.setOnScrollListener(this);
        pullToRefreshListView.setOnRefreshListener(
                new PullToRefreshBase.OnRefreshListener<ListView>() {

                    @Override
                    public final void onRefresh() {
                        loadAlbumDetail();
                    }

                });
        loadAlbumDetail();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        HTApplication.getEventBus().unregister(this);
    }

    public void onEventMainThread(LabelEvent labelEvent) {
        // Ignored until labels are loaded or after they are all gone.
        if (labelEvent == null || CollectionUtils.isEmpty(labelItems)) {
            return;
        }
        for (AlbumRecyclerLabelItem albumRecyclerLabelItem : labelItems) {
            // Removes the first label whose tag id matches. The method returns right after the
            // removal, because continuing the for-each loop over a modified list would throw
            // ConcurrentModificationException.
            if (albumRecyclerLabelItem.getTagId() == labelEvent.getLabelId()) {
                labelItems.remove(albumRecyclerLabelItem);
                // Removing the last label goes through refreshLabelList to hide the strip.
                // Otherwise the existing adapter is notified.
                if (labelItems.size() == 0) {
                    refreshLabelList();
                } else {
                    labelAdapter.notifyDataSetChanged();
                }
                return;
            }
        }
    }

    public void onEventMainThread(AlbumEvent albumEvent) {
        if (albumEvent == null
                || TextUtils.isEmpty(albumEvent.mAlbumID)) {
            return;
        }
        // Type 3 is posted by this activity when the detail request fails, and it carries no
        // collect change.
        if (3 == albumEvent.mMsgType) {
            return;
        }

        if (albumEvent.mAlbumID.equals(this.albumId)) {
            // For this album, type 1 marks it collected and the favor count goes up by one. Any
            // other type marks it uncollected and the count goes down by one.
            updateCollectState(1 == albumEvent.mMsgType, false);
        }
        if (null != listItems && listItems.size() > 0) {
            for (AlbumListBaseItem albumListItem : listItems) {
                if (albumListItem != null) {
                    if (1 == albumListItem.getType()) {
                        AlbumListAlbumItem item = (AlbumListAlbumItem) albumListItem;
                        if (albumEvent.mAlbumID.equals(item.getAlbumId())) {
                            // Updates the first album row with the same id. Example: count 0 with
                            // type 2 becomes -1 and is clamped back to 0. Types other than 1 and 2
                            // leave it unchanged.
                            int favorNum = item.getFavorNum();
                            if (1 == albumEvent.mMsgType) {
                                ++favorNum;
                            } else if (2 == albumEvent.mMsgType) {
                                --favorNum;
                            }
                            favorNum = favorNum < 0 ? 0 : favorNum;
                            item.setFavorNum(favorNum);
                            albumAdapter.notifyDataSetChanged();
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Only messages with mWhat 4 are handled. mObj's text must parse as a long, or Long.valueOf
     * throws NumberFormatException.
     */
    public void onEventMainThread(QuanotoMessage quanotoMessage) {
        if (quanotoMessage != null &&
                quanotoMessage.mWhat == 4 && listItems != null) {
            for (AlbumListBaseItem albumListBaseItem : listItems) {
                if (albumListBaseItem.getType() == 2) {
                    AlbumListRecyclerItem albumListRecyclerItem =
                            (AlbumListRecyclerItem) albumListBaseItem;
                    if (CollectionUtils.isEmpty(
                            albumListRecyclerItem.getAlbumRecyclerBaseList())) {
                        continue;
                    }

                    List<AlbumRecyclerBaseItem> albumRecyclerBaseItems =
                            albumListRecyclerItem.getAlbumRecyclerBaseList();
                    for (AlbumRecyclerBaseItem albumRecyclerBaseItem : albumRecyclerBaseItems) {
                        if (albumRecyclerBaseItem.getType() == 2) {
                            AlbumRecyclerGoodsItem goodsItem =
                                    (AlbumRecyclerGoodsItem) albumRecyclerBaseItem;
                            if (goodsItem.getGoodsId() ==
                                    Long.valueOf(quanotoMessage.mObj.toString())) {
                                int favorTime = goodsItem.getLikeCount();
                                // mArg1 of 1 adds one like and marks the goods liked. Any other
                                // value removes one like. The handler stops after the first
                                // matching goods item.
                                if (quanotoMessage.mArg1 == 1) {
                                    ++favorTime;
                                } else {
                                    --favorTime;
                                }
                                goodsItem.setLikeCount(favorTime);
                                goodsItem.setIslike(quanotoMessage.mArg1);
                                albumAdapter.notifyDataSetChanged();
                                return;
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
        // Both scroll callbacks are passed straight to detailHelper's scroll tracker.
        detailHelper.scrollTracker.onScroll(view);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        detailHelper.scrollTracker.onScrollStateChanged(view, scrollState);
    }
}
