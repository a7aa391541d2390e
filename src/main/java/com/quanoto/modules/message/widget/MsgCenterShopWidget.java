/*
 * Shows a recommended shop post card: title, nickname, publish time, favor and comment counts, and
 * either one large image or a horizontal image strip. bindData stores the ShopModel and calls
 * updateView. updateView hides the card for null; otherwise it fills the text and chooses an image
 * mode from isShopNew. Each image mode comes from a ViewStub inflated on first use. After that the
 * stub is gone from the hierarchy, and the inflated view is looked up by its own id. Tapping the
 * images opens the article URL and tapping the two header areas opens the user's jumpUrl, both
 * carrying a SkipAction with the current position.
 */
package com.quanoto.modules.message.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanoto.base.ui.recyclerview.LinearLayoutManagerWrapper;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.message.model.shop.MsgCenterShopImgModel;
import com.quanoto.modules.message.model.shop.RecommendShopResponseModel;
import com.quanoto.modules.message.model.shop.RecommendShopResponseModel.ShopModel;
import com.quanoto.modules.track.BaseAction;
import com.quanoto.modules.track.SkipAction;
import com.taobao.codetrack.sdk.util.ReportUtil;

import shared.app.base.view.touch.TouchConflictHelper;
import shared.app.base.util.ScreenUtils;
import shared.app.core.router.launch.ActivityLauncher;
import shared.app.core.router.launch.Launcher;
import shared.app.core.router.launch.LauncherFactory;
import shared.app.modules.imageloader.ImageLoader;
import shared.app.modules.brick.adapter.base.SuggestActionListener;
import shared.app.modules.brick.adapter.base.SuggestAdapter;
import shared.app.modules.brick.adapter.base.SuggestHolderBase;
import shared.app.modules.brick.adapter.base.HolderRegistry;
import app.ui.corner.ListItem;
import shared.app.modules.brick.image.ImageLoadRequest;
import shared.app.modules.shop.holder.ShopImageHolder;

import java.util.ArrayList;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class MsgCenterShopWidget extends RelativeLayout {
    /**
     * Null means the card is hidden; click handlers read it at click time, so they always use the
     * most recently bound model.
     */
    private ShopModel mShopModel;
    private TouchConflictHelper mEventConflict;
    /**
     * Set once in the constructor from the screen width and used both as the single image's layout
     * size and as the size requested from ImageLoader.
     */
    private int mSingleImgHeight;
    private int mSingleImgWidth;
    /**
     * Defaults to 1 in the constructor; callers update it through setPosition, and both launch
     * methods report it in tracking.
     */
    private int position;

    static {
        ReportUtil.addClassCallTime(664222020);
    }

    // Applies the default values for the arguments flagged in defaultsMask
    public MsgCenterShopWidget(Context context, AttributeSet attributeSet, int defStyleAttr, int defaultsMask, DefaultConstructorMarker marker) {
        this(context, (defaultsMask & 2) != 0 ? null : attributeSet, (defaultsMask & 4) != 0 ? 0 : defStyleAttr);
    }

    /**
     * Wraps each URL in a MsgCenterShopImgModel in list order. A null list yields an empty list,
     * so the adapter is cleared rather than keeping old images.
     */
    private final ArrayList<ListItem> buildMultiImgList(ArrayList<String> arrayList) {
        ArrayList<ListItem> arrayList2 = new ArrayList<>();
        if (arrayList != null) {
            for (String str : arrayList) {
                arrayList2.add(new MsgCenterShopImgModel(str));
            }
        }
        return arrayList2;
    }

    /**
     * ViewStub.inflate replaces the stub in its parent, so this returns the new view only the
     * first time. Later lookups of the stub id return null, and the method returns null too.
     */
    private final View getStubView(int i) {
        ViewStub viewStub = (ViewStub) findViewById(i);
        if (viewStub != null) {
            return viewStub.inflate();
        }
        return null;
    }

    private final void showMultiImage() {
        RecyclerView recyclerView;
        // The single-image view exists only once its stub has been inflated, which is when the
        // stub lookup fails. Only in that case is there something to hide (8 is GONE).
        if (((ViewStub) findViewById(2131299909)) == null) {
            View singleImageView = findViewById(2131299908);
            if (singleImageView != null) {
                singleImageView.setVisibility(8);
            }
        }
        // The strip is set up only on the first multi-image display, while the stub still exists.
        // Later calls take the else branch and reuse the adapter installed here.
        if (((ViewStub) findViewById(2131299906)) != null) {
            View stubView = getStubView(2131299906);
            // If the inflated view is not a RecyclerView it becomes null, and every setup step
            // below is skipped by its null check.
            if (!(stubView instanceof RecyclerView)) {
                stubView = null;
            }
            RecyclerView stubRecyclerView = (RecyclerView) stubView;
            LinearLayoutManagerWrapper linearLayoutManagerWrapper = new LinearLayoutManagerWrapper(getContext());
            // Orientation 0 is LinearLayoutManager.HORIZONTAL.
            linearLayoutManagerWrapper.setOrientation(0);
            if (stubRecyclerView != null) {
                stubRecyclerView.setLayoutManager(linearLayoutManagerWrapper);
            }
            if (stubRecyclerView != null) {
                stubRecyclerView.addItemDecoration(new ShopItemDecoration());
            }
            // Example: screen width 1080 and dpToPx(29) = 87 give 993 / 11.0 * 3 = 270.8,
            // truncated to 270. Then 270 * 1.2670157 = 342.09, truncated to a height of 342.
            int height = (int) ((int) ((ScreenUtils.getScreenWidth() - ScreenUtils.dpToPx(29)) / 11.0 * 3.0f) * 1.2670157f);
            if (!(stubRecyclerView == null || stubRecyclerView.getLayoutParams() == null)) {
                stubRecyclerView.getLayoutParams().height = height;
            }
            if (!(stubRecyclerView == null || stubRecyclerView.getLayoutParams() == null)) {
                // -1 is MATCH_PARENT, so the strip spans the card width.
                stubRecyclerView.getLayoutParams().width = -1;
            }
            HolderRegistry holderRegistry = new HolderRegistry();
            holderRegistry.register(ShopImageHolder.class);
            // The adapter starts with no models; setModels below fills it on every call.
            SuggestAdapter suggestAdapter = new SuggestAdapter(null, holderRegistry);
            if (stubRecyclerView != null) {
                stubRecyclerView.setAdapter(suggestAdapter);
            }
            // Any action reported by an image holder opens the article page, the same as tapping
            // the single image.
            suggestAdapter.setActionListener(new SuggestActionListener() {
                @Override
                public void onAfterAction(SuggestHolderBase<?> suggestHolderBase, int position, int action) {
                    MsgCenterShopWidget.this.startArticlePage();
                }

                @Override
                public void onBindAction(SuggestHolderBase<?> suggestHolderBase, int position) {
                }
            });
            recyclerView = stubRecyclerView;
        } else {
            recyclerView = (RecyclerView) findViewById(2131299905);
        }
        if (recyclerView != null) {
            recyclerView.setVisibility(0);
        }
        // The adapter is read back from the view so the first-time path and the reuse path fill it
        // the same way. A missing or foreign adapter makes the update below a no-op.
        RecyclerView.Adapter adapter = recyclerView != null ? recyclerView.getAdapter() : null;
        if (!(adapter instanceof SuggestAdapter)) {
            adapter = null;
        }
        SuggestAdapter suggestAdapter2 = (SuggestAdapter) adapter;
        if (suggestAdapter2 != null) {
            ShopModel shopModel = this.mShopModel;
            suggestAdapter2.setModels(buildMultiImgList(shopModel != null ? shopModel.imgList : null));
        }
        if (suggestAdapter2 != null) {
            suggestAdapter2.notifyDataChanged();
        }
    }

    private final void showShopInfo() {
        TextView textView = (TextView) findViewById(2131299911);
        ShopModel shopModel = this.mShopModel;
        // updateView calls this only with a non-null model. The null checks here still turn a
        // missing title, nickname or time into "".
        textView.setText(shopModel != null && shopModel.title != null ? shopModel.title : "");
        TextView textView2 = (TextView) findViewById(2131299907);
        ShopModel shopModel2 = this.mShopModel;
        RecommendShopResponseModel.UserInfoBean userInfo;
        String nickName;
        if (shopModel2 == null || (userInfo = shopModel2.userInfo) == null || (nickName = userInfo.nickName) == null) {
            nickName = "";
        }
        textView2.setText(nickName);
        TextView textView3 = (TextView) findViewById(2131299910);
        ShopModel shopModel3 = this.mShopModel;
        textView3.setText(shopModel3 != null && shopModel3.publishTimeStr != null ? shopModel3.publishTimeStr : "");
        TextView textView4 = (TextView) findViewById(2131299903);
        textView4.setVisibility(0);
        TextView textView5 = (TextView) findViewById(2131299903);
        ShopModel shopModel4 = this.mShopModel;
        // favorNum and commentNum are ints, so they are shown as their decimal text, for example 0
        // shows as "0".
        textView5.setText(String.valueOf(shopModel4 != null ? Integer.valueOf(shopModel4.favorNum) : null));
        TextView textView6 = (TextView) findViewById(2131299899);
        textView6.setVisibility(0);
        TextView textView7 = (TextView) findViewById(2131299899);
        ShopModel shopModel5 = this.mShopModel;
        textView7.setText(String.valueOf(shopModel5 != null ? Integer.valueOf(shopModel5.commentNum) : null));
    }

    private final void showSingleImage() {
        QuanotoImageView quanotoImageView;
        // This mirrors showMultiImage: the strip view is hidden only if its stub has already been
        // inflated.
        if (((ViewStub) findViewById(2131299906)) == null) {
            View multiImageView = findViewById(2131299905);
            if (multiImageView != null) {
                multiImageView.setVisibility(8);
            }
        }
        if (((ViewStub) findViewById(2131299909)) != null) {
            View stubView = getStubView(2131299909);
            if (!(stubView instanceof QuanotoImageView)) {
                stubView = null;
            }
            QuanotoImageView stubImageView = (QuanotoImageView) stubView;
            // On first inflation the image takes the precomputed width and height; a reused view
            // keeps whatever size it already has.
            if (!(stubImageView == null || stubImageView.getLayoutParams() == null)) {
                stubImageView.getLayoutParams().width = this.mSingleImgWidth;
            }
            if (!(stubImageView == null || stubImageView.getLayoutParams() == null)) {
                stubImageView.getLayoutParams().height = this.mSingleImgHeight;
            }
            quanotoImageView = stubImageView;
        } else {
            quanotoImageView = (QuanotoImageView) findViewById(2131299908);
        }
        if (quanotoImageView != null) {
            quanotoImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        if (quanotoImageView != null) {
            quanotoImageView.setVisibility(0);
        }
        if (quanotoImageView != null) {
            // The click listener is installed again on each call, replacing the previous one with
            // an equivalent listener.
            quanotoImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    MsgCenterShopWidget.this.startArticlePage();
                }
            });
        }
        ShopModel shopModel = this.mShopModel;
        // A load is requested only for a non-empty list, and it uses the first URL. With no
        // images, no load request is made for this bind.
        if (!(shopModel == null || shopModel.imgList == null || shopModel.imgList.isEmpty())) {
            ShopModel shopModel2 = this.mShopModel;
            String firstImageUrl = (shopModel2 == null || shopModel2.imgList == null) ? null : shopModel2.imgList.get(0);
            ImageLoadRequest imageLoadRequest = new ImageLoadRequest(quanotoImageView, firstImageUrl);
            // Corners are rounded by 5dp, and the load is sized to the same precomputed width and
            // height as the view.
            imageLoadRequest.setRoundCorner(ScreenUtils.dpToPx(5));
            ImageLoader.load(imageLoadRequest, this.mSingleImgWidth, this.mSingleImgHeight);
        }
    }

    private final void updateView() {
        if (this.mShopModel == null) {
            // 8 is GONE, so an unbound card takes no space; 0 below is VISIBLE.
            setVisibility(8);
            return;
        }
        setVisibility(0);
        showShopInfo();
        // isShopNew is compared with 0: zero selects the single image and any other value selects
        // the strip.
        if ((this.mShopModel != null ? this.mShopModel.isShopNew : 0) == 0) {
            showSingleImage();
        } else {
            showMultiImage();
        }
    }

    public final void bindData(ShopModel shopModel) {
        this.mShopModel = shopModel;
        updateView();
    }

    public final int getPosition() {
        return this.position;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        // The helper sees every event offered for interception. The return value still comes from
        // super, so interception itself is unchanged.
        this.mEventConflict.handleTouch(this, motionEvent);
        return super.onInterceptTouchEvent(motionEvent);
    }

    public final void setPosition(int i) {
        this.position = i;
    }

    /**
     * The article URL and tracking values come from the model at call time. A null model yields a
     * null URL and null scm fields.
     */
    public final void startArticlePage() {
        ShopModel shopModel = this.mShopModel;
        ActivityLauncher launcher = LauncherFactory.create(getContext()).withUrl(shopModel != null ? shopModel.articleJumpUrl : null);
        launcher.putExtra("com_quanoto_modules_track_skip_action", new SkipAction().startBuild().buildUTBlock("follow_list").buildUTScm(this.mShopModel != null ? this.mShopModel.utScm : null).builderUTPosition("-").buildZone("关注精选列表").buildPosition(String.valueOf(this.position)).buildActionType("page").buildScm(this.mShopModel != null ? this.mShopModel.scmInfo : null).commit());
        launcher.start();
    }

    /**
     * This opens the user's jumpUrl. Its SkipAction has zone, position, action type and scm, but
     * no UT block or utScm.
     */
    public final void startShopPage() {
        Launcher launcher = LauncherFactory.create(getContext());
        String noScm = null;
        ShopModel shopModel = this.mShopModel;
        RecommendShopResponseModel.UserInfoBean userInfo;
        ActivityLauncher activityLauncher = launcher.withUrl((shopModel == null || (userInfo = shopModel.userInfo) == null) ? null : userInfo.jumpUrl);
        BaseAction.ActionBuilder build = new SkipAction().startBuild().buildZone("关注精选列表").buildPosition(String.valueOf(this.position)).buildActionType("page");
        ShopModel shopModel2 = this.mShopModel;
        activityLauncher.putExtra("com_quanoto_modules_track_skip_action", build.buildScm(shopModel2 != null ? shopModel2.scmInfo : noScm).commit());
        activityLauncher.start();
    }

    public MsgCenterShopWidget(Context context) {
        this(context, null, 0, 6, null);
    }

    public MsgCenterShopWidget(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0, 4, null);
    }

    public MsgCenterShopWidget(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.position = 1;
        // Any existing children are removed first, so only the inflated layout's views remain.
        removeAllViews();
        // -1 is the ARGB int for opaque white.
        setBackgroundColor(-1);
        View.inflate(context, 2131494017, this);
        // Example: width 1080 with dpToPx(9) = 27 gives 1080 - 54 = 1026, and height 1026 *
        // 0.42313117 = 434.13, truncated to 434.
        this.mSingleImgWidth = ScreenUtils.getScreenWidth() - (ScreenUtils.dpToPx(9) * 2);
        this.mSingleImgHeight = (int) (((float) this.mSingleImgWidth) * 0.42313117f);
        ((ImageView) findViewById(2131299898)).setOnClickListener(EmptyClickListener.INSTANCE);
        // One listener is shared by both header areas, so either one opens the shop page.
        View.OnClickListener shopClickListener = new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                MsgCenterShopWidget.this.startShopPage();
            }
        };
        ((RelativeLayout) findViewById(2131299900)).setOnClickListener(shopClickListener);
        ((RelativeLayout) findViewById(2131299902)).setOnClickListener(shopClickListener);
        // onInterceptTouchEvent dereferences this helper, so it is created in the constructor
        // before any touch can arrive.
        this.mEventConflict = new TouchConflictHelper();
    }
}
