/*
 * Shows the goods-detail comment section as a vertical layout: a title row with the comment label
 * and positive-rate percentage, a row of comment-tag chips, and a horizontal list of comments.
 * setData hides the whole view when the goods is null; otherwise it removes the old item
 * decoration, stores the goods and listener, and sends one comment request. The request callback
 * drops any response that is not the latest one, then hands the parsed comment to setViewType,
 * which fills the title and inflates the comment body from a ViewStub the first time it is needed.
 * The title row and every chip open CommentListActivity using the shared fields mGoodsDetail,
 * mShowQuestion and mSkuDataModel, so those should be set before the user can tap.
 */
package com.quanoto.modules.goodsdetail.widget;

import android.content.Context;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.base.ui.image.RoundRectDrawable;
import com.quanoto.base.ui.layout.FlowHorizontalLayout;
import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import config.AppConfig2;
import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.brick.component.RequestCallbacks;
import com.quanoto.sku.datamodel.SkuDataModel;
import com.quanoto.goodsdetail.widget.GoodsDetailCommentView;
import com.quanoto.modules.comment.detail.CommentListActivity;
import com.quanoto.goodsdetail.model.CommentTag;
import com.quanoto.modules.goodsdetail.adapter.GoodsDetailCommentAdapter;
import com.quanoto.modules.goodsdetail.decoration.GoodsDetailItemDecoration;
import com.quanoto.modules.goodsdetail.dot.CommentTagDotAction;
import com.quanoto.modules.goodsdetail.dot.GoodsDetailDotTracker;
import com.quanoto.modules.goodsdetail.fragment.GoodsDetailFragment;
import com.quanoto.modules.goodsdetail.manager.CommentResponseCallback;
import com.quanoto.goodsdetail.model.GoodsDetail;
import com.quanoto.goodsdetail.model.GoodsDetailComment;
import com.quanoto.modules.net.ApiHosts;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.net.RequestBuilder;
import com.quanoto.modules.net.ResponseParser;
import com.quanoto.modules.statistics.BaseDotBuilder;
import com.quanoto.modules.statistics.GoodsDetailDotBuilder;
import com.quanoto.modules.track.ExposureAction;
import com.quanoto.modules.track.ResponseAction;
import com.quanoto.modules.track.TrackUtils;
import com.quanoto.modules.track.exposure.ExposureTracker;

import java.util.HashMap;
import java.util.Map;

/***
 * 商详评论Layout
 */

public class GoodsDetailCommentViewNew extends LinearLayout implements View.OnClickListener{
    private TextView commentCount;    //评论条数
    /**
     * Holds the grade as a percentage, or blank when the grade is 0; setData picks its colour from
     * whether the goods is a factory-store item.
     */
    private TextView mCommentGradeTv;   //评论好评率
    /**
     * Stays null until setViewType1 inflates the ViewStub, so every use checks for null first.
     */
    private View mCommentTypeView1;
    //评论布局 title
    private View mCommentTitleLayout;       //评论布局
    /**
     * Looked up again in each setViewType1 call, because both views live inside the lazily
     * inflated comment body.
     */
    private FlowHorizontalLayout mLabelLayout;
    private RecyclerView mCommentRecyclerView;

    /**
     * A new adapter is built for each response that has comments; setShowQuestion also writes into
     * the current adapter.
     */
    private GoodsDetailCommentAdapter goodsDetailCommentAdapter;

    private GoodsDetailDotBuilder mGoodsDetailDotBuilder;

    private GoodsDetailComment mGoodsDetailComment;
    private GoodsDetail mGoodsDetail;

    /**
     * Reused buffer for getLocationInWindow, so exposure checks during scrolling do not allocate;
     * index 1 holds this view's top y in the window.
     */
    private int[] mLocation = new int[2];
    /**
     * Once set, exposureStatistics returns at once; nothing in this class sets it back to false,
     * so exposure is reported once per view instance.
     */
    private boolean hasExposure = false;

    private GoodsDetailFragment.VideoCloseListener mOnStartActivityListener;
    private boolean mIsFactoryGoods;

    private boolean mShowQuestion;
    /**
     * Kept across requests so reset() can remove this same instance before setViewType1 adds it
     * again; otherwise each reload would add another decoration.
     */
    private RecyclerView.ItemDecoration mItemDecoration;
    private SkuDataModel mSkuDataModel;
    /**
     * Incremented for each request sent by setData; a callback acts only if its captured value
     * still equals this field, so slower, older responses are dropped.
     */
    private int mRequestSeq;

    public GoodsDetailCommentViewNew(Context context) {
        this(context, null);
    }

    public GoodsDetailCommentViewNew(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoodsDetailCommentViewNew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Runs at the start of each non-null setData, so the decoration is attached at most once when
     * the next response adds it back.
     */
    private void reset() {
        if (mCommentRecyclerView != null && mItemDecoration != null) {
            mCommentRecyclerView.removeItemDecoration(mItemDecoration);
        }
    }

    private void setTitleView(TextView commentCount, TextView mCommentGradeTv, GoodsDetailComment commentObject) {
        commentCount.setText(commentObject.getCommentLabel());
        // A grade of 0.96 becomes StringUtils.formatFloat(96.0) followed by "%"; a grade of
        // exactly 0 shows an empty string instead of "0%".
        mCommentGradeTv.setText(commentObject.getProductgrade() == 0 ? "" : "" + StringUtils.formatFloat(commentObject.getProductgrade() * 100) + "%");
    }

    private void setViewType(GoodsDetailComment commentObject) {
        // A null response hides the comment body, if it has been inflated, and leaves the title
        // text as it was.
        if (commentObject == null) {
            if (mCommentTypeView1 != null) {
                mCommentTypeView1.setVisibility(View.GONE);
            }
            return;
        }

        setTitleView(commentCount, mCommentGradeTv, commentObject);
        if (mCommentTypeView1 != null) {
            mCommentTypeView1.setVisibility(View.VISIBLE);
        }
        setViewType1(commentObject);
    }

    private void setViewType1(GoodsDetailComment commentObject) {
        // This check runs before the stub is inflated, so on the first call mCommentTypeView1 is
        // still null and nothing is hidden here.
        if (CollectionUtils.isEmpty(commentObject.getCommentList()) && mCommentTypeView1 != null) {
            mCommentTypeView1.setVisibility(View.GONE);
        }

        // 评论内容布局首次使用时再加载
        ViewStub marketComment = (ViewStub) findViewById(R.id.bnk);
        if (marketComment != null && mCommentTypeView1 == null) {
            mCommentTypeView1 = marketComment.inflate();

            // Forces full width and content height on the inflated body, whatever layout params
            // the stub carried.
            ViewGroup.LayoutParams params = mCommentTypeView1.getLayoutParams();
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            mCommentTypeView1.setLayoutParams(params);
        }
        mCommentRecyclerView = (RecyclerView) findViewById(R.id.bng);
        mLabelLayout = (FlowHorizontalLayout) findViewById(R.id.aro);
        // Clears chips from the previous response before building the new set.
        mLabelLayout.removeAllViews();

        // The context is cast to BaseActivity, so this view must be hosted in one or the cast
        // throws.
        ExposureTracker.bindExposure((BaseActivity) getContext(), mCommentRecyclerView);

        if (!CollectionUtils.isEmpty(commentObject.getCmtTagList())) {
            for (int i = 0; i < commentObject.getCmtTagList().size(); i++) {
                TextView textView = new TextView(getContext());
                final CommentTag tag = commentObject.getCmtTagList().get(i);
                // Stores the tag's negative flag on the chip as a Boolean; nothing in this file
                // reads it back.
                textView.setTag(Boolean.valueOf(tag.isNegative()));
                textView.setBackground(new RoundRectDrawable(DensityUtils.dpToPx(100), -2314, 0, 0));
                textView.setTextColor(getContext().getResources().getColor(R.color.nv));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimensionPixelOffset(R.dimen.l2));
                // A negative count gives an empty count string, so a tag with count -1 shows as
                // its name followed by "()".
                String countString = tag.getCount() >= 0 ? GoodsDetailCommentView.getCommentTagCount(tag.getCount()) : "";
                textView.setText(tag.getName() + "(" + countString + ")");
                textView.setPadding(DensityUtils.dpToPx(8), DensityUtils.dpToPx(3), DensityUtils.dpToPx(8), DensityUtils.dpToPx(3));
                // Chip i gets id 200 + i, so the first chip is 200 and the third is 202.
                textView.setId(i + 200);
                textView.setGravity(Gravity.CENTER);
                // The click sends a jump dot only when a dot builder has been set, then opens the
                // comment list filtered by this tag's name and type.
                textView.setOnClickListener(v -> {
                    GoodsDetailDotBuilder goodsDetailDotBuilder = mGoodsDetailDotBuilder;
                    long goodsId = mGoodsDetail.getGoodsId();
                    String name = tag.getName();
                    if (goodsDetailDotBuilder != null) {
                        BaseDotBuilder.jumpDot(new CommentTagDotAction(goodsId, name));
                    }

                    CommentListActivity.launch(getContext(), mGoodsDetail, CommentListActivity.OpenCommentType.NORMAL, "", tag.getName(), tag.getTagType(), mShowQuestion, mSkuDataModel, null);
                });
                LinearLayout.LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                mLabelLayout.addView(textView, params);
            }
            mLabelLayout.setVisibility(VISIBLE);
            // Sends a response-tracking action each time a non-empty tag list is shown.
            TrackUtils.sendAction(getContext(), new ResponseAction().startBuild()
                    .buildID(String.valueOf(mGoodsDetail.getGoodsId()))
                    .buildNextType("productCommentPage")
                    .buildZone("")
                    .buildStructure("")
                    .buildActionType("")
                    .commit());
        }
        //评论列表
        if (!CollectionUtils.isEmpty(commentObject.getCommentList())) {
            mCommentRecyclerView.setVisibility(View.VISIBLE);

            // A fresh horizontal layout manager and adapter are installed for every response, so
            // the list always reflects the latest comment list and flags.
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            goodsDetailCommentAdapter = new GoodsDetailCommentAdapter(getContext(), mGoodsDetail, commentObject.getCommentList(), mShowQuestion, mGoodsDetailDotBuilder, mSkuDataModel, mIsFactoryGoods);
            mCommentRecyclerView.setLayoutManager(layoutManager);
            mCommentRecyclerView.setAdapter(goodsDetailCommentAdapter);
            // The decoration is created once and reused, so reset() can find and remove the same
            // object.
            if (mItemDecoration == null) {
                mItemDecoration = new GoodsDetailItemDecoration();
            }
            mCommentRecyclerView.addItemDecoration(mItemDecoration);

        } else {
            mCommentRecyclerView.setVisibility(GONE);

        }
    }

    /**
     * The parameter shadows the field: the parameter is the reference point (index 1 is its y),
     * while the field receives this view's own position. Example: top y 500 and height 300 give
     * seenHeight 99, so exposure is sent once the reference y is above 599.
     */
    public void exposureStatistics(int[] mLocation) {
        if (mLocation == null || mLocation.length < 2
                || hasExposure) {
            return;
        }
        getLocationInWindow(this.mLocation);
        // The cast truncates, so a height of 100 gives 33.
        int seenHeight = (int) (getHeight() * 0.3333);
        if (this.mLocation[1] + seenHeight < mLocation[1]) {
            TrackUtils.sendAction(getContext(), new ExposureAction().startBuild()
                    .buildActionType("")
                    .buildZone("")
                    .commit());
            hasExposure = true;
        }
    }


    /**
     * Called from the constructor; it inflates only the title part and wires its click, and leaves
     * the comment body to be inflated later.
     */
    protected void initView() {
        setBackgroundResource(R.color.pl);
        setOrientation(LinearLayout.VERTICAL);
        LayoutInflater.from(getContext()).inflate(R.layout.up, this);

        mCommentTitleLayout = findViewById(R.id.bnh);
        commentCount = (TextView) findViewById(R.id.bni);
        mCommentGradeTv = (TextView) findViewById(R.id.bnj);

        mCommentTitleLayout.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bnh:
                if (mOnStartActivityListener != null) {
                    // Notifies the listener before the comment list opens.
                    mOnStartActivityListener.onVideoClose();
                }
                GoodsDetailDotTracker.trackCommentClick(mGoodsDetailDotBuilder, mGoodsDetail, "");
                CommentListActivity.launch(getContext(), mGoodsDetail, CommentListActivity.OpenCommentType.NORMAL, "", mShowQuestion, mSkuDataModel, null);
                break;
            default:
                break;
        }
    }

    public void setData(GoodsDetail goodsDetail, GoodsDetailFragment.VideoCloseListener listener, SkuDataModel skuDataModel) {
        if (goodsDetail == null) {
            this.setVisibility(View.GONE);
        } else {
            reset();
            this.setVisibility(View.VISIBLE);
            mGoodsDetail = goodsDetail;
            // The goods counts as factory-store when getFactoryStoreGoods is non-null; this flag
            // picks the grade colour and is passed to the adapter.
            mIsFactoryGoods = mGoodsDetail.getFactoryStoreGoods() != null;
            mCommentGradeTv.setTextColor(mIsFactoryGoods ? getResources().getColor(R.color.hh) : getResources().getColor(R.color.l6));
            mOnStartActivityListener = listener;
            long goodsId = goodsDetail.getGoodsId();
            // Captured by the callback below; a later setData increments the field, so this
            // request's callbacks then return without doing anything.
            final int requestSeq = ++mRequestSeq;
            RequestCallbacks.RequestCallback2 callback = new RequestCallbacks.RequestCallback2() {
                @Override
                public void onFailure(int errCode, String msg) {
                    if (requestSeq != mRequestSeq) {
                        return;
                    }
                    // On failure, hides the comment body only if it has already been inflated.
                    if (mCommentTypeView1 != null) mCommentTypeView1.setVisibility(View.GONE);
                }

                @Override
                public void onSuccess(Object result) {
                    if (requestSeq != mRequestSeq) {
                        return;
                    }
                    // The result may be null; setViewType handles that by hiding the body.
                    GoodsDetailComment goodsDetailComment = (GoodsDetailComment) result;
                    mGoodsDetailComment = goodsDetailComment;
                    setViewType(goodsDetailComment);
                    // Records "isessence" as "1" only when the response has a non-empty comment
                    // list; a null response or an empty list records "0".
                    if (mGoodsDetailDotBuilder != null) {
                        if (mGoodsDetailComment != null) {
                            mGoodsDetailDotBuilder.goodsdetailCommAttributeMap.put("isessence",
                                    CollectionUtils.isEmpty(mGoodsDetailComment.getCommentList()) ? "0" : "1");
                        } else {
                            mGoodsDetailDotBuilder.goodsdetailCommAttributeMap.put("isessence", "0");
                        }
                    }
                }
            };
            // Capacity 2 matches the two parameters that are added.
            Map<String, Object> params = new HashMap<>(2);
            params.put("goodsId", goodsId);
            params.put("abCaseNumber", AppConfig2.getInstance().getAbCaseNumber());
            RequestBuilder<GoodsDetailComment> requestBuilder = new RequestBuilder<>();
            requestBuilder.setHost(ApiHosts.getSpHost())
                    .setParams(params)
                    .setPath("/gw/comment/goodsdetail?version=1.0")
                    .setResponseParser(ResponseParser.create(GoodsDetailComment.class))
                    .setCallback(new CommentResponseCallback(callback));
            new QuanotoRequestEngine().sendRequest(requestBuilder);
            // Stored for the tag chips, the title click and the adapter, which read it when they
            // are used.
            mSkuDataModel = skuDataModel;
        }
    }

    public void setGoodsDetailDotBuilder(GoodsDetailDotBuilder goodsDetailDotBuilder) {
        this.mGoodsDetailDotBuilder = goodsDetailDotBuilder;
    }

    public void setShowQuestion(boolean showQuestion) {
        // Updates the field used by later adapters and list launches, and also pushes the flag
        // into the current adapter, if there is one.
        mShowQuestion = showQuestion;
        if (goodsDetailCommentAdapter != null) {
            goodsDetailCommentAdapter.mShowQuestion = showQuestion;
        }
    }
}
