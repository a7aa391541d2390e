/*
 * Renders one row of a two-column search result list, where each column holds a goods card, an
 * activity ad or a keyword recommendation panel. Each setData overload handles one left/right
 * combination. It rebuilds the children only when that combination differs from mType, then binds
 * data and click handlers into child views that are reused from row to row. Taps on goods or ads
 * write tracking attributes into the static BaseDotBuilder.jumpAttributeMap before navigating,
 * using the position and refer values from setIndex, setDotKey and setStaticsRefer. An ad of
 * activity type 1 becomes the tour view, which needShowTour exposes and showTourGuide highlights.
 */
package com.quanoto.modules.search.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.quanoto.R;
import com.quanoto.base.ui.tourguideview.Overlay;
import com.quanoto.base.ui.tourguideview.ToolTip;
import com.quanoto.base.ui.tourguideview.TourGuide;
import com.quanoto.base.util.LogUtils;
import app.util.PreferenceUtils;
import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import com.quanoto.core.center.router.Router;
import com.quanoto.modules.albums.AlbumNavigator;
import com.quanoto.modules.brick.GuidePreference;
import com.quanoto.modules.brick.goods.goodsview.BaseGoodsView;
import com.quanoto.modules.brick.goods.goodsview.SingleGoodsView;
import com.quanoto.modules.brick.goods.model.ListSingleGoods;
import com.quanoto.modules.goodsdetail.GoodsDetailActivity;
import com.quanoto.modules.search.SearchActivity;
import com.quanoto.modules.search.model.ActivityRecommend;
import com.quanoto.modules.statistics.BaseDotBuilder;
import com.quanoto.modules.statistics.DotParamsCallback;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 搜索列表两个view item
 * 一行中，可能是一个商品+ 一个商品 或者 一个关键字+ 一个商品/ 一个关键字+ 一个商品等
 */
public class SearchItemWidget extends LinearLayout implements SearchItemRecommend.KeyClickListener {
    private static final String TAG = "SearchItemWidget";

    /**
     * Minimum number of keywords a recommendation list needs before it is shown. With 7 entries
     * the goods/recommend and ad/recommend rows hide the panel, and the recommend/goods row leaves
     * its previous content untouched.
     */
    private static final int RECOMMEND_SIZE = 8;

    /**
     * Layout codes stored in mType. Each setData overload compares mType with its own code to
     * decide whether the children must be rebuilt. The value 0, set in init and on null input,
     * matches none of them, so the next call always rebuilds.
     */
    private static final int TYPE_ALL_GOODS = 1;
    private static final int TYPE_GOODS_RECOMMEND = 2;
    private static final int TYPE_RECOMMEND_GOODS = 3;
    private static final int TYPE_ACTIVITY_GOODS = 4;

    private static final int TYPE_GOODS_ACTIVITY = 5;
    private static final int TYPE_ACTIVITY_RECOMMEND = 6;
    private static final int TYPE_RECOMMEND_ACTIVITY = 7;
    private static final int TYPE_ACTIVITY_ACTIVITY = 8;
    private static final int TYPE_RECOMMEND_RECOMMEND = 9;

    private Context mContext;
    /**
     * Pixel width of one column, computed once in init and also used to size goods images.
     */
    private int mImageSize;
    /**
     * Code of the layout the current children were built for, or 0 when none has been built yet.
     */
    private int mType;
    /**
     * Goods columns wrap their content and sit at the bottom of the row. Ad and recommendation
     * columns match the row's height, so they stretch to the taller sibling.
     */
    private LinearLayout.LayoutParams mGoodsLayoutParams;
    private LinearLayout.LayoutParams mRecommendLayoutParams;
    /**
     * Child views are created lazily and then reused across layout types. For example, mRightGoods
     * serves the goods/goods, ad/goods and recommend/goods rows, so state set on it in one layout
     * carries into the next unless it is set again.
     */
    private SingleGoodsView mLeftGoods;
    private SingleGoodsView mRightGoods;
    private SearchItemRecommend mLeftRecommend;
    private SearchItemRecommend mRightRecommend;
    private SearchAlbumItem mRightAdvertisement;
    private SearchAlbumItem mLeftAdvertisement;
    private Paint mPaint;
    /**
     * Set through setDrawLine and read in onDraw to decide whether the top separator is painted.
     */
    private boolean mIsDrawLine = false;

    /**
     * Replaced by every setData call that binds data. The early-return and null branches leave it
     * unchanged.
     */
    private ItemListener mListener;
    private String mDotKey;
    private int mIndex;

    private String mReferId, mReferPage, mSrId;
    /**
     * Cleared at the start of every setData and set only when an ad of activity type 1 is bound.
     * mIsLeft records which column that ad sits in, so showTourGuide can pick the matching image.
     */
    private View mTourView;
    private boolean mIsLeft;

    private void setTourView(View view, boolean isLeft) {
        mTourView = view;
        mIsLeft = isLeft;
    }

    public View getTourView() {
        return mTourView;
    }

    /**
     * Returns the tour view only when the latest setData bound a type-1 ad and GuidePreference
     * reports the "tour_guide_search" guide as not yet shown. Otherwise it returns null.
     */
    public View needShowTour() {
        if ((mTourView != null) && !GuidePreference.hasShown("tour_guide_search")) {
            return mTourView;
        } else {
            return null;
        }
    }

    public SearchItemWidget(Context context) {
        super(context);
        init(context);
    }

    public SearchItemWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SearchItemWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Shared setup for all three constructors: horizontal orientation, column size, padding,
     * layout params and the separator paint.
     */
    private void init(Context context) {
        mContext = context;

        setOrientation(HORIZONTAL);
        // Half the screen width minus 10dp. With a 1080px screen and 30px for 10dp this is (1080 -
        // 30) / 2 = 525, and with 15px of padding per side the row fills 15 + 525 + 525 + 15 =
        // 1080.
        mImageSize = (DensityUtils.getScreenWidth() - DensityUtils.dpToPx(10)) / 2;
        mType = 0;

        int padding = DensityUtils.dpToPx(5);
        setPadding(padding, 0, padding, 0);

        mGoodsLayoutParams = new LinearLayout.LayoutParams(mImageSize, ViewGroup.LayoutParams.WRAP_CONTENT);
        mRecommendLayoutParams = new LinearLayout.LayoutParams(mImageSize, ViewGroup.LayoutParams.MATCH_PARENT);
        mGoodsLayoutParams.gravity = Gravity.BOTTOM;
        // ViewGroups skip onDraw by default, so clearing willNotDraw lets onDraw paint the
        // separator line.
        setWillNotDraw(false);
        mPaint = new Paint();
        // One and a half times the pixel size of 1dp; if 1dp is 3px, the stroke is 4.5px.
        mPaint.setStrokeWidth(DensityUtils.dpToPx(1) * 1.5f);
        mPaint.setColor(getContext().getResources().getColor(R.color.k5));
        setBackgroundColor(getResources().getColor(R.color.pl));
    }

    public void setDrawLine(boolean isDrawLine) {
        mIsDrawLine = isDrawLine;
    }

    public void setDotKey(String moduleKey) {
        mDotKey = moduleKey;
    }

    public void setIndex(int index) {
        mIndex = index;
    }

    /**
     * The argument order is page, id, search id, which differs from the field order above. The
     * tracking and refer JSON read these values at tap time.
     */
    public void setStaticsRefer(String referPage, String referId, String srId){
        mReferId = referId;
        mReferPage = referPage;
        mSrId = srId;
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mIsDrawLine) {
            // Draws a line along the top edge (y = 0) that runs from 10dp to screen width minus
            // 10dp. It is measured against the screen, not against this view's own width.
            canvas.drawLine(DensityUtils.dpToPx(10), 0,
                    DensityUtils.getScreenWidth() - DensityUtils.dpToPx(10), 0, mPaint);
        }
    }

    /**
     * 2个独立的商品
     */
    public void setData(final ListSingleGoods leftGoods, final ListSingleGoods rightGoods, ItemListener listener) {
        // Two goods cards side by side; the right one may be absent.
        mTourView = null;
        // A null left goods logs and returns before any binding. The previous children, mType and
        // mListener stay as they were, but the tour view has already been cleared.
        if (leftGoods == null) {
            LogUtils.log("all goods is null");
            return;
        }
        // Children are rebuilt only when the layout type changes. The goods type and video icon
        // flag set here therefore persist while the row keeps showing two goods.
        if (mType != TYPE_ALL_GOODS) {
            removeAllViews();
            if (mLeftGoods == null) {
                mLeftGoods = new SingleGoodsView(mContext);
            }
            mLeftGoods.setSingleGoodsType(1);
            mLeftGoods.setIsShowVideoIcon(true);
            addView(mLeftGoods, mGoodsLayoutParams);
            if (mRightGoods == null) {
                mRightGoods = new SingleGoodsView(mContext);
            }
            mRightGoods.setIsShowVideoIcon(true);
            mRightGoods.setSingleGoodsType(1);
            addView(mRightGoods, mGoodsLayoutParams);
        }

        mLeftGoods.setShowTimingSale(true);
        mLeftGoods.setShowBlackCard(leftGoods.getMemberExclusivePrice()>0);
        // The image is the column width minus 10dp; with 525px columns and 30px for 10dp, that is
        // a 495px square.
        mLeftGoods.setData(leftGoods, null, mImageSize - DensityUtils.dpToPx(10),
                mImageSize - DensityUtils.dpToPx(10));
        // A null right goods hides the right card with GONE. The left card keeps its fixed
        // mImageSize width.
        if (rightGoods != null) {
            mRightGoods.setVisibility(VISIBLE);
            mRightGoods.setShowTimingSale(true);
            mRightGoods.setShowBlackCard(rightGoods.getMemberExclusivePrice()>0);
            mRightGoods.setData(rightGoods, null, mImageSize - DensityUtils.dpToPx(10),
                    mImageSize - DensityUtils.dpToPx(10));
            mRightGoods.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Index 1 marks the right column, so tracking records position mIndex + 1. The
                    // card's size is read when it is tapped, not when it is bound.
                    onGoodsClick(v,rightGoods, 1,
                            mRightGoods.getSingleGoodsViewWidth(),
                            mRightGoods.getSingleGoodsViewHeight());
                }
            });
            mRightGoods.setSimilarLayoutDisplayable(true, mDisplayListener);
            mRightGoods.setLikeStatusDisplayable(true);
        } else {
            mRightGoods.setVisibility(GONE);
        }

        mLeftGoods.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onGoodsClick(v, leftGoods, 0,
                        mLeftGoods.getSingleGoodsViewWidth(),
                        mLeftGoods.getSingleGoodsViewHeight());
            }
        });
        mLeftGoods.setSimilarLayoutDisplayable(true, mDisplayListener);
        mLeftGoods.setLikeStatusDisplayable(true);

        // The layout code and listener are recorded only after both cards are bound, so the next
        // call with two goods skips the rebuild.
        mType = TYPE_ALL_GOODS;
        mListener = listener;
    }

    /**
     * 左商品
     * 右广告
     */
    public void setData(final ListSingleGoods leftGoods, final ActivityRecommend activity, ItemListener listener) {
        // Goods on the left, ad on the right.
        mTourView = null;
        if (mType != TYPE_GOODS_ACTIVITY) {
            removeAllViews();
            if (mLeftGoods == null) {
                mLeftGoods = new SingleGoodsView(mContext);
            }
            addView(mLeftGoods, mGoodsLayoutParams);
            if (mRightAdvertisement == null) {
                mRightAdvertisement = new SearchAlbumItem(mContext);
            }
            addView(mRightAdvertisement, mRecommendLayoutParams);
        }
        if (activity != null) {
            mRightAdvertisement.setData(activity);
            mRightAdvertisement.setVisibility(VISIBLE);
            mRightAdvertisement.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onActivityClick(activity, 1);
                }
            });
            // Only ads of activity type 1 become the tour view. Here the ad is on the right, so
            // the side flag is false.
            if (activity.getActivityType() == 1) {
                setTourView(mRightAdvertisement, false);
            }
        } else {
            mRightAdvertisement.setVisibility(GONE);
        }
        // Unlike the two-goods overload, the goods type and timing-sale flag are set on every
        // call, not only on rebuild.
        mLeftGoods.setSingleGoodsType(1);
        mLeftGoods.setShowTimingSale(true);
        mLeftGoods.setShowBlackCard(leftGoods.getMemberExclusivePrice()>0);
        mLeftGoods.setData(leftGoods, null, mImageSize - DensityUtils.dpToPx(10),
                mImageSize - DensityUtils.dpToPx(10));
        mLeftGoods.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onGoodsClick(v, leftGoods, 0,
                        mLeftGoods.getSingleGoodsViewWidth(),
                        mLeftGoods.getSingleGoodsViewHeight());
            }
        });
        mLeftGoods.setSimilarLayoutDisplayable(true, mDisplayListener);
        mLeftGoods.setLikeStatusDisplayable(true);

        mType = TYPE_GOODS_ACTIVITY;
        mListener = listener;
    }

    /**
     * 左边一个广告
     * 右边一个商品
     */
    public void setData(final ActivityRecommend activity, final ListSingleGoods rightGoods, ItemListener listener) {
        // Ad on the left, goods on the right.
        mTourView = null;
        if (mType != TYPE_ACTIVITY_GOODS) {
            removeAllViews();
            if (mLeftAdvertisement == null) {
                mLeftAdvertisement = new SearchAlbumItem(mContext);
            }
            addView(mLeftAdvertisement, mRecommendLayoutParams);
            if (mRightGoods == null) {
                mRightGoods = new SingleGoodsView(mContext);
            }
            addView(mRightGoods, mGoodsLayoutParams);
        }

        // The ad is bound even when activity is null. The tour check and the click handler below
        // test for null themselves.
        mLeftAdvertisement.setData(activity);
        if (activity != null && activity.getActivityType() == 1) {
            setTourView(mLeftAdvertisement, true);
        }
        if (rightGoods != null) {
            mRightGoods.setSingleGoodsType(1);
            mRightGoods.setShowTimingSale(true);
            mRightGoods.setShowBlackCard(rightGoods.getMemberExclusivePrice()>0);
            mRightGoods.setData(rightGoods, null, mImageSize - DensityUtils.dpToPx(10),
                    mImageSize - DensityUtils.dpToPx(10));
            mRightGoods.setVisibility(VISIBLE);
            mRightGoods.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onGoodsClick(v, rightGoods, 1,
                            mRightGoods.getSingleGoodsViewWidth(),
                            mRightGoods.getSingleGoodsViewHeight());
                }
            });
            mRightGoods.setSimilarLayoutDisplayable(true, mDisplayListener);
            mRightGoods.setLikeStatusDisplayable(true);
        } else {
            mRightGoods.setVisibility(GONE);
        }
        mLeftAdvertisement.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // This null guard matters because onActivityClick reads the activity type before
                // navigating.
                if (activity != null) {
                    onActivityClick(activity, 0);
                }

            }
        });

        mType = TYPE_ACTIVITY_GOODS;
        mListener = listener;
    }

    /**
     * 左商品
     * 右推荐词
     */
    public void setData(final ListSingleGoods leftGoods, List<String> rightRecommend, String title, ItemListener listener) {
        mTourView = null;
        // A null left goods removes all children and resets mType, so the next call rebuilds them.
        // mListener is not touched.
        if (leftGoods == null) {
            removeAllViews();
            mType = 0;
        } else {
            if (mType != TYPE_GOODS_RECOMMEND) {
                removeAllViews();
                if (mLeftGoods == null) {
                    mLeftGoods = new SingleGoodsView(mContext);
                }
                addView(mLeftGoods, mGoodsLayoutParams);
                if (mRightRecommend == null) {
                    mRightRecommend = new SearchItemRecommend(mContext);
                }
                addView(mRightRecommend, mRecommendLayoutParams);
            }
            mLeftGoods.setSingleGoodsType(1);
            mLeftGoods.setShowTimingSale(true);
            mLeftGoods.setShowBlackCard(leftGoods.getMemberExclusivePrice()>0);
            mLeftGoods.setData(leftGoods, null, mImageSize - DensityUtils.dpToPx(10),
                    mImageSize - DensityUtils.dpToPx(10));
            // The recommendation panel is shown only when the list holds at least RECOMMEND_SIZE
            // keywords; otherwise it is hidden with GONE.
            if (rightRecommend != null && rightRecommend.size() >= RECOMMEND_SIZE) {
                // Passing this widget as the key listener routes keyword taps to
                // onKeyButtonListener.
                mRightRecommend.setData(rightRecommend, title, this);
                mRightRecommend.setVisibility(VISIBLE);
            } else {
                mRightRecommend.setVisibility(GONE);
            }
            mLeftGoods.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onGoodsClick(v, leftGoods, 0,
                            mLeftGoods.getSingleGoodsViewWidth(),
                            mLeftGoods.getSingleGoodsViewHeight());
                }
            });
            mLeftGoods.setSimilarLayoutDisplayable(true, mDisplayListener);
            mLeftGoods.setLikeStatusDisplayable(true);

            mType = TYPE_GOODS_RECOMMEND;
            mListener = listener;

        }
    }

    /**
     * 左广告
     * 右广告
     */
    public void setData(final ActivityRecommend leftActivity,final ActivityRecommend rightActivity, ItemListener listener) {
        mTourView = null;
        // A null left ad removes all children and resets mType, so the next call rebuilds them.
        // mListener is not touched.
        if (leftActivity == null) {
            removeAllViews();
            mType = 0;
        } else {
            if (mType != TYPE_ACTIVITY_ACTIVITY){
                removeAllViews();
                if (mLeftAdvertisement == null) {
                    mLeftAdvertisement = new SearchAlbumItem(mContext);
                }
                addView(mLeftAdvertisement, mRecommendLayoutParams);

                if (mRightAdvertisement == null) {
                    mRightAdvertisement = new SearchAlbumItem(mContext);
                }
                addView(mRightAdvertisement, mRecommendLayoutParams);
            }

            // The left ad becomes the tour view when its activity type is 1, and it is marked as
            // the left side.
            mLeftAdvertisement.setData(leftActivity);
            if (leftActivity.getActivityType() == 1) {
                setTourView(mLeftAdvertisement, true);
            }
            // A null right ad hides the right column, while the left ad stays bound.
            if (rightActivity != null) {
                mRightAdvertisement.setData(rightActivity);
                mRightAdvertisement.setVisibility(VISIBLE);
            } else {
                mRightAdvertisement.setVisibility(GONE);
            }
            mRightAdvertisement.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onActivityClick(rightActivity, 1);
                }
            });
            mLeftAdvertisement.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onActivityClick(leftActivity, 0);
                }
            });

            mType = TYPE_ACTIVITY_ACTIVITY;
            mListener = listener;
        }
    }

    /**
     * 左广告
     * 右推荐词
     */
    public void setData(final ActivityRecommend activity, List<String> rightRecommend, String title, ItemListener listener) {
        mTourView = null;
        // A null ad removes all children and resets mType, so the next call rebuilds them.
        // mListener is not touched.
        if (activity == null) {
            removeAllViews();
            mType = 0;
        } else {
            if (mType != TYPE_ACTIVITY_RECOMMEND) {
                removeAllViews();
                if (mLeftAdvertisement == null) {
                    mLeftAdvertisement = new SearchAlbumItem(mContext);
                }
                addView(mLeftAdvertisement, mRecommendLayoutParams);
                if (mRightRecommend == null) {
                    mRightRecommend = new SearchItemRecommend(mContext);
                }
                addView(mRightRecommend, mRecommendLayoutParams);
            }
            mLeftAdvertisement.setData(activity);
            if (activity.getActivityType() == 1) {
                setTourView(mLeftAdvertisement, true);
            }
            // Same size rule as the goods/recommend row: fewer than RECOMMEND_SIZE keywords hides
            // the panel.
            if (rightRecommend != null && rightRecommend.size() >= RECOMMEND_SIZE) {
                mRightRecommend.setData(rightRecommend, title, this);
                mRightRecommend.setVisibility(VISIBLE);
            } else {
                mRightRecommend.setVisibility(GONE);
            }
            mLeftAdvertisement.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onActivityClick(activity, 0);
                }
            });

            mType = TYPE_ACTIVITY_RECOMMEND;
            mListener = listener;
        }
    }

    /**
     * 左推荐词
     * 右商品
     */
    public void setData(List<String> leftRecommend, String title, final ListSingleGoods rightGoods, ItemListener listener) {
        // Recommendation panel on the left, goods on the right.
        mTourView = null;
        // When the left list is null or shorter than RECOMMEND_SIZE, nothing past the tour reset
        // runs: the old children, mType and mListener all stay.
        if (leftRecommend != null && leftRecommend.size() >= RECOMMEND_SIZE) {
            if (mType != TYPE_RECOMMEND_GOODS) {
                removeAllViews();
                if (mLeftRecommend == null) {
                    mLeftRecommend = new SearchItemRecommend(mContext);
                }
                addView(mLeftRecommend, mRecommendLayoutParams);

                if (mRightGoods == null) {
                    mRightGoods = new SingleGoodsView(mContext);
                }
                addView(mRightGoods, mGoodsLayoutParams);
            }
            mLeftRecommend.setData(leftRecommend, title, this);
            if (rightGoods != null) {
                mRightGoods.setSingleGoodsType(1);
                mRightGoods.setShowTimingSale(true);
                mRightGoods.setShowBlackCard(rightGoods.getMemberExclusivePrice()>0);
                mRightGoods.setData(rightGoods, null,
                        mImageSize - DensityUtils.dpToPx(10), mImageSize - DensityUtils.dpToPx(10));
                mRightGoods.setVisibility(VISIBLE);
                mRightGoods.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onGoodsClick(v, rightGoods, 1,
                                mRightGoods.getSingleGoodsViewWidth(),
                                mRightGoods.getSingleGoodsViewHeight());
                    }
                });
                mRightGoods.setSimilarLayoutDisplayable(true, mDisplayListener);
                mRightGoods.setLikeStatusDisplayable(true);
            } else {
                mRightGoods.setVisibility(GONE);
            }

            mType = TYPE_RECOMMEND_GOODS;
            mListener = listener;
        }

    }


    /**
     * Recommendation panel on the left, ad on the right. Unlike the recommend/goods row, the left
     * list is bound without a size check.
     */
    public void setData(List<String> leftRecommend, String title, final ActivityRecommend activity, ItemListener listener) {
        mTourView = null;
        if (mType != TYPE_RECOMMEND_ACTIVITY) {
            removeAllViews();
            if (mLeftRecommend == null) {
                mLeftRecommend = new SearchItemRecommend(mContext);
            }
            addView(mLeftRecommend, mRecommendLayoutParams);
            if (mRightAdvertisement == null) {
                mRightAdvertisement = new SearchAlbumItem(mContext);
            }
            addView(mRightAdvertisement, mRecommendLayoutParams);
        }
        if (activity != null) {
            mRightAdvertisement.setData(activity);
            mRightAdvertisement.setVisibility(VISIBLE);
            mRightAdvertisement.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onActivityClick(activity, 1);
                }
            });
            // The ad is on the right here, so a type-1 ad is marked as the right-side tour view.
            if (activity.getActivityType() == 1) {
                setTourView(mRightAdvertisement, false);
            }
        } else {
            mRightAdvertisement.setVisibility(GONE);
        }
        mLeftRecommend.setData(leftRecommend, title, this);

        mType = TYPE_RECOMMEND_ACTIVITY;
        mListener = listener;
    }

    /**
     * Two recommendation panels, each with its own title. Neither list is checked against
     * RECOMMEND_SIZE.
     */
    public void setData(List<String> leftRecommend, String leftTitile, List<String> rightRecommend, String rightTitile, ItemListener listener) {
        mTourView = null;
        if (mType != TYPE_RECOMMEND_RECOMMEND) {
            removeAllViews();
            if (mLeftRecommend == null) {
                mLeftRecommend = new SearchItemRecommend(mContext);
            }
            addView(mLeftRecommend, mRecommendLayoutParams);
            if (mRightRecommend == null) {
                mRightRecommend = new SearchItemRecommend(mContext);
            }
            addView(mRightRecommend, mRecommendLayoutParams);
        }
        if (mLeftRecommend != null) {
            mLeftRecommend.setData(leftRecommend, leftTitile, this);
        }
        if (mRightRecommend != null) {
            mRightRecommend.setData(rightRecommend, rightTitile, this);
        }
        mType = TYPE_RECOMMEND_RECOMMEND;
        mListener = listener;
    }

    /**
     * Records a goods jump in the static BaseDotBuilder.jumpAttributeMap, and only when that map
     * exists. The position is mIndex plus the column index; for example, mIndex 4 with the right
     * card gives "5". ID and trackid are written only when non-blank.
     */
    private void dotInfo(long id, int index) {
        if (BaseDotBuilder.jumpAttributeMap != null) {
            BaseDotBuilder.jumpAttributeMap.put("nextId", String.valueOf(id));
            BaseDotBuilder.jumpAttributeMap.put("nextType", "productPage");
            BaseDotBuilder.jumpAttributeMap.put("Structure", "商品");
            BaseDotBuilder.jumpAttributeMap.put("position", String.valueOf(mIndex + index));
            BaseDotBuilder.jumpAttributeMap.put("zone", "列表");
            if (StringUtils.isNotBlank(mDotKey)) {
                BaseDotBuilder.jumpAttributeMap.put("ID", mDotKey);
            }
            if (StringUtils.isNotBlank(mSrId)) {
                BaseDotBuilder.jumpAttributeMap.put("trackid", mSrId);
            }
        }
    }

    /**
     * Handles a goods tap in four steps: record the jump attributes, build the optional refer
     * JSON, read the video flag from the tapped card, then start the detail screen through
     * preloadLaunchGoodsActivity.
     */
    private void onGoodsClick(View v, ListSingleGoods goods, int index, int viewWidth, int viewHeight) {
        dotInfo(goods.getGoodsId(), index);
        String referInfo = "";
        // The refer JSON is built only when both referId and referPage are non-blank.
        // referPosition uses the same mIndex + index as tracking, srId is added when non-blank,
        // and referType "product" is added only for the "brandPage" refer page.
        if (StringUtils.isNotBlank(mReferId) && StringUtils.isNotBlank(mReferPage)) {
            try {
                JSONObject referJSON = new JSONObject();
                referJSON.put("referPage", mReferPage);
                referJSON.put("referId", mReferId);
                referJSON.put("referPosition", mIndex + index);
                if (StringUtils.isNotBlank(mSrId)) {
                    referJSON.put("srId", mSrId);
                }
                if (mReferPage.equals("brandPage")) {
                    referJSON.put("referType", "product");
                }
                referInfo = referJSON.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // 是否显示视频标记
        boolean isShowVideoIcon = false;
        // The video flag comes from the tapped card view. The instanceof test already excludes
        // null.
        if (v != null && v instanceof BaseGoodsView) {
            BaseGoodsView singleGoodsView = (BaseGoodsView) v;
            isShowVideoIcon = singleGoodsView.isShowVideoIcon();
        }

        boolean hasVideoPlayer = goods.isHasVideoDetail();
        // This overwrites the Structure value that dotInfo wrote just before, using the goods id
        // plus a suffix chosen by isHasVideoDetail.
        String structureType = "商品-" + goods.getGoodsId();
        if (hasVideoPlayer) {
            structureType +="-视频";
        } else {
            structureType +="-普通";
        }
        BaseDotBuilder.jumpAttributeMap.put("Structure", structureType);
        // The goods id and price are converted to strings by concatenation. The tapped card's size
        // and video flag are passed along with the goods summary.
        GoodsDetailActivity.preloadLaunchGoodsActivity(mContext, goods.getSpecialGoodsType(), goods.getGoodsId() + "",
                referInfo, goods.getImgUrl(), goods.getTitle(), goods.getCurrentPrice() + "",
                viewWidth, viewHeight, isShowVideoIcon); // 是否显示视频标记
    }

    /**
     * Records position, zone and the optional trackid and ID, then branches on activity type. Type
     * 1 records nextId and opens the URL through AlbumNavigator with the album type. Any other
     * type records nextUrl and opens it through Router.
     */
    private void onActivityClick(ActivityRecommend activity, int index) {
        BaseDotBuilder.jumpAttributeMap.put("position", String.valueOf(mIndex + index));
        if (StringUtils.isNotBlank(mSrId)) {
            BaseDotBuilder.jumpAttributeMap.put("trackid", mSrId);
        }
        if (StringUtils.isNotBlank(mDotKey)) {
            BaseDotBuilder.jumpAttributeMap.put("ID", mDotKey);
        }
        BaseDotBuilder.jumpAttributeMap.put("zone", "列表");
        if (activity.getActivityType() == 1) {
            BaseDotBuilder.jumpAttributeMap.put("nextId", activity.getActivityUrl());
            AlbumNavigator.navigate(mContext, activity.getActivityUrl(), activity.getAlbumType(), null);
        } else {
            BaseDotBuilder.jumpAttributeMap.put("nextUrl", activity.getActivityUrl());
            Router.with(mContext).url(activity.getActivityUrl()).start();
        }
    }

    /**
     * Attached to every goods card through setSimilarLayoutDisplayable. Each callback reports only
     * when the hosting context is a SearchActivity.
     */
    BaseGoodsView.OnDisplayListener mDisplayListener = new BaseGoodsView.OnDisplayListener() {
        @Override
        public void onDisplay(final ListSingleGoods goods) {
            if (getContext() instanceof SearchActivity) {
                BaseDotBuilder baseDotBuilder = new BaseDotBuilder();
                // Sends a response dot for the search page when a card's overlay layer is
                // displayed. The overlay's Structure value is built from the goods id.
                baseDotBuilder.responseDot("searchPage", new DotParamsCallback() {
                    @Override
                    public void appendParams(Map<String, String> map) {
                        super.appendParams(map);
                        map.put("ID", mDotKey);
                        map.put("zone", "列表");
                        map.put("Structure", "蒙层-" + goods.getGoodsId());
                        map.put("trackid", mSrId);
                    }
                });
            }
        }

        @Override
        public void onLikeClick(final ListSingleGoods goods) {
            if (getContext() instanceof SearchActivity) {
                String actionType = "收藏";
                // A like status of 1 selects the already-collected label; any other value selects
                // the collect label.
                if (goods.getIslike() == 1) {
                    actionType = "已收藏";
                }
                BaseDotBuilder baseDotBuilder = new BaseDotBuilder();
                baseDotBuilder.clickDot(actionType, new DotParamsCallback() {
                    @Override
                    public void appendParams(Map<String, String> map) {
                        super.appendParams(map);
                        map.put("ID", mDotKey);
                        map.put("zone", "列表");
                        map.put("Structure", "蒙层-" + goods.getGoodsId() + "-找相似");
                        map.put("trackid", mSrId);
                    }
                });
            }
        }

        @Override
        public void onSimilarClick(final ListSingleGoods item) {
            if (getContext() instanceof SearchActivity) {
                // Index 0 is passed for either column, so the recorded position is always mIndex,
                // even for a tap on the right card.
                onSimilarLayerVisible(item, 0);
            }
        }
    };

    @Override
    public void onKeyButtonListener(String key, int index, final String structure, String trackId) {
        final BaseDotBuilder baseDotBuilder = new BaseDotBuilder();
        final String mActionType = "点击", zone = "列表", mNextType = "联想词";
        final String mStructure = structure, mNextId = mDotKey + " " + key, mContent = mSrId;
        final String mID = mDotKey;
        final String mPosition = String.valueOf(index);
        baseDotBuilder.attributeMap.put("actionType", mActionType);
        baseDotBuilder.attributeMap.put("zone", zone);
        baseDotBuilder.attributeMap.put("nextType", mNextType);
        baseDotBuilder.attributeMap.put("Structure", mStructure);
        baseDotBuilder.attributeMap.put("nextId", mNextId);
        baseDotBuilder.attributeMap.put("ID", mID);
        baseDotBuilder.attributeMap.put("content", mContent);
        baseDotBuilder.attributeMap.put("position", mPosition);
        baseDotBuilder.clickDot("searchPage");
    }

    /**
     * Shows a one-time click-through guide anchored on the given view. isDown places the tooltip
     * below (BOTTOM) or above (TOP) it.
     */
    public void showTourGuide(View view, boolean isDown) {
        try {
            if (view != null) {
                // The image follows the side recorded by setTourView, so the latest setData that
                // found a type-1 ad decides it.
                int resId = (mIsLeft ? R.drawable.b5a : R.drawable.b5c);

                int gravity = isDown ? Gravity.BOTTOM : Gravity.TOP;
                // Any exception here, including one from a context that is not an Activity, is
                // caught and printed, and no guide is shown.
                Activity mActivity = (Activity) mContext;
                String desc = mContext.getString(R.string.apg);
                Overlay.Style style = Overlay.Style.Rectangle;
                // Re-checks the shown flag, so a second call after the guide has played does
                // nothing.
                if (!GuidePreference.hasShown("tour_guide_search")) {

                    ToolTip toolTip = new ToolTip();
                    toolTip.mDescription = desc;
                    toolTip.mBackgroundColor = Color.parseColor("#00000000");
                    toolTip.mTextColor = Color.parseColor("#FFFFFF");
                    toolTip.mImageResId = resId;
                    toolTip.mGravity = gravity;
                    toolTip.mShadow = false;
                    toolTip.mOffset = 0;
                    // The switch runs on the same fixed key, so this guide takes the UP direction
                    // and keeps the tooltip's default arrow setting.
                    switch ("tour_guide_search") {
                        case "activity":
                            toolTip.mDirection = ToolTip.Direction.DOWN;
                            break;
                        case "category":
                        case "tour_guide_search":
                            toolTip.mDirection = ToolTip.Direction.UP;
                            break;
                        case "brand1":
                            toolTip.mDirection = ToolTip.Direction.LEFT;
                            toolTip.mShowArrow = false;
                            break;
                        case "goods_detail_quanoto_FAQ_showed":
                            toolTip.mDirection = ToolTip.Direction.UP;
                            toolTip.mShowArrow = false;
                            break;
                        case "tour_guide_albums":
                            toolTip.mDirection = ToolTip.Direction.UP;
                            break;
                        default:
                            break;
                    }
                    TourGuide mTourGuideHandler = TourGuide.create(mActivity);
                    mTourGuideHandler.mTechnique = TourGuide.Technique.Click;
                    mTourGuideHandler.mPointer = null;
                    mTourGuideHandler.mToolTip = toolTip;
                    Overlay overlay = new Overlay();
                    overlay.mStyle = style;
                    // The overlay blocks taps both outside and inside the highlighted area.
                    overlay.mBlockHoleClick = true;
                    overlay.mBlockClick = true;
                    overlay.gravity = Gravity.CENTER;
                    mTourGuideHandler.mOverlay = overlay;
                    mTourGuideHandler.mFrameLayout = null;
                    mTourGuideHandler.playOn(view);
                    // After playOn, the flag is saved under the same key string that needShowTour
                    // and the check above pass to GuidePreference.
                    PreferenceUtils.saveBoolean("tour_guide_search", true);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Records a jump to the similar-goods page in the static jump map, and only when that map
     * exists. The Structure value marks the overlay's find-similar action for this goods id.
     */
    private void onSimilarLayerVisible(ListSingleGoods goods, int index) {
        if (BaseDotBuilder.jumpAttributeMap != null) {
            BaseDotBuilder.jumpAttributeMap.put("nextId", String.valueOf(goods.getGoodsId()));
            BaseDotBuilder.jumpAttributeMap.put("nextType", "similarGoodsPage");
            BaseDotBuilder.jumpAttributeMap.put("Structure", "蒙层-" + goods.getGoodsId() + "-找相似");
            BaseDotBuilder.jumpAttributeMap.put("position", String.valueOf(mIndex + index));
            BaseDotBuilder.jumpAttributeMap.put("zone", "列表");
            if (StringUtils.isNotBlank(mDotKey)) {
                BaseDotBuilder.jumpAttributeMap.put("ID", mDotKey);
            }
            if (StringUtils.isNotBlank(mSrId)) {
                BaseDotBuilder.jumpAttributeMap.put("trackid", mSrId);
            }
        }
    }

    /**
     * Declares no methods; each setData that binds data stores the caller's instance in mListener.
     */
    public interface ItemListener {
    }
}
