/*
 * Builds the card shown after receipt is confirmed that invites the user to review goods: a score
 * line, a review button, a reward prompt, an optional banner, a horizontal list of goods and an
 * optional "more" row. The constructor inflates and sizes the views, attaches click handlers, then
 * fills them from a CommentImmediateModel. setData can be called again later, and each call
 * installs a new adapter for the goods list.
 */
package com.quanoto.order.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.DensityUtils;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.MultiTypeAdapter;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.track.ClickAction;
import com.quanoto.order.holder.OrderCommentItemHolder;
import com.quanoto.order.model.CommentImmediateModel;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class ConfirmCommentView extends RelativeLayout {
    private TextView confirmCommentScore;
    private TextView confirmCommentBtn;
    private TextView confirmCommentBean;
    private QuanotoImageView confirmCommentBanner;
    private RecyclerView confirmCommentList;
    private RelativeLayout confirmCommentMore;
    private ImageView confirmCommentClose;

    static {
        // Runs once when the class is loaded and reports that load through ReportUtil.
        ReportUtil.addClassCallTime(302005759);
    }

    /**
     * Declares no methods, so the only thing that matters here is whether it is null: initListener
     * attaches handlers only when it is non-null.
     */
    public interface ConfirmCommentListener {
    }

    public ConfirmCommentView(Context context, CommentImmediateModel model, ConfirmCommentListener listener) {
        super(context);
        // init has to run first, because initListener and setData both dereference the views that
        // it looks up.
        init();
        initListener(listener);
        setData(model);
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(com.quanoto.order.aa.g.confirm_receiver_complete_dialog, this);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the card fills the parent's width and is
        // as tall as its content.
        setLayoutParams(new LayoutParams(-1, -2));
        confirmCommentClose = (ImageView) findViewById(com.quanoto.order.aa.f.confirm_comment_close);
        confirmCommentScore = (TextView) findViewById(com.quanoto.order.aa.f.confirm_comment_score);
        confirmCommentBtn = (TextView) findViewById(com.quanoto.order.aa.f.confirm_comment_btn);
        confirmCommentBanner = (QuanotoImageView) findViewById(com.quanoto.order.aa.f.confirm_comment_banner);
        confirmCommentBean = (TextView) findViewById(com.quanoto.order.aa.f.confirm_comment_bean);
        confirmCommentList = (RecyclerView) findViewById(com.quanoto.order.aa.f.confirm_comment_list);
        confirmCommentMore = (RelativeLayout) findViewById(com.quanoto.order.aa.f.confirm_comment_more);

        ViewGroup.LayoutParams layoutParams = confirmCommentBanner.getLayoutParams();
        // Banner height is a third of the screen width minus DensityUtils.dpToPx(30.0f), with integer division. A
        // width of 1080 and a subtracted 90 give 330.
        layoutParams.height = (DensityUtils.getScreenWidth() - DensityUtils.dpToPx(30.0f)) / 3;
        confirmCommentBanner.setLayoutParams(layoutParams);
        // The goods list scrolls horizontally in normal, non-reversed order.
        confirmCommentList.setLayoutManager(new LinearLayoutManager(getContext(),LinearLayoutManager.HORIZONTAL,false));
    }

    private void initListener(ConfirmCommentListener listener) {
        // With a null listener no click handler is set on any of these four views.
        if(listener != null) {
            confirmCommentClose.setOnClickListener(v -> {

            });
            // The score and button taps each send a click event for page receiptLayer with the
            // same zone and a different structure label.
            confirmCommentScore.setOnClickListener(v -> com.quanoto.modules.track.f.b(getContext(), new ClickAction().startBuild().buildCurrentPage("receiptLayer").buildZone("去评价").buildStructure("评分").commit()));
            confirmCommentBtn.setOnClickListener(v -> com.quanoto.modules.track.f.b(getContext(), new ClickAction().startBuild().buildCurrentPage("receiptLayer").buildZone("去评价").buildStructure("评价按钮").commit()));
            confirmCommentMore.setOnClickListener(v -> {
            });
        }
    }

    public void setData(CommentImmediateModel model) {
        // An empty or null btnText falls back to the order_comment_now string resource.
        confirmCommentBtn.setText(TextUtils.isEmpty(model.btnText)? getContext().getString(com.quanoto.order.aa.h.order_comment_now) : model.btnText);
        if(!TextUtils.isEmpty(model.rewardPrompt)) {
            confirmCommentBean.setText(model.rewardPrompt);
        } else {
            confirmCommentBean.setText("评价更多商品");
        }
        // GONE takes the "more" row out of the layout instead of leaving blank space.
        confirmCommentMore.setVisibility(model.hasMore?View.VISIBLE:View.GONE);

        if(!com.quanoto.base.util.ai.isEmpty(model.tgImageShowUrl)) {
            confirmCommentBanner.setVisibility(View.VISIBLE);
            // This is the same size that init gives the banner, so the image is requested at its
            // displayed size: 1080 minus 90 gives 990 by 330.
            int bestShowWidth = DensityUtils.getScreenWidth() - DensityUtils.dpToPx(30.0f);
            int bestShowHeight = bestShowWidth/3;
            com.quanoto.modules.image.b.a(new com.quanoto.modules.brick.image.c(confirmCommentBanner, model.tgImageShowUrl), bestShowWidth, bestShowHeight);
            confirmCommentBanner.setOnClickListener(v -> {
                // The link is read when the banner is tapped, so a banner with an image but no
                // link shows normally and ignores taps.
                if(!com.quanoto.base.util.ai.isEmpty(model.tgImageLinkUrl)) {
                    com.quanoto.core.center.a.d.aT(getContext()).dJ(model.tgImageLinkUrl).start();
                }
            });
        } else {
            confirmCommentBanner.setVisibility(View.GONE);
        }
        // The adapter renders every goodsList entry with OrderCommentItemHolder.
        MultiTypeAdapter adapter = new MultiTypeAdapter(new com.quanoto.modules.brick.adapter.comm.f().N(OrderCommentItemHolder.class));
        adapter.O(model.goodsList);
        adapter.a(new com.quanoto.modules.brick.adapter.comm.c(){
            @Override
            public void onBindAction(BaseViewHolder baseViewHolder, int position) {

            }

            @Override
            public void onAfterAction(BaseViewHolder baseViewHolder, int position, int clickItemId) {
                // Click id 0 from a goods item triggers whatever click handler the close view has,
                // so it behaves the same as tapping the close view.
                if(baseViewHolder instanceof OrderCommentItemHolder) {
                    switch (clickItemId) {
                        case 0:
                            confirmCommentClose.performClick();
                            break;
                    }
                }
            }
        });
        confirmCommentList.setAdapter(adapter);
    }
}
