/*
 * Shows a row of two recommendation cards side by side, each built from one of five card views
 * chosen by the model's module, recommendation, show and label-style types. setData runs getView
 * to reuse or replace a column's child, then bindView to fill it and attach a click listener that
 * is gated by the StatusProbe and routed through recommendClick. The children live in mLeftView
 * and mRightView, and each child's tag holds the type it was built for, which is how getView
 * decides on reuse at the next bind. setExposureData reads those same fields, so it only reports
 * columns that setData has already built.
 */
package com.quanoto.modules.brick.goods.goodsview.recommend;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.quanoto.R;
import com.quanoto.modules.brick.label.model.LabelDataModel;
import com.quanoto.modules.brick.label.vertical.SingleLabelVerticalView;
import com.quanoto.modules.brick.label.vertical.ThreeLabelsVerticalView;
import com.quanoto.modules.cart.guide.GoodsWithCommentModel;
import com.quanoto.modules.track.UTTrackHelper;

import app.ui.touch.ForbidFastClickListener;
import app.util.DensityUtils;
import app.util.StringHelper;
import app.util2.ListUtils;

import router.RouteRequest;
import router.RouterInitializer;

import res.ResourceUtils;

import state.StatusProbe;

public class RecommendGoodsView extends LinearLayout {
    /**
     * Used as the row's left and bottom padding and as each column's right margin.
     */
    private static final int DP_TEN = DensityUtils.scaleInt(10);
    /**
     * Width of one column: the screen width minus 30dp, halved. On a 1080px screen at density 3
     * this is (1080 - 90) / 2 = 495px. It is also passed as both image sides and as the preload
     * width and height, so goods images are square.
     */
    public static final int SIZE = (DensityUtils.getScreenWidth() - DensityUtils.dpToPx(30.0f)) / 2;
    private LayoutParams mGoodsParams;
    private View mLeftView;
    private LayoutParams mOtherParams;
    private View mRightView;

    public RecommendGoodsView(Context context) {
        this(context, null);
    }

    public RecommendGoodsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecommendGoodsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public RecommendGoodsView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    private void initViews() {
        setOrientation(LinearLayout.HORIZONTAL);
        setBackgroundColor(ResourceUtils.getColor(getContext(), R.color.fk));
        setPadding(DP_TEN, 0, 0, DP_TEN);
        int i = SIZE;
        // Goods cards (type 2) wrap their content height (-2), while every other card type matches
        // the row height (-1), so a shorter card stretches to its taller neighbour.
        this.mGoodsParams = new LayoutParams(i, -2);
        this.mGoodsParams.rightMargin = DP_TEN;
        this.mOtherParams = new LayoutParams(i, -1);
        this.mOtherParams.rightMargin = DP_TEN;
    }

    /**
     * Nothing changes when leftModel is null, even if rightModel is set. A null rightModel hides
     * the existing right child instead of removing it, and a later non-null one makes it visible
     * again before rebinding.
     */
    public void setData(GoodsWithCommentModel leftModel, GoodsWithCommentModel rightModel, StatusProbe probe) {
        if (leftModel != null) {
            getView(this.mLeftView, leftModel, true);
            bindView(this.mLeftView, leftModel, true, probe);
            if (rightModel != null) {
                if (this.mRightView != null) {
                    this.mRightView.setVisibility(View.VISIBLE);
                }
                getView(this.mRightView, rightModel, false);
                bindView(this.mRightView, rightModel, false, probe);
            } else if (this.mRightView != null) {
                this.mRightView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * orgView is a local copy, so a new child reaches the class only through the assignment to
     * mLeftView or mRightView. A child whose tag equals the model's type is kept; otherwise it is
     * removed and rebuilt. Every child made here gets an Integer tag, which the cast on the next
     * call relies on.
     */
    private void getView(View orgView, GoodsWithCommentModel model, boolean isLeft) {
        int type = getViewType(model);
        if (orgView == null || ((Integer) orgView.getTag()).intValue() != type) {
            if (orgView != null) {
                removeView(orgView);
            }
            orgView = getViewByType(type);
            orgView.setTag(Integer.valueOf(type));
            if (isLeft) {
                this.mLeftView = orgView;
                // Index 0 keeps a replaced left card ahead of the right card already in the row.
                addView(orgView, 0, isGoodsView(type) ? this.mGoodsParams : this.mOtherParams);
                return;
            }
            this.mRightView = orgView;
            addView(orgView, isGoodsView(type) ? this.mGoodsParams : this.mOtherParams);
        }
    }

    /**
     * Reports 1-based positions: index 4 gives "5" for the left card and "6" for the right. An
     * empty spmC skips that column.
     */
    public void setExposureData(int index, String leftSpmC, String rightSpmC) {
        if (StringHelper.isNotEmpty(leftSpmC)) {
            int leftD = index + 1;
            UTTrackHelper.exposeSimple(this.mLeftView, "you_may_also_like", String.valueOf(leftD), leftSpmC);
        }
        if (StringHelper.isNotEmpty(rightSpmC)) {
            int rightD = index + 2;
            UTTrackHelper.exposeSimple(this.mRightView, "you_may_also_like", String.valueOf(rightD), rightSpmC);
        }
    }

    /**
     * Each case casts to the class getViewByType builds for the same type, so the cast matches
     * while the model is unchanged since getView. An exception during binding is printed and
     * swallowed, and because the click listener is set after the switch, a failed bind skips
     * setting it.
     */
    private void bindView(View screenView, final GoodsWithCommentModel model, final boolean isLeft, final StatusProbe probe) {
        if (screenView != null) {
            try {
                int type = getViewType(model);
                switch (type) {
                    case 2:
                        setGoodsData((TwoGoodsWithIntroduceNew) screenView, model);
                        break;
                    case 3:
                        setSeedData((RecommendSeedViewNew) screenView, model);
                        break;
                    case 4:
                        setLabelData((SingleLabelVerticalView) screenView, model, isLeft, probe);
                        break;
                    case 5:
                        setLabelData((ThreeLabelsVerticalView) screenView, model, isLeft, probe);
                        break;
                    case 6:
                        setSeedData((RecommendBuyView) screenView, model);
                        break;
                }
                screenView.setOnClickListener(new ForbidFastClickListener() {
                    @Override
                    public final void onForbidFastClick(View v) {
                        // With no probe every click goes through; otherwise the left card needs
                        // probe.isActive() to be false and the right card needs probe.isReady() to
                        // be false.
                        if (probe == null || ((isLeft && !probe.isActive()) || (!isLeft && !probe.isReady()))) {
                            RecommendGoodsView.this.recommendClick(model);
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Unmapped combinations give -619, which getViewByType turns into a plain empty View. Rec type
     * 0 gives a goods card (2); rec type 1 gives 3 or 6 by show type, and any other show type
     * falls through, like rec type 2, to the label style, where 1 gives 4 and 2 gives 5. Example:
     * module 1, rec 1, show 2, label style 2 yields 5.
     */
    private int getViewType(GoodsWithCommentModel model) {
        if (model == null) {
            return -619;
        }
        if (model.getModuleType() > 0) {
            switch (model.getRecType()) {
                case 0:
                    return 2;
                case 1:
                    if (model.getShowType() == 0) {
                        return 3;
                    }
                    if (model.getShowType() == 1) {
                        return 6;
                    }
                    break;
                case 2:
                    break;
                default:
                    return -619;
            }
            if (model.getLabelStyleType() == 1) {
                return 4;
            }
            if (model.getLabelStyleType() == 2) {
                return 5;
            }
            return -619;
        }
        return -619;
    }

    private View getViewByType(int type) {
        switch (type) {
            case 2:
                return new TwoGoodsWithIntroduceNew(getContext());
            case 3:
                return new RecommendSeedViewNew(getContext());
            case 4:
                return new SingleLabelVerticalView(getContext());
            case 5:
                return new ThreeLabelsVerticalView(getContext());
            case 6:
                return new RecommendBuyView(getContext());
            default:
                return new View(getContext());
        }
    }

    private boolean isGoodsView(int viewTyep) {
        return viewTyep == 2;
    }

    private void setGoodsData(TwoGoodsWithIntroduceNew view, GoodsWithCommentModel model) {
        view.setData(model, SIZE, SIZE);
    }

    private void setSeedData(RecommendSeedViewNew view, GoodsWithCommentModel model) {
        view.setData(model);
    }

    private void setSeedData(RecommendBuyView view, GoodsWithCommentModel model) {
        view.setData(model);
    }

    /**
     * Only the first label item is shown; a null model or an empty list leaves the view as it was.
     */
    private void setLabelData(SingleLabelVerticalView view, GoodsWithCommentModel model, final boolean isLeft, final StatusProbe probe) {
        if (model != null && !ListUtils.isEmptyCollection(model.getLabelListItemList())) {
            view.setData(model.getLabelListItemList().get(0), new jump.ActivityUtils() {
                @Override
                public final void onJump() {
                    if (probe != null) {
                        if (isLeft) {
                            probe.isActive();
                        } else {
                            probe.isReady();
                        }
                    }
                }
            });
        }
    }

    /**
     * Binds the whole label list; a null model or an empty list leaves the view as it was.
     */
    private void setLabelData(ThreeLabelsVerticalView view, GoodsWithCommentModel model, final boolean isLeft, final StatusProbe probe) {
        if (model != null && !ListUtils.isEmptyCollection(model.getLabelListItemList())) {
            view.setData(model.getLabelListItemList(), new jump.ActivityUtils() {
                @Override
                public final void onJump() {
                    if (probe != null) {
                        if (isLeft) {
                            probe.isActive();
                        } else {
                            probe.isReady();
                        }
                    }
                }
            });
        }
    }

    /**
     * Only goods cards (2) and the two seed-style cards (3 and 6) navigate from here; label cards
     * and unmapped types do nothing.
     */
    private void recommendClick(GoodsWithCommentModel model) {
        if (model != null) {
            switch (getViewType(model)) {
                case 2:
                    launchGoodsActivity(model);
                    return;
                case 3:
                case 6:
                    RouterInitializer.createRouter(getContext()).withPathParams(model.getUrl()).start();
                    return;
                default:
                    return;
            }
        }
    }

    private void launchGoodsActivity(GoodsWithCommentModel item) {
        if (item != null) {
            // Passes id, price, image URL and title so the product page can draw a preview at
            // once.
            RouteRequest request = RouterInitializer.createRouter(getContext()).toPage("productPage").withSerializable("goods_id", item.getGoodsId()).withSerializable("goods_detail_preload", Boolean.TRUE).withSerializable("goods_price", item.getCurrentPrice()).withSerializable("goods_detail_preload_pic_url", item.getImgUrl()).withSerializable("goods_detail_preload_title", item.getTitle());
            int size = SIZE;
            request.withSerializable("goods_width", size).withSerializable("goods_height", size).start();
        }
    }
}
