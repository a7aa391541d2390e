/*
 * Declares what the comment center view offers its host: loading tab counts and page data,
 * resetting paging or tabs, hiding the guide, forwarding resume and pause, and registering a
 * callback. Through that callback the view reports order badge numbers and asks the host to show a
 * comment popup.
 */
package com.quanoto.modules.comment.order.widget;

import android.app.Activity;

import com.quanoto.order.model.comment.CommentTemplateInfo;

/**
 * 类描述：评论中心页面的View操作
 */
public interface OrderCommentContract {
    /**
     * 获取评论数并更新tab
     */
    void getFrameWorkData();

    /**
     * 获取评论中心数据
     */
    void getCommentCenterData();

    /**
     * 修改更新append字段
     */
    void updateAppenCommentState(String orderId, String goodsCommentId);

    /**
     * 重置页码和hasMore状态
     */
    void resetPage();

    /**
     * 切换tab处理
     */
    void initTabData(int tab);

    /**
     * 初始化数据
     */
    void initData(int tabPosition);

    /**
     * 引导隐藏
     */
    void hideGuide();

    void handleResume(Activity activity);

    void handlePause(Activity activity);

    void setCommentViewCallback(CommentViewCallback callback);

    /**
     * 更新角标及评论弹层的回调
     */
    interface CommentViewCallback {
        /**
         * 更新订单角标
         */
        void updateTabNum(int numOne, int numTwo, int numThree, int numFour);

        /**
         * 评论弹层
         */
        void showCommentFloat(CommentTemplateInfo itemInfo, int num);
    }
}
