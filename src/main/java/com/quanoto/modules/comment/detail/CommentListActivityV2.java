/*
 * Hosts a Flutter comment list for one goods item above a bottom buy bar supplied by GoodsService.
 * onCreate finishes if there is no goodsId extra. Otherwise it may fill default extras, reads a
 * SKU string from a gzipped or plain extra, shows the buy bar, and adds the Flutter fragment
 * either at once or once the goods service reports a SKU string. pageUUID goes to Flutter, and
 * each EventBus handler ignores events whose pageUuid differs. The activity registers in onCreate
 * and unregisters in onDestroy.
 */
package com.quanoto.modules.comment.detail;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import account.ServiceRegistry;

import app.share.ShareFiles;
import share.advertise.ShareHelper;
import app.share.image.CommentGoodsExtraView;
import app.share.image.ShareImageCardBuilder;
import app.util.DensityUtils;
import app.util.GzipUtils;
import app.util.StringHelper;
import app.util.ToastUtils;
import app.util.UrlUtils;
import app.util.ActivityStack;
import app.util2.ListUtils;

import com.idlefish.flutterboost.containers.BoostFlutterActivity;
import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.comment.detail.model.CommentGoods;
import com.quanoto.modules.comment.detail.model.CommentReqParams;
import com.quanoto.modules.comment.detail.model.PicVideoType;
import com.quanoto.meta.usercomment.GoodsComment;
import com.quanoto.modules.net.LoadingView;
import com.quanoto.modules.net.ApiHosts;
import com.quanoto.modules.share.ShareImgCardData;
import com.quanoto.modules.track.SkipAction;
import com.quanoto.modules.track.TrackHelper;
import com.quanoto.modules.track.ut.UTClickAction;

import de.greenrobot.event.EventBus;

import goods.GoodsService;
import listener.DataListener;
import router.RouterInitializer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommentListActivityV2 extends BaseActivity {
    /**
     * Also serves as the tag under which the comment fragment is added, so showListFragment can
     * find and remove an earlier one.
     */
    private static final String TAG = CommentListActivityV2.class.getSimpleName();

    private ViewGroup cartContainerView;
    private LoadingView mLoadingView;

    private String mGoodsId;
    private String mSkuString;
    private CommentListFragmentFlutter mCommentListFragment;

    private Handler mHandler = new Handler();

    /**
     * Millisecond timestamp string set in onCreate. It is sent to the Flutter page and matched
     * against each event's pageUuid.
     */
    private String pageUUID;

    @Override
    public boolean shouldExposure() {
        return true;
    }

    /**
     * 重构参数
     */
    private void fixIntent() {
        // A commentId without main_id is copied into main_id with open type 1. This check runs
        // first so that the open-type default of 0 below does not overwrite it.
        if (!getIntent().hasExtra("main_id") && getIntent().hasExtra("commentId")) {
            getRawIntent().putExtra("main_id", getIntent().getStringExtra("commentId"));
            getRawIntent().putExtra("open_comment_type", 1);
        }
        if (!getIntent().hasExtra("open_comment_type")) {
            getRawIntent().putExtra("open_comment_type", 0);
        }
        // Defaults are tag type 100 and an empty tag name, the same fallbacks showListFragment
        // uses when reading these extras.
        if (!getIntent().hasExtra("tag_type")) {
            getRawIntent().putExtra("tag_type", 100);
        }
        if (!getIntent().hasExtra("tag_name")) {
            getRawIntent().putExtra("tag_name", "");
        }
        mGoodsId = getIntent().getStringExtra("goodsId");
    }

    private void initView() {
        Intent intent = getIntent();
        mGoodsId = intent.getStringExtra("goodsId");
        // The gzipped extra wins when both are present, and it is decompressed with GzipUtils into
        // the same field.
        if (intent.hasExtra("intent_arg_sku_string_zip")) {
            byte[] bytes = intent.getByteArrayExtra("intent_arg_sku_string_zip");
            mSkuString = GzipUtils.decompressToString(bytes);
        } else {
            mSkuString = intent.getStringExtra("intent_arg_sku_string");
        }
        // With an empty goods id, neither the buy bar nor the comment list is shown.
        if (!TextUtils.isEmpty(mGoodsId)) {
            setCartViewAndCommentList(intent);
        }
    }

    private void setCartViewAndCommentList(final Intent intent) {
        // Without a SKU string, the goods service supplies one. The fragment is created only
        // inside onDataChanged, after that string is stored in the intent, so the list appears
        // only once that callback fires.
        if (TextUtils.isEmpty(mSkuString)) {
            GoodsService goodsService = ServiceRegistry.getService(GoodsService.class);
            goodsService.showBottomBuyView(mGoodsId, mSkuString, cartContainerView, mLoadingView, new DataListener() {
                @Override
                public void onDataChanged(String skuString) {
                    getRawIntent().putExtra("intent_arg_sku_string", skuString);
                    showListFragment(intent);
                }
            });
        } else {
            // With a SKU string already known, no listener is passed and the fragment is added
            // straight away.
            GoodsService goodsService = ServiceRegistry.getService(GoodsService.class);
            goodsService.showBottomBuyView(mGoodsId, mSkuString, cartContainerView, mLoadingView, null);
            getRawIntent().putExtra("intent_arg_sku_string", mSkuString);
            showListFragment(intent);
        }
    }

    private void showListFragment(Intent intent) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        try {
            // A fragment already registered under TAG is detached and removed first. Any exception
            // here is only logged, and the new fragment is still built.
            Fragment fragment = manager.findFragmentByTag(TAG);
            if (fragment != null && !fragment.isDetached()) {
                transaction.detach(fragment);
                transaction.remove(fragment);
                transaction.commitAllowingStateLoss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The extras go on a copy, so the Flutter parameter map is not added to the activity's own
        // intent. The fragment reads the map back under flutterRouterParamsJsonMap.
        Intent tempIntent = new Intent(intent);
        Map<String, Object> map = new HashMap<>();
        map.put("goodsId", mGoodsId);
        // When fixIntent was skipped these extras may be absent, so tag_type falls back to 100,
        // open_type to 0, and tag_name and main_id are sent as null.
        map.put("tag_type", getIntent().getIntExtra("tag_type",100));
        map.put("tag_name", getIntent().getStringExtra("tag_name"));
        map.put("open_type", getIntent().getIntExtra("open_comment_type",0));
        map.put("main_id", getIntent().getStringExtra("main_id"));
        map.put("pageUUID", pageUUID);

        BoostFlutterActivity.SerializableMap serializableMap = new BoostFlutterActivity.SerializableMap();
        serializableMap.setMap(map);
        tempIntent.putExtra("flutterRouterParamsJsonMap", serializableMap);
        mCommentListFragment = CommentListFragmentFlutter.newInstance(tempIntent);
        try {
            transaction.add(R.id.fragment_main_container, mCommentListFragment, TAG);
            transaction.setCustomAnimations(R.anim.left_in, R.anim.right_out);
            transaction.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public Map<String, String> getStatisticExtraMap() {
        HashMap<String, String> map = new HashMap<>();
        map.put("page_id", mGoodsId);
        map.put("containerType", "flutterContainer");
        return map;
    }

    @Override
    public String getStatisticPageType() {
        return "productCommentFlutterPage";
    }

    /**
     * The fragment was added by hand, so activity results are forwarded to it explicitly.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mCommentListFragment != null) {
            mCommentListFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_list_v2);
        ActivityStack.trimToTwoInstances(this);
        pageUUID = Long.toString(System.currentTimeMillis());
        mLoadingView = (LoadingView) findViewById(R.id.cart_loading_view);
        cartContainerView = (ViewGroup) findViewById(R.id.bottom_layout_content);
        Intent intent = this.getIntent();
        if (intent == null) {
            finish();
            return;
        }
        // True when either SKU extra is present, plain or gzipped. In that case the intent is used
        // as is, and fixIntent's defaults are not applied.
        boolean fromZIP = intent.hasExtra("intent_arg_sku_string") || intent.hasExtra("intent_arg_sku_string_zip");
        if (intent.hasExtra("goodsId") && fromZIP) {
            initView();
        } else if (intent.hasExtra("goodsId")) {
            fixIntent();
            initView();
        } else {
            // Without a goodsId there is nothing to show.
            finish();
        }
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        // Drops anything queued on mHandler. unregister is called only when EventBus reports this
        // instance as registered.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();

    }

    /**
     * Carries the comments and goods for the image viewer. pageUuid must equal this page's
     * pageUUID for the activity to act on it.
     */
    public static class ImagePopEvent {
        public String pageUuid;
        public List<GoodsComment> comments;
        public CommentGoods goods;
        public PicVideoType picVideoType;
    }

    public static class ExperienceListEvent {
        public String pageUuid;

        public ExperienceListEvent(String pageUuid) {
            this.pageUuid = pageUuid;
        }
    }

    /**
     * Asks this page to share one comment as an image card. Both comment and goods must be set, or
     * the share ends with a failure toast.
     */
    public static class CommentShareEvent {
        public String pageUuid;
        public GoodsComment comment;
        public CommentGoods goods;

        public CommentShareEvent(String pageUuid) {
            this.pageUuid = pageUuid;
        }
    }

    /**
     * EventBus runs onEventMainThread methods on the main thread. Events from another page
     * instance are ignored by the uuid check.
     */
    public void onEventMainThread(ImagePopEvent event) {
        if (!TextUtils.equals(event.pageUuid, pageUUID)) {
            return;
        }
        // The data goes into CommentImagePopActivity's static setter before launch, together with
        // request params whose getIsFinish returns 1.
        CommentImagePopActivity.setImagePopData(event.comments, event.goods, new CommentReqParams() {
            @Override
            public int getIsFinish() {
                return 1;
            }
        });
        CommentImagePopActivity.launchActivity(this, event.picVideoType);
    }

    public void onEventMainThread(ExperienceListEvent event) {
        if (!TextUtils.equals(event.pageUuid, pageUUID)) {
            return;
        }
        // Opens the experience list page, passing mSkuString and a tracking skip action.
        RouterInitializer.createRouter(this)
                .page("productExperienceListPage")
                .putExtra("intent_arg_sku_string", mSkuString)
                .putExtra("com_quanoto_modules_track_skip_action", new SkipAction().startBuild().buildUTBlock("zhongcao_more").commit())
                .start();
    }

    public void onEventMainThread(CommentShareEvent event) {
        if (!TextUtils.equals(event.pageUuid, pageUUID)) {
            return;
        }
        final GoodsComment comment = event.comment;
        final CommentGoods goods = event.goods;
        if (comment == null || goods == null) {
            ToastUtils.showTextToast(getString(R.string.share_fail));
            return;
        }
        // The cache file name is unique to this share: a JPG file name plus the current millis.
        // Both the lookup and the save use the path derived from it.
        String UUId = ShareFiles.buildJpgFileName(null) + "_" + System.currentTimeMillis();
        ShareHelper.shareDefault(getActivity(), cartContainerView, (position, shareData) -> {
            final String imgAbsolutePath = ShareHelper.getAdCachePath(UUId);
            // If an image already exists for that path, it is shared directly. Otherwise a card is
            // rendered first while the loading view is shown.
            String availableFile = ShareFiles.findExistingSharePath(imgAbsolutePath);
            if (!StringHelper.isNotEmpty(availableFile)) {
                mLoadingView.setVisibility(View.VISIBLE);
                mLoadingView.setLoadingTransLate();

                List<String> imageList = ListUtils.copyOrNull(comment.getImgUrls());

                // 1 或 3 张图时补上商品图，5 张时去掉最后一张
                if (imageList != null) {
                    int imageNum = imageList.size();
                    // Worked counts: 1 image becomes 2 and 3 becomes 4 by appending the goods
                    // image, and 5 becomes 4 by dropping the last one. Any other count, such as 2
                    // or 4, is left unchanged.
                    if (imageNum == 1 || imageNum == 3) {
                        if (goods != null) {
                            imageList.add(goods.getImageUrl());
                        }
                    } else if (imageNum == 5) {
                        imageList.remove(imageNum - 1);
                    }
                }

                ShareImageCardBuilder shareImageCardBuilder = new ShareImageCardBuilder(this);
                CommentGoodsExtraView commentGoodsExtraView = new CommentGoodsExtraView(this, comment, goods);
                shareImageCardBuilder.addExtraViews(commentGoodsExtraView);

                // The card's link points at the goods page on the www host, built from the goods
                // id.
                String shareUrl = ApiHosts.getWwwHost() + "/product/" + goods.getGoodsId() + ".html";

                ShareImgCardData shareImgCardData = new ShareImgCardData(shareUrl, R.drawable.share_img_logo, imageList,
                        DensityUtils.dpToPx(135),
                        DensityUtils.dpToPx(120),
                        UUId);
                // On save, the file at imgAbsolutePath is shared rather than the string the
                // callback receives. The loading view is hidden whether the save succeeds or
                // fails.
                shareImageCardBuilder.bind(this, shareImgCardData, new ShareImageCardBuilder.ShareSaveCallback() {
                    @Override
                    public void onSaved(String s) {
                        mLoadingView.setVisibility(View.GONE);
                        ShareHelper.shareImage(getActivity(), position, imgAbsolutePath);
                    }

                    @Override
                    public void onSaveFailed() {
                        mLoadingView.setVisibility(View.GONE);
                        ToastUtils.showTextToast(getString(R.string.share_fail));
                    }

                });
            } else {
                ShareHelper.shareImage(getActivity(), position, imgAbsolutePath);
            }
            return true;
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The fragment is removed, and the superclass is asked to save state, only when the system
        // setting always_finish_activities is 1.
        if (Settings.Global.getInt(getContentResolver(), "always_finish_activities", 0) == 1) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.remove(mCommentListFragment);
            transaction.commit();
            super.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onTitleAction(int action) {
        // Action 1048576 opens a web page for this goods id through the router, and action 16 only
        // records a back click. Every action then reaches the superclass.
        if (action == 1048576) {
            Map<String, String> param = new HashMap<>();
            param.put("", "productCommentPage2");
            param.put("goodsId", mGoodsId);
            String url = "https://m.shop.example/app.html?" + UrlUtils.buildQuery(param);
            RouterInitializer.createRouter(this)
                    .url(url)
                    .start();
        } else if (action == 16) {
            TrackHelper.trackAction(this, new UTClickAction().startBuild()
                    .buildUTBlock("back")
                    .builderUTPositionEmpty()
                    .commit());
        }
        super.onTitleAction(action);
    }
}
