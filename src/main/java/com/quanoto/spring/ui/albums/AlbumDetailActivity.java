/*
 * Shows one album's detail page: a list header with title, owner avatar, counts, a foldable intro,
 * a coupon row and a label row, above a pull-to-refresh list of album entries. loadAlbumData
 * requests /api/album/detail through the AlbumManager parser and listener, then fills the header,
 * rebuilds the coupon and label adapters and sets a new AlbumListAdapter. Pull-to-refresh and the
 * loading view's retry both reenter it, guarded by the loading flag. Favoring goes through
 * AlbumManager.collectAlbum and is announced as an AlbumEvent on the application event bus. This
 * activity also subscribes to AlbumEvent, QuanotoMessage and LabelEvent to patch its in-memory
 * items and counts, while scroll callbacks go to the manager's exposure tracking and click and
 * page data go into dotBuilder.
 */
package com.quanoto.spring.ui.albums;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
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
import com.quanoto.modules.net.ApiHosts;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.brick.component.RequestCallbacks;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.modules.net.LoadingView;
import com.quanoto.framework.ui.dialog.AdDialog;
import com.quanoto.framework.ui.dialog.CommonDialog;
import com.quanoto.framework.ui.dialog.DialogListeners;
import com.quanoto.framework.ui.dialog.DialogStyle;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.base.ui.pulltorefresh.PullToRefreshBase;
import com.quanoto.base.ui.pulltorefresh.PullToRefreshListView;
import com.quanoto.base.util.ActivityUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.base.util.StringUtils;
import app.util.ToastUtils;
import com.quanoto.share.ShareDialog;
import com.quanoto.share.ShareMeta;
import com.quanoto.modules.albums.normal.AlbumCouponAdapter;
import com.quanoto.modules.albums.normal.AlbumListAdapter;
import com.quanoto.modules.albums.normal.AlbumManager;
import com.quanoto.spring.helper.ResponseCallbacks;
import com.quanoto.spring.service.BaseApi;
import com.quanoto.spring.service.CouponApi;
import com.quanoto.spring.common.net.RequestHeaders;
import com.quanoto.spring.ui.login.LoginActivity;
import com.quanoto.spring.model.QuanotoMessage;
import com.quanoto.spring.model.event.AlbumEvent;
import com.quanoto.modules.coupon.model.ExchangeCouponJson;
import com.quanoto.spring.ui.BaseActivity;
import com.quanoto.modules.albums.normal.model.AlbumData;
import com.quanoto.modules.albums.normal.model.AlbumListAlbumItem;
import com.quanoto.modules.albums.normal.model.AlbumListBaseItem;
import com.quanoto.modules.albums.normal.model.AlbumListRecyclerItem;
import com.quanoto.modules.albums.normal.model.AlbumRecyclerBaseItem;
import com.quanoto.modules.albums.normal.model.AlbumRecyclerCouponItem;
import com.quanoto.modules.albums.normal.model.AlbumRecyclerGoodsItem;
import com.quanoto.modules.albums.normal.model.AlbumRecyclerLabelItem;
import com.quanoto.spring.ui.label.labelmodel.LabelEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 专辑详情页
 */
public class AlbumDetailActivity extends BaseActivity implements View.OnClickListener,
        AbsListView.OnScrollListener {
    private View backView;
    View shareView;
    private PullToRefreshListView listView;
    RelativeLayout introLayout;
    TextView introOne;
    TextView introTwo;
    TextView introAll;
    private RecyclerView labelView;
    private QuanotoImageView avatar;
    private TextView title;
    private TextView info;
    CheckBox collectBox;
    ImageView arrow;
    private TextView couponDesc;
    private RecyclerView couponView;
    private View splitLine;
    /**
     * Created in onCreate before the first load. It supplies the request parser and listener, the
     * list adapter helper and the exposure manager used on scroll.
     */
    private AlbumManager dataHelper;

    /**
     * Last favor state confirmed by the server or by an AlbumEvent. The collect click computes the
     * requested state from this field, not from the checkbox, and its onFail restores the box to
     * it.
     */
    boolean favored;
    /**
     * Favor count shown in the info line. It is set from the server on each load and moved by one
     * in setFavored when refresh is false.
     */
    int favorNum;
    int productNum;
    String albumId;
    /**
     * Set only by refreshCouponList: true when the coupon list is non-empty. It is read afterwards
     * for the isCoupon page attribute and passed to AlbumListAdapter.
     */
    private boolean hasCoupon;

    /**
     * Rows of the album list from the last successful load, null until then. The event handlers
     * and the collect click walk it, and type 2 rows hold the goods sub-lists.
     */
    List<AlbumListBaseItem> items;
    LoadingView loadingView;


    private List<AlbumRecyclerCouponItem> coupons;
    private List<AlbumRecyclerLabelItem> labels;
    private String intro;
    private AlbumListAdapter adapter;
    private AlbumCouponAdapter couponAdapter;
    private AlbumCouponAdapter labelAdapter;

    /**
     * Share link from the last successful load, used both as the shared link and inside the Weibo
     * text.
     */
    private String h5ShareUrl;
    /**
     * True while a detail request is in flight. It is set before the request and cleared in both
     * onFail and onSuccess, so a second call in the meantime is ignored.
     */
    private boolean loading;
    String albumName;


    /**
     * Starts the page for one album; the extra key must match the one read in onCreate.
     */
    public static void start(Context context, String albumId) {

        Intent intent = new Intent(context, AlbumDetailActivity.class);
        intent.putExtra("AlbumsId", albumId);
        context.startActivity(intent);
    }

    /**
     * 设置收藏
     *
     * @param toBeFavored 是否收藏
     * @param refresh     全部刷新得来（不要改变收藏本身数量）
     */
    private void setFavored(boolean toBeFavored, boolean refresh) {
        favored = toBeFavored;
        collectBox.setChecked(favored);
        collectBox.setText(favored ? "已收藏" : "收藏");
        // A server refresh brings its own count, so only a local toggle adjusts it: favorNum 10
        // becomes 11 when favored, or 9 when unfavored.
        if (!refresh) {
            favorNum = favored ? favorNum + 1 : favorNum - 1;
        }
        // The info line is rewritten from productNum and favorNum on every call, so productNum has
        // to be set before this runs, as onSuccess does.
        info.setText(getString(R.string.albums_goods_collect_num, productNum, favorNum));

    }

    /**
     * Fetches the album detail and rebuilds the page from it. A call made while a request is in
     * flight does nothing, so a pull-to-refresh during a load ends when that load's callback runs.
     */
    final void loadAlbumData() {
        if (!loading) {
            loading = true;
            AlbumManager collectManager = dataHelper;
            RequestCallbacks.RequestCallback2<Object> callback = new RequestCallbacks.RequestCallback2<Object>() {
                @Override
                public final void onFail(int status, String statusText) {
                    // The share button is hidden on any failure; it is shown again only in the
                    // success path while the loading view is still up.
                    shareView.setVisibility(View.GONE);
                    // Status -24579 is handled as final: the loading view is removed, a one-button
                    // dialog shows the message and leaves the page, and an AlbumEvent of type 3 is
                    // posted. The AlbumEvent handler in this class returns early on type 3.
                    if (status == -24579) {
                        loadingView.setVisibility(View.GONE);
                        CommonDialog commonDialog = new CommonDialog(AlbumDetailActivity.this, DialogStyle.SYSTEM);
                        commonDialog.message = statusText;
                        commonDialog
                                .setButtons(new int[]{R.string.i_know},
                                        new DialogListeners.OnDialogButtonClickListener() {
                                            @Override
                                            public final boolean onClick(
                                                    AdDialog dialog,
                                                    View v, int which) {
                                                onBackPressed();
                                                return false;
                                            }
                                        }).create().show();
                        AlbumEvent albumEvent = new AlbumEvent();
                        albumEvent.mAlbumID = albumId;
                        albumEvent.mMsgType = 3;
                        HTApplication.getEventBus().post(albumEvent);
                    } else {
                        ToastUtils.show(statusText);
                        // Other failures show a toast. The retry screen appears only while the
                        // loading view is still showing, so a failed pull-to-refresh keeps the
                        // content already loaded.
                        if (loadingView.getVisibility() == View.VISIBLE) {
                            loadingView.noNetworkShow();
                        }
                    }
                    // Both failure paths end the pull indicator and clear loading, letting the
                    // next refresh or retry through.
                    listView.onRefreshComplete();
                    loading = false;
                }

                @Override
                public final void onSuccess(Object result) {
                    // The result produced by AlbumManager.Parser is cast directly to AlbumData.
                    AlbumData albumData = (AlbumData) result;
                    albumName = albumData.getName();
                    title.setText(albumName);
                    favorNum = albumData.getFavorNum();
                    productNum = albumData.getProductNum();
                    // refresh is true, so the server's count just stored in favorNum is kept as
                    // is.
                    setFavored(albumData.getIsFavored(), true);

                    ImageLoader.load(new ImageRequest(avatar, albumData
                            .getOwnerAvatar()).setSize(30, 30));
                    intro = albumData.getIntro();

                    String ownerNick = StringUtils.valueOf(albumData.getOwnerNick());
                    String introStr = StringUtils.valueOf(intro);
                    // The nick and the full-width colon get the first color and the rest gets the
                    // second. For the nick "Amy", the first span covers 0 to 4 ("Amy：") and the
                    // second runs from 4 to the end. Only the intro part is trimmed.
                    int owner = ownerNick.length();
                    final SpannableString introSpan = new SpannableString(
                            ownerNick + "：" + introStr.trim()
                    );
                    introSpan.setSpan(new ForegroundColorSpan(-13421773), 0,
                            owner + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    introSpan.setSpan(
                            new ForegroundColorSpan(-10066330),
                            owner + 1, introSpan.length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    introAll.setText(introSpan);
                    // Line count and layout are known only after the TextView has been laid out,
                    // so the fold decision is posted to run after that.
                    introAll.post(new Runnable() {
                        @Override
                        public void run() {
                            // For an intro longer than three lines, introTwo takes the full text
                            // and introOne gets the omit string built from the third line (index
                            // 2) of the laid-out text. The header becomes clickable so onClick can
                            // toggle between the full and folded views.
                            if (introAll.getLineCount() > 3) {
                                introAll.append("正");
                                introTwo.setText(introSpan);
                                Layout layout = introAll.getLayout();
                                if (layout != null) {
                                    introOne.setText(getString(
                                            R.string.omit,
                                            introSpan.subSequence(
                                                    layout.getLineStart(2),
                                                    layout.getLineEnd(2))));
                                }
                                introLayout.setClickable(true);
                                // On the first load, while the loading view is still up, the full
                                // view is hidden so the folded text shows. On later refreshes the
                                // current toggle state is kept, and the arrow is made visible only
                                // when introAll is showing.
                                if (loadingView.getVisibility() == View.VISIBLE) {
                                    introAll.setVisibility(View.GONE);
                                }

                                if (introAll.getVisibility() == View.VISIBLE) {
                                    arrow.setVisibility(View.VISIBLE);
                                }
                            } else {
                                // Three lines or fewer: no folding, the full text is shown and the
                                // header toggle is disabled.
                                introLayout.setClickable(false);
                                arrow.setVisibility(View.GONE);
                                introOne.setVisibility(View.GONE);
                                introTwo.setVisibility(View.GONE);
                                introAll.setVisibility(View.VISIBLE);
                            }
                            // The first successful pass swaps the loading view for the content and
                            // reveals the share button.
                            if (loadingView.getVisibility() == View.VISIBLE) {
                                shareView.setVisibility(View.VISIBLE);
                                loadingView.setVisibility(View.GONE);
                            }
                        }
                    });

                    // Clearing the adapter makes refreshCouponList build a new one around the new
                    // list instead of only notifying the old one. It also sets hasCoupon, which
                    // the next steps read.
                    AlbumDetailActivity.this.coupons = albumData.getCouponList();
                    couponAdapter = null;
                    refreshCouponList();

                    // 是否有可领优惠券
                    dotBuilder.commAttributeMap.put("isCoupon", hasCoupon ? "1" : "0");
                    // Tracking has been off since onCreate and is turned on only here, after the
                    // isCoupon attribute is in place.
                    dotBuilder.track = true;
                    loadJumpCache();

                    // Labels are rebuilt the same way: a null adapter forces a new one for the new
                    // tag list.
                    labels = albumData.getTagList();
                    labelAdapter = null;
                    refreshLabelList();
                    // 专辑信息
                    items = albumData.getAlbumListBaseList();
                    // A new list adapter is made on every load, taking the hasCoupon value just
                    // computed and the manager's adapter helper.
                    adapter = new AlbumListAdapter(AlbumDetailActivity.this, items,
                            null, albumId, hasCoupon, dataHelper.mAdapterHelper, albumData.isShowBuyButtonInGoodsSample());
                    listView.setAdapter(adapter);

                    // 分享
                    h5ShareUrl = albumData.getH5ShareUrl();

                    // 更新结束
                    listView.onRefreshComplete();
                    loading = false;

                }
            };
            // The request path is also passed as the later string argument. Parsing and delivery
            // go through AlbumManager, whose response listener is handed the callback above.
            Map<String, String> params = new HashMap<>();
            params.put("albumId", albumId);
            new QuanotoRequestEngine().requestApi(ApiHosts.getSpHost(), "/api/album/detail", params, null, "/api/album/detail",
                    new AlbumManager.Parser(collectManager), new AlbumManager.ResponseListener(collectManager, callback));
        }
    }

    /**
     * Shows the label row only when labels has items. An existing adapter is notified rather than
     * rebuilt, which is how the label event handler reflects a removal.
     */
    private void refreshLabelList() {
        if (!com.quanoto.base.util.collections.CollectionUtils.isEmpty(labels)) {
            if (labelAdapter == null) {
                labelAdapter = new AlbumCouponAdapter(AlbumDetailActivity.this, labels, 0, null, albumId);
                labelView.setAdapter(labelAdapter);
            } else {
                labelAdapter.notifyDataSetChanged();
            }
            labelView.setVisibility(View.VISIBLE);
        } else {
            labelView.setVisibility(View.GONE);
        }
    }

    @Override
    public final String getPageName() {
        return "albumPage";
    }

    @Override
    public final boolean isPageTrackable() {
        // Adds the album ID to the common page attributes before the base class decides, once
        // albumId is known.
        if (StringUtils.isNotEmpty(albumId)) {
            dotBuilder.commAttributeMap.put("ID", albumId);
        }
        return super.isPageTrackable();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 666 is the request code of the login started from the coupon adapter's login listener.
        // After a successful login, the exchange is retried with the redeem code and position held
        // in the adapter's mRedeemCode and mPosition.
        if (RESULT_OK == resultCode && requestCode == 666) {
            final String redeemCode = couponAdapter.mRedeemCode;
            final int position = couponAdapter.mPosition;
            ExchangeCouponJson json = new ExchangeCouponJson();
            json.setRedeemCode(redeemCode);
            new CouponApi().exchangeCoupon(json, null, RequestHeaders.buildCommonHeaders(), new BaseApi.ResultCallback<org.json.JSONObject>() {
                @Override
                public void onSuccess(org.json.JSONObject coupon) {
                    ToastUtils.show(getString(R.string.coupon_get_success));
                }

                @Override
                public void onFailure(int status, String message) {
                    ToastUtils.show(message);
                    // On status -24 the coupon at the saved position is removed. refreshCouponList
                    // then notifies the adapter, or hides the whole coupon section if the list
                    // became empty.
                    if (status == -24) {
                        coupons.remove(position);
                        refreshCouponList();
                    }
                }
            });

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.album_details_back:
                onBackPressed();
                break;
            case R.id.album_details_share:
                // Share texts come from the last load: the title from albumName, the friend and
                // circle text from the intro, and the link and Weibo text from h5ShareUrl.
                ShareMeta shareMeta = new ShareMeta();
                //分享出去的专辑图片
                shareMeta.imageUrl = "http://images.example/fa5a8502da4645a0ab6a802695289095.jpg";
                shareMeta.title = albumName + "-示例商城";
                // A null intro is shared as an empty string. The circle description reuses it.
                shareMeta.friendDesc = String.format(Locale.ENGLISH, "%s-%s", StringUtils.nullToEmpty(intro), "示例商城");
                shareMeta.weiboDesc = albumName + h5ShareUrl + " @示例商城";
                shareMeta.circleDesc = shareMeta.friendDesc;
                shareMeta.linkUrl = h5ShareUrl;
                shareMeta.type = 4;
                ShareDialog shareDialog = new ShareDialog(this, shareMeta);
                shareDialog.showAtLocation(listView,
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.album_details_header_collect:
                // The box is flipped at once, but the requested state comes from favored. onFail
                // resets the box to favored, the last confirmed state.
                collectBox.setChecked(!collectBox.isChecked());
                final boolean favor = !favored;
                AlbumManager.collectAlbum(albumId, favor, new RequestCallbacks.RequestCallback2<Object>() {
                    @Override
                    public final void onFail(int status, String statusText) {
                        collectBox.setChecked(favored);
                        ToastUtils.show(statusText);
                    }

                    @Override
                    public final void onSuccess(Object data) {
                        // Only favored is updated here; favorNum and the button text are not. The
                        // AlbumEvent handler in this class is the code that applies them through
                        // setFavored(..., false) for this album's ID.
                        favored = favor;
                        AlbumEvent event = new AlbumEvent();
                        event.mAlbumID = albumId;
                        // Type 1 means favored and type 2 unfavored, matching the AlbumEvent
                        // handler below.
                        event.mMsgType = !favored ? 2 : 1;
                        if (favored) {
                            ToastUtils.show(getString(R.string.collect_goods_success));
                            // On favoring, the event carries a summary item with the counts, the
                            // name and goods image URLs taken from type 2 rows.
                            AlbumListAlbumItem albumListAlbumItem = new AlbumListAlbumItem();
                            albumListAlbumItem.setFavorNum(favorNum);
                            albumListAlbumItem.setProductNum(productNum);
                            albumListAlbumItem.setAlbumId(albumId);
                            albumListAlbumItem.setName(albumName);
                            List<String> goodsList = new ArrayList<>();
                            int i = 0;
                            // The limit of four is checked only before each list row, so a single
                            // row adds all of its type 2 entries: a first row with six goods
                            // yields six URLs.
                            while (i < items.size() && goodsList.size() < 4) {
                                AlbumListBaseItem item = items.get(i);
                                if (item.getType() == 2) {
                                    List<AlbumRecyclerBaseItem> recyclerList = ((AlbumListRecyclerItem) item)
                                            .getAlbumRecyclerBaseList();
                                    for (AlbumRecyclerBaseItem recyclerBaseItem : recyclerList) {
                                        if (recyclerBaseItem.getType() == 2) {
                                            goodsList.add(((AlbumRecyclerGoodsItem) recyclerBaseItem).getImgUrl());
                                        }
                                    }
                                }
                                i++;
                            }
                            albumListAlbumItem.setGoodsUrlList(goodsList);
                            event.mAlbum = albumListAlbumItem;
                        }
                        HTApplication.getEventBus().post(event);
                        // The dot is recorded only on success and names the resulting state, not
                        // the attempt.
                        dotBuilder.attributeMap.put("actionType",
                                favored ? "收藏" : "取消收藏");
                        dotBuilder.attributeMap.put("zone", "顶部");
                        dotBuilder.clickDot(getPageName());
                    }
                });
                break;

            case R.id.album_details_header_user:
                // Avatar clicks only record a dot.
                dotBuilder.attributeMap.put("actionType", "点击");
                dotBuilder.attributeMap.put("zone", "头像");
                dotBuilder.clickDot(getPageName());
                break;

            case R.id.album_details_header_intro_layout:
                // Toggles between the full intro with its arrow and the folded pair. Only
                // expanding records a dot, and the header is clickable only after the fold check
                // found more than three lines.
                if (introAll.getVisibility() == View.VISIBLE) {
                    introAll.setVisibility(View.GONE);
                    arrow.setVisibility(View.GONE);
                    introOne.setVisibility(View.VISIBLE);
                    introTwo.setVisibility(View.VISIBLE);
                } else {
                    introAll.setVisibility(View.VISIBLE);
                    arrow.setVisibility(View.VISIBLE);
                    introOne.setVisibility(View.GONE);
                    introTwo.setVisibility(View.GONE);
                    dotBuilder.attributeMap.put("actionType", "点击");
                    dotBuilder.attributeMap.put("zone", "文案下拉");
                    dotBuilder.clickDot(getPageName());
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
        ActivityUtils.init(this);
        dotBuilder.track = false;
        backView = findViewById(R.id.album_details_back);
        shareView = findViewById(R.id.album_details_share);
        // The header is inflated separately and added to the list as a header view, so its
        // children are looked up on it rather than on the activity.
        RelativeLayout view = (RelativeLayout) View.inflate(this, R.layout.album_details_header, null);
        title = (TextView) view.findViewById(R.id.album_details_header_title);
        info = (TextView) view.findViewById(R.id.album_details_header_info);
        collectBox = (CheckBox) view.findViewById(R.id.album_details_header_collect);
        introLayout = (RelativeLayout) view.findViewById(R.id.album_details_header_intro_layout);
        arrow = (ImageView) view.findViewById(R.id.album_details_header_arrow);
        introAll = (TextView) view.findViewById(R.id.album_details_header_intro_all);
        introOne = (TextView) view.findViewById(R.id.album_details_header_intro_one);
        introTwo = (TextView) view.findViewById(R.id.album_details_header_intro_two);

        avatar = (QuanotoImageView) view.findViewById(R.id.album_details_header_user);
        labelView = (RecyclerView) view.findViewById(R.id.album_details_label_rec_view);
        // The label and coupon rows both scroll horizontally.
        labelView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));


        splitLine = view.findViewById(R.id.album_details_header_split_line);
        couponView = (RecyclerView) view.findViewById(R.id.album_details_coupon_recycler_view);
        couponView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        couponDesc = (TextView) view.findViewById(R.id.album_details_coupon_desc);

        listView = (PullToRefreshListView) findViewById(R.id.album_details_ptr_view);
        ListView actualListView = listView.getRefreshableView();
        actualListView.addHeaderView(view);
        loadingView = (LoadingView) findViewById(R.id.album_details_loading);
        // The loading view's retry reenters loadAlbumData, which the loading flag guards.
        loadingView.setOnNetWrongRefreshListener(new LoadingView.NetWrongRefreshListener() {
            @Override
            public final void onReloading() {
                loadAlbumData();
            }
        });
        // albumId and dataHelper must be set before the loadAlbumData call at the end of this
        // method, which uses both.
        albumId = getIntent().getStringExtra("AlbumsId");


        dataHelper = new AlbumManager("albumPage");


        // The registration made here is undone in onDestroy.
        HTApplication.getEventBus().register(this);
        backView.setOnClickListener(this);
        shareView.setOnClickListener(this);
        avatar.setOnClickListener(this);
        collectBox.setOnClickListener(this);
        introLayout.setOnClickListener(this);
        listView.setOnScrollListener(this);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public final void onRefresh() {
                loadAlbumData();
            }
        });
        loadAlbumData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        HTApplication.getEventBus().unregister(this);
    }

    /**
     * Handles message 4 as a like change for one goods item. mObj is parsed as a long goods ID; an
     * mArg1 of 1 adds a like and any other value removes one, and mArg1 is also stored as the like
     * flag. Only the first matching goods item is changed, then the method returns.
     */
    public void onEventMainThread(QuanotoMessage event) {
        if (event == null) {
            return;
        }
        switch (event.mWhat) {
            case 4:
                // There is nothing to update before the first successful load.
                if (items == null) {
                    break;
                }
                for (AlbumListBaseItem item : items) {
                    if (item.getType() == 2) {
                        List<AlbumRecyclerBaseItem> recyclerList = ((AlbumListRecyclerItem) item)
                                .getAlbumRecyclerBaseList();
                        if (CollectionUtils.isEmpty(recyclerList)) {
                            continue;
                        }
                        for (AlbumRecyclerBaseItem recyclerBaseItem : recyclerList) {
                            if (recyclerBaseItem.getType() == 2) {
                                AlbumRecyclerGoodsItem recyclerGoodsItem = ((AlbumRecyclerGoodsItem) recyclerBaseItem);
                                if (recyclerGoodsItem
                                        .getGoodsId() == Long
                                        .valueOf(event.mObj.toString())
                                        .longValue()) {
                                    int likes = recyclerGoodsItem.getLikeCount();
                                    if (event.mArg1 == 1) {
                                        likes++;
                                    } else {
                                        likes--;
                                    }
                                    recyclerGoodsItem.setLikeCount(likes);
                                    recyclerGoodsItem.setIslike(event.mArg1);
                                    adapter.notifyDataSetChanged();
                                    return;
                                }
                            }
                        }
                    }
                }
                break;
        }
    }

    /**
     * Keeps the header and the list in step with favor changes. Events without an ID and events of
     * type 3 are ignored.
     */
    public void onEventMainThread(AlbumEvent event) {
        if (event == null || TextUtils.isEmpty(event.mAlbumID)
                || 3 == event.mMsgType) {
            return;
        }
        // For this page's album, the header state and count move by one through setFavored(...,
        // false).
        if (event.mAlbumID.equals(albumId)) {
            setFavored(1 == event.mMsgType, false);
        }
        if (items == null || items.size() <= 0) {
            return;
        }
        // The first type 1 row for the same album also gets its count moved, clamped at zero: a
        // count of 0 with type 2 becomes -1 and is stored as 0.
        for (AlbumListBaseItem albumBaseItem : items) {
            if (albumBaseItem != null
                    && 1 == albumBaseItem.getType()) {
                AlbumListAlbumItem albumItem = (AlbumListAlbumItem) albumBaseItem;
                if (event.mAlbumID.equals(albumItem.getAlbumId())) {
                    int count = albumItem.getFavorNum();
                    if (1 == event.mMsgType) {
                        count++;
                    } else if (2 == event.mMsgType) {
                        count--;
                    }
                    albumItem.setFavorNum(count >= 0 ? count : 0);
                    adapter.notifyDataSetChanged();
                    return;
                }
            }
        }
    }

    /**
     * Removes the label whose tag ID matches the event, if labels has any.
     */
    public void onEventMainThread(LabelEvent event) {
        if (event == null || com.quanoto.base.util.collections.CollectionUtils.isEmpty(labels)) {
            return;
        }
        for (final AlbumRecyclerLabelItem albumRecyclerLabelItem : labels) {
            if (albumRecyclerLabelItem.getTagId() == event.getLabelId()) {
                // Returning right after the removal keeps the for-each loop from advancing over
                // the changed list. A list that has become empty goes through refreshLabelList,
                // which hides the row.
                labels.remove(albumRecyclerLabelItem);
                if (labels.size() == 0) {
                    refreshLabelList();
                } else {
                    labelAdapter.notifyDataSetChanged();
                }
                return;
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // Scroll events are passed straight to the manager's exposure tracking, as are scroll
        // state changes below.
        dataHelper.mExposureManager.onScroll(view);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        dataHelper.mExposureManager.onScrollStateChanged(view, scrollState);
    }

    /**
     * Shows the coupon section when there are coupons and records that in hasCoupon. A new adapter
     * also gets a login listener that opens LoginActivity for request code 666, which
     * onActivityResult handles; an existing adapter is only notified.
     */
    public final void refreshCouponList() {
        if (!com.quanoto.base.util.collections.CollectionUtils.isEmpty(coupons)) {
            hasCoupon = true;
            if (couponAdapter == null) {
                couponAdapter = new AlbumCouponAdapter(AlbumDetailActivity.this, coupons, 0, null, albumId);
                couponAdapter.mLoginListener = new AlbumCouponAdapter.LoginListener() {
                    @Override
                    public void onLogin() {
                        startActivityForResult(new Intent(AlbumDetailActivity.this, LoginActivity.class), 666);
                    }
                };
                couponView.setAdapter(couponAdapter);
            } else {
                couponAdapter.notifyDataSetChanged();
            }
            splitLine.setVisibility(View.VISIBLE);
            couponView.setVisibility(View.VISIBLE);
            couponDesc.setVisibility(View.VISIBLE);
        } else {
            hasCoupon = false;
            splitLine.setVisibility(View.GONE);
            couponView.setVisibility(View.GONE);
            couponDesc.setVisibility(View.GONE);
        }
    }
}
