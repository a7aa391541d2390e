/*
 * Shows two recommendation cells side by side in a horizontal row, each filling about half the
 * screen width. setData builds or reuses a child view for each side based on the model's quanoto
 * type, then binds the model to it and installs a click handler. Each child's tag records the type
 * it was built for, so a new child is created only when the type changes. On click, a
 * RecommendClickCallback gets the first chance to handle the tap for its side; when there is no
 * callback, or it returns false, the cell falls back to its own navigation.
 */
package com.quanoto.modules.main.widget.homec.alltab;

import android.annotation.TargetApi;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.quanoto.R;
import com.quanoto.base.service.community.CommunityService;
import account.ServiceRegistry;
import app.util.DensityUtils;
import com.quanoto.base.util.json.JsonUtils;
import com.quanoto.core.center.router.Router;
import com.quanoto.base.util.LogUtils;
import com.quanoto.modules.brick.goods.goodsview.recommend.RecommendSeedViewNew;
import com.quanoto.modules.brick.goods.goodsview.recommend.TwoGoodsWithIntroduceNew;
import com.quanoto.modules.brick.goods.goodsview.recommend.RecommendClickCallback;
import com.quanoto.modules.brick.label.vertical.SingleLabelVerticalView;
import com.quanoto.modules.brick.label.vertical.ThreeLabelsVerticalView;
import com.quanoto.modules.cart.guide.GoodsWithCommentModel;
import com.quanoto.modules.goodsdetail.GoodsDetailActivity;
import com.quanoto.modules.main.model.csection.all.HomeAllTabLongArticleModel;
import com.quanoto.modules.main.model.csection.all.HomeCAllTabLabelModel;
import com.quanoto.modules.main.model.csection.all.HomeCAllTabTopicModel;
import com.quanoto.modules.main.model.csection.all.HomeCAllTabVideoModel;
import com.quanoto.modules.main.model.csection.all.HomeCGoodsWithCommentModel;
import com.quanoto.modules.main.model.csection.all.HomeCSectionViewTypes;
import com.quanoto.modules.main.model.spring.SpringModule2;
import com.quanoto.modules.statistics.BaseDotBuilder;
import com.quanoto.base.ui.click.BaseClickListener;

public class HomeCSectionAllContainerView extends LinearLayout {
    /**
     * Width of one cell. The left padding and each child's right margin are all 10dp, so two cells
     * plus those three gaps fill the screen. For example, at 1080px wide with 30px per 10dp, SIZE
     * is (1080 - 90) / 2 = 495.
     */
    public static final int SIZE = (DensityUtils.getScreenWidth() - DensityUtils.dip2px(30.0f)) / 2;
    private static final int DP_TEN = DensityUtils.dpToPx(10);
    /**
     * Current child for each side, or null when none exists or the last type had no view. Each
     * child's tag is the Integer type it was built with.
     */
    private View mLeftView;
    private View mRightView;
    /**
     * Each LayoutParams object is shared by whichever children get that kind, so changing one
     * changes every cell that uses it.
     */
    private LinearLayout.LayoutParams mGoodsParams;
    private LinearLayout.LayoutParams mOtherParams;

    public HomeCSectionAllContainerView(Context context) {
        this(context, null);
    }

    public HomeCSectionAllContainerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeCSectionAllContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Needs API 21 for the four-argument LinearLayout constructor. It calls initViews itself
     * because it does not chain through the other constructors.
     */
    @TargetApi(21)
    public HomeCSectionAllContainerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    /**
     * Dispatches on the same type codes as getTypeView, so the cast below matches the view that
     * getItemView created for this model. A null view means no view exists for the type, so there
     * is nothing to bind.
     */
    private void bindItemData(View view, SpringModule2 module2, boolean isLeft, RecommendClickCallback recommendClickCallback) {
        if (view == null) {
            return;
        }
        try {
            int type = getViewType(module2);
            // Types 0 and 2 share the goods cell and types 1 and 3 share the seed cell. Any other
            // code, including 8 or -1 from a null model, binds nothing.
            switch (type) {
                case 0:
                case 2:
                    setGoodsDataNew((TwoGoodsWithIntroduceNew) view, (HomeCGoodsWithCommentModel) module2, isLeft, recommendClickCallback);
                    break;
                case 1:
                case 3:
                    setSeedDataNew((RecommendSeedViewNew) view, (HomeCGoodsWithCommentModel) module2, isLeft, recommendClickCallback);
                    break;
                case 4:
                    setVideoData((HomeCSectionVideoView) view, (HomeCAllTabVideoModel) module2, isLeft, recommendClickCallback);
                    break;
                case 5:
                    setVideoChannelData((HomeCSectionVideoChannelView) view, (HomeCAllTabVideoModel) module2, isLeft, recommendClickCallback);
                    break;
                case 6:
                    setTopicData((HomeCSectionHotTopicView) view, (HomeCAllTabTopicModel) module2, isLeft, recommendClickCallback);
                    break;
                case 7:
                    setAlbumData((HomeCSectionAlbumView) view, (HomeAllTabLongArticleModel) module2, isLeft, recommendClickCallback);
                    break;
                case 9:
                    setLabelOne((SingleLabelVerticalView) view, (HomeCAllTabLabelModel) module2, isLeft, recommendClickCallback);
                    break;
                case 10:
                    setLabelThree((ThreeLabelsVerticalView) view, (HomeCAllTabLabelModel) module2, isLeft, recommendClickCallback);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            LogUtils.printStackTrace(e);
        }
    }

    /**
     * Reuses oldView when its tag already equals the new type. Otherwise it removes the old child,
     * clears the matching field, and builds a replacement. When no view exists for the type, the
     * field stays null.
     */
    private void getItemView(View oldView, int newQuanotoType, boolean isLeft) {
        // the tag holds the quanoto type the view was built for
        if (oldView == null || (int) oldView.getTag() != newQuanotoType) {
            if (oldView != null) {
                removeView(oldView);
                if (isLeft) {
                    this.mLeftView = null;
                } else {
                    this.mRightView = null;
                }
            }

            View view = getTypeView(newQuanotoType);
            if (view != null) {
                view.setTag(newQuanotoType);
                if (isLeft) {
                    this.mLeftView = view;
                    // The left child goes in at index 0 so it stays before an existing right child
                    // even when it is rebuilt later.
                    addView(view, 0, HomeCSectionViewTypes.isGoodsView(newQuanotoType) ? mGoodsParams : mOtherParams);
                } else {
                    this.mRightView = view;
                    addView(view, HomeCSectionViewTypes.isGoodsView(newQuanotoType) ? mGoodsParams : mOtherParams);
                }
            }
        }
    }

    /**
     * Returns null for any type without a case, such as 8 or -1.
     */
    private View getTypeView(int newQuanotoType) {
        ViewGroup view = null;
        switch (newQuanotoType) {
            case 0:
            case 2:
                view = new TwoGoodsWithIntroduceNew(getContext());
                break;
            case 1:
            case 3:
                view = new RecommendSeedViewNew(getContext());
                break;
            case 4:
                view = new HomeCSectionVideoView(getContext());
                break;
            case 5:
                view = new HomeCSectionVideoChannelView(getContext());
                break;
            case 6:
                view = new HomeCSectionHotTopicView(getContext());
                break;
            case 7:
                view = new HomeCSectionAlbumView(getContext());
                break;
            case 9:
                view = new SingleLabelVerticalView(getContext());
                break;
            case 10:
                view = new ThreeLabelsVerticalView(getContext());
                break;
            default:
                break;
        }
        return view;
    }

    /**
     * Maps a null model to -1, which matches no case in any switch here.
     */
    private int getViewType(SpringModule2 module2) {
        return module2 == null ? -1 : module2.getQuanotoType();
    }

    private void initViews() {
        setOrientation(HORIZONTAL);
        setBackgroundColor(ContextCompat.getColor(getContext(), R.color.fb));
        // Pads 10dp on the left and bottom only. The gap between and after the cells comes from
        // each child's right margin.
        setPadding(DP_TEN, 0, 0, DP_TEN);
        mGoodsParams = new LinearLayout.LayoutParams(SIZE, LinearLayout.LayoutParams.WRAP_CONTENT);
        mGoodsParams.rightMargin = DP_TEN;
        // Non-goods cells stretch to the row height, while goods cells wrap their content.
        mOtherParams = new LinearLayout.LayoutParams(SIZE, LinearLayout.LayoutParams.MATCH_PARENT);
        mOtherParams.rightMargin = DP_TEN;
    }

    /**
     * Default action for goods and seed cells. Types 0 and 2 open goods detail and types 1 and 3
     * follow the item's URL.
     */
    private void recommendClick(HomeCGoodsWithCommentModel model) {
        if (model == null || model.getData() == null) {
            return;
        }
        // Writes into a static map on BaseDotBuilder, so these attributes stay in place for
        // whatever reads that map after the jump. The getData() result is cast to
        // GoodsWithCommentModel to read scmInfo.
        BaseDotBuilder.jumpAttributeMap.put("status", String.valueOf(model.getData().getModuleType()));
        BaseDotBuilder.jumpAttributeMap.put("scm", String.valueOf(((GoodsWithCommentModel) model.getData()).scmInfo));

        int type = getViewType(model);
        switch (type) {
            case 0:
            case 2:
                // Passes the image, title and price along with SIZE for both dimensions, so the
                // detail screen can show the cell's content before its own data loads.
                GoodsDetailActivity.preloadLaunchGoodsActivity(
                        getContext(),
                        String.valueOf(model.getData().getGoodsId()),
                        null,
                        model.getData().getImgUrl(),
                        model.getData().getTitle(),
                        String.valueOf(model.getData().getCurrentPrice()),
                        SIZE, SIZE
                );
                break;
            case 1:
            case 3:
                Router.from(getContext()).url(model.getData().getUrl()).start();
                break;
            default:
                break;
        }
    }

    /**
     * A default tap routes to the article model's url.
     */
    private void setAlbumData(HomeCSectionAlbumView view, HomeAllTabLongArticleModel module2, boolean isLeft, RecommendClickCallback recommendClickCallback) {
        view.setData(module2);
        view.setOnClickListener(new BaseClickListener() {
            @Override
            public final void onViewClick(View view) {
                // the callback may consume the click for its side
                if (recommendClickCallback == null || (isLeft && !recommendClickCallback.onLeftClick()) || (!isLeft && !recommendClickCallback.onRightClick())) {
                    Router.from(getContext()).url(module2.url).start();
                }
            }
        });
    }

    private void setGoodsDataNew(TwoGoodsWithIntroduceNew view, HomeCGoodsWithCommentModel module2, boolean isLeft, RecommendClickCallback recommendClickCallback) {
        view.setData(module2.getData(), SIZE, SIZE);
        view.setOnClickListener(new BaseClickListener() {
            @Override
            public final void onViewClick(View view) {
                // The default runs when there is no callback, or when the callback for this side
                // returns false. A true return from onLeftClick or onRightClick consumes the tap.
                // Only the callback for the cell's own side is called.
                if (recommendClickCallback == null || (isLeft && !recommendClickCallback.onLeftClick()) || (!isLeft && !recommendClickCallback.onRightClick())) {
                    recommendClick(module2);
                }
            }
        });
    }

    private void setLabelOne(SingleLabelVerticalView view, HomeCAllTabLabelModel module2, boolean isLeft, RecommendClickCallback recommendClickCallback) {
        // With an empty label list, setData is not called and the view keeps whatever it showed
        // before.
        if (!module2.goodsLabels.isEmpty()) {
            // Label cells only notify the callback. Its return value is ignored and there is no
            // default navigation.
            view.setData(module2.goodsLabels.get(0), () -> {
                if (recommendClickCallback != null) {
                    if (isLeft) {
                        recommendClickCallback.onLeftClick();
                    } else {
                        recommendClickCallback.onRightClick();
                    }
                }
            });
        }
    }

    private void setLabelThree(ThreeLabelsVerticalView view, HomeCAllTabLabelModel module2, boolean isLeft, RecommendClickCallback recommendClickCallback) {
        // Passes the whole label list through, with the same notify-only click rule as the
        // single-label cell.
        view.setData(module2.goodsLabels, () -> {
            if (recommendClickCallback != null) {
                if (isLeft) {
                    recommendClickCallback.onLeftClick();
                } else {
                    recommendClickCallback.onRightClick();
                }
            }
        });
    }

    private void setSeedDataNew(RecommendSeedViewNew view, HomeCGoodsWithCommentModel module2, boolean isLeft, RecommendClickCallback recommendClickCallback) {
        // Unlike the goods cell, this returns early on a null model or null data, leaving the
        // previous listener in place.
        if (module2 == null || module2.getData() == null) {
            return;
        }
        view.setData(module2.getData());
        view.setOnClickListener(new BaseClickListener() {
            @Override
            public final void onViewClick(View view) {
                if (recommendClickCallback == null || (isLeft && !recommendClickCallback.onLeftClick()) || (!isLeft && !recommendClickCallback.onRightClick())) {
                    recommendClick(module2);
                }
            }
        });
    }

    private void setTopicData(HomeCSectionHotTopicView view, HomeCAllTabTopicModel module2, boolean isLeft, RecommendClickCallback recommendClickCallback) {
        view.setData(module2);
        view.setOnClickListener(new BaseClickListener() {
            @Override
            public final void onViewClick(View view) {
                if (recommendClickCallback == null || (isLeft && !recommendClickCallback.onLeftClick()) || (!isLeft && !recommendClickCallback.onRightClick())) {
                    // Opens the topic by its id as a string, with an empty string, the discussion
                    // count and null as the remaining arguments.
                    ServiceRegistry.getService(CommunityService.class).getTopicLauncher()
                            .launchTopic(getContext(), String.valueOf(module2.id), "", module2.discussionNum, null);
                }
            }
        });
    }

    private void setVideoChannelData(HomeCSectionVideoChannelView view, HomeCAllTabVideoModel module2, boolean isLeft, RecommendClickCallback recommendClickCallback) {
        view.setData(module2);
        view.setOnClickListener(new BaseClickListener() {
            @Override
            public final void onViewClick(View view) {
                if (recommendClickCallback == null || (isLeft && !recommendClickCallback.onLeftClick()) || (!isLeft && !recommendClickCallback.onRightClick())) {
                    statVideoActivity(module2);
                }
            }
        });
    }

    private void setVideoData(HomeCSectionVideoView view, HomeCAllTabVideoModel module2, boolean isLeft, RecommendClickCallback recommendClickCallback) {
        view.setData(module2);
        view.setOnClickListener(new BaseClickListener() {
            @Override
            public final void onViewClick(View view) {
                if (recommendClickCallback == null || (isLeft && !recommendClickCallback.onLeftClick()) || (!isLeft && !recommendClickCallback.onRightClick())) {
                    statVideoActivity(module2);
                }
            }
        });
    }

    private void statVideoActivity(HomeCAllTabVideoModel videoModel) {
        // Hands the whole video model to the community service as one JSON string.
        ServiceRegistry.getService(CommunityService.class).startVideoActivity(getContext(), JsonUtils.toJSONString(videoModel));
    }

    /**
     * A null left module leaves both cells as they were. A null right module hides the right cell
     * rather than removing it, so it can be reused on a later call.
     */
    public void setData(SpringModule2 leftModule, SpringModule2 rightModule, RecommendClickCallback recommendClickCallback) {
        if (leftModule == null) {
            return;
        }

        // getItemView must run first because bindItemData reads the field that getItemView may
        // have just replaced.
        getItemView(mLeftView, getViewType(leftModule), true);
        bindItemData(mLeftView, leftModule, true, recommendClickCallback);

        if (rightModule != null) {
            if (mRightView != null) {
                // Re-shows a right cell that an earlier call hid. A freshly built replacement is
                // visible by default.
                mRightView.setVisibility(VISIBLE);
            }
            getItemView(mRightView, getViewType(rightModule), false);
            bindItemData(mRightView, rightModule, false, recommendClickCallback);
        } else {
            if (mRightView != null) {
                mRightView.setVisibility(GONE);
            }
        }
    }
}
