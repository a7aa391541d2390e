/*
 * Shows the goods of one order for review, using the order id from the launching intent to request
 * data through CommentManager and splitting the result between a header view and a list. With one
 * goods item, only a header declared in the layout is shown and the list is hidden. With several,
 * the first item fills the header added to the list, the rest go to the adapter, and a footer is
 * shown when isHasMoreTobeComment is set. When a review screen returns OK, the matching item is
 * marked as reviewed, either the header or a list entry.
 */
package com.quanoto.modules.comment.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.ListView;

import com.quanoto.base.service.comment.CommentParam;
import app.util.DensityUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.R;
import com.quanoto.core.center.router.ActivityRouter;
import com.quanoto.modules.brick.component.ActionCallbacks;
import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.comment.order.adapter.OrderCommentAdapter;
import com.quanoto.meta.usercomment.GoodsComment;
import com.quanoto.modules.comment.order.model.OrderComment;
import com.quanoto.modules.comment.order.widget.OrderCommentFooter;
import com.quanoto.modules.comment.order.widget.OrderCommentHeader;
import com.quanoto.modules.net.LoadingView;
import com.bradelor.title.TitleLayout;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

public class OrderConfirmActivity extends BaseActivity {
    private String mOrderId;
    private OrderCommentAdapter mOrderCommentAdapter;
    private ListView mOrderCommentLv;
    private LoadingView mLoadingLayout;
    private OrderCommentHeader mOrderCommentHeader;
    private OrderCommentFooter mOrderCommentFooter;
    private GoodsComment mFirstComment;
    private List<GoodsComment> mOtherCommentsList;

    static {
        ReportUtil.addClassCallTime(487680169);
    }
    
    /**
     * Starts this screen through ActivityRouter with the order id under the "orderId" extra, the
     * same key initData reads back.
     */
    public static void launchActivity(Context context, String orderId) {
        ActivityRouter.from(context).to(OrderConfirmActivity.class).putExtra("orderId", orderId).start();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // The window feature must be requested before setContentView adds content, otherwise
        // Android rejects the request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_confirm);
        initView();
        initData();
    }

    private void initView() {
        // 标题栏初始化
        mTitleLayout = (TitleLayout) findViewById(R.id.order_confirm_title);
        mTitleLayout.setTitleText(getString(R.string.title_activity_confirm));
        mOrderCommentLv = (ListView) findViewById(R.id.order_confirm_lv);
        // Header and footer are built in code and added here, before initData sets the adapter;
        // rows added to a ListView take AbsListView.LayoutParams.
        mOrderCommentHeader = new OrderCommentHeader(this);
        mOrderCommentHeader.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mOrderCommentLv.addHeaderView(mOrderCommentHeader);
        mOrderCommentFooter = new OrderCommentFooter(this);
        mOrderCommentFooter.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mOrderCommentLv.addFooterView(mOrderCommentFooter);
        mLoadingLayout = (LoadingView) findViewById(R.id.loading_layout);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initData() {
        // A missing extra leaves mOrderId null, and it is still passed to requestOrderComment.
        mOrderId = getIntent().getStringExtra("orderId");
        mOrderCommentAdapter = new OrderCommentAdapter(this);
        mOrderCommentLv.setAdapter(mOrderCommentAdapter);
        // The loading view's retry action repeats the same request, so a failed load can be
        // retried without leaving the screen.
        mLoadingLayout.setOnNetWrongRefreshListener(new LoadingView.NetWrongRefreshListener() {
            @Override
            public void onReloading() {
                getCommentData();
            }
        });
        getCommentData();
    }

    private void getCommentData() {
        CommentManager.requestOrderComment(mOrderId, new ActionCallbacks.ApiCallback<OrderComment>() {
            @Override
            public void onSuccess(OrderComment data) {
                mLoadingLayout.setVisibility(View.GONE);
                bindData(data);
            }

            @Override
            public void onFail(int errno, String errmsg) {
                // The loading view switches to its no-network state, whose retry listener from
                // initData calls this method again.
                mLoadingLayout.noNetworkShow();
            }
        });
    }

    private void bindData(OrderComment orderComment) {
        List<GoodsComment> commentsList = orderComment.getGoodsCommentList();
        // A null or empty list leaves the screen with the loading view hidden and nothing bound.
        if (!CollectionUtils.isEmpty(commentsList)) {
            if(commentsList.size() == 1){
                // A single item uses a header declared in the activity layout rather than the list
                // header; the field is reassigned so later calls such as setCommentedState in
                // onActivityResult reach this view. mOtherCommentsList stays unset, so
                // findOtherGoodComments finds nothing.
                mOrderCommentHeader = (OrderCommentHeader) findViewById(R.id.order_confirm_ll_one_goods);
                mFirstComment = commentsList.get(0);
                // LV的显示状态
                mOrderCommentLv.setVisibility(View.GONE);
                mOrderCommentHeader.setVisibility(View.VISIBLE);
                mOrderCommentHeader.setConfirmReceiveData(mFirstComment, orderComment.getTopTips(), orderComment.isShowShoppingComment(),false);
                mOrderCommentHeader.setGravity(Gravity.CENTER_HORIZONTAL);
                // Padding is 130 dp converted to pixels, pushing the lone item down from the top
                // while it is centered horizontally.
                mOrderCommentHeader.setPadding(0, DensityUtils.dpToPx(130),0,0);
            }else{
                // remove(0) takes the first item out of the list from getGoodsCommentList; for
                // three items, one goes to the header and the remaining two become
                // mOtherCommentsList.
                mFirstComment = commentsList.remove(0);
                mOtherCommentsList = commentsList;
                // LV的显示状态
                mOrderCommentLv.setVisibility(View.VISIBLE);
                mOrderCommentHeader.setConfirmReceiveData(mFirstComment, orderComment.getTopTips(), orderComment.isShowShoppingComment(),true);
                if(orderComment.isHasMoreTobeComment()){
                    mOrderCommentFooter.setVisibility(View.VISIBLE);
                }else{
                    mOrderCommentFooter.setVisibility(View.GONE);
                }

                if (!CollectionUtils.isEmpty(commentsList)) {
                    // The adapter receives the whole OrderComment rather than the remaining list.
                    mOrderCommentAdapter.setData(orderComment);
                    mOrderCommentAdapter.notifyDataSetChanged();
                }
            }
        }

    }

    /**
     * 在除第一个以外的其他商品中查找与参数商品对应的评论
     */
    private GoodsComment findOtherGoodComments(CommentParam param) {
        // Returns null for an empty list or a null param; matching is by exact goodsId, the first
        // match wins, and null entries or entries without an id are skipped.
        if(CollectionUtils.isEmpty(mOtherCommentsList) || param == null){
            return null;
        }
        for(int i = 0; i < mOtherCommentsList.size(); i++){
            GoodsComment goodsComment = mOtherCommentsList.get(i);
            if (goodsComment != null) {
                if (!TextUtils.isEmpty(goodsComment.getGoodsId())
                        && goodsComment.getGoodsId().equals(param.getGoodsId())) {
                    return goodsComment;
                }
            }
        }
        return null;
    }

    /**
     * 评论返回后更新对应商品的评论状态
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful returns are handled, and only after bindData has set a first item with a
        // non-empty goods id; results arriving before the data loads are ignored.
        if (resultCode == RESULT_OK && mFirstComment != null && !TextUtils.isEmpty(mFirstComment.getGoodsId())) {
            if (data == null) {
                return;
            }

            // The returned item is read from the "commentparam" serializable extra and may be
            // null.
            CommentParam commentParam = ((CommentParam) data
                    .getSerializableExtra("commentparam"));
            // A goods id equal to the header item's marks the header; anything else, including a
            // null param, falls through to the list search.
            if (commentParam != null
                    && mFirstComment.getGoodsId().equals(commentParam.getGoodsId())) {
                mOrderCommentHeader.setCommentedState();
            } else {
                // With a null param or no match the flag copy is skipped, but the adapter is still
                // refreshed.
                GoodsComment goodComment = findOtherGoodComments(commentParam);
                if(goodComment != null){
                    // The hasCommented flag from the result is copied onto the matching entry.
                    goodComment.setHasCommented(commentParam.isHasCommented());
                }
                mOrderCommentAdapter.notifyDataSetChanged();
            }
        }
    }
}
