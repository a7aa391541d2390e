/*
 * Card view built from a CommentImmediateModel that offers a comment button, a score area, an
 * optional banner, an optional "more" entry and a horizontal list of goods. The constructor runs
 * in a fixed order: init inflates the layout and finds the child views, initListener wires clicks
 * to the ConfirmCommentListener, then setData fills the views. setData therefore depends on init
 * having run. Close, comment and more actions all go back to the listener, and the score and
 * button clicks send a tracking event first. Finishing an action in a goods row triggers the close
 * icon, reusing onClose.
 */
package com.quanoto.modules.order.widget;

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

import com.quanoto.R;
import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import com.quanoto.core.center.router.Router;
import com.quanoto.modules.brick.adapter.comm.ActionCallback;
import com.quanoto.modules.brick.adapter.comm.HolderTypeRegistry;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.MultiTypeAdapter;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.order.holder.CommentGoodsHolder;
import com.quanoto.modules.order.model.CommentImmediateModel;
import com.quanoto.modules.track.ClickAction;
import com.quanoto.modules.track.TrackUtils;

public class ConfirmCommentView extends RelativeLayout {
    private QuanotoImageView confirmCommentBanner;
    private TextView confirmCommentBean;
    private TextView confirmCommentBtn;
    private ImageView confirmCommentClose;
    private RecyclerView confirmCommentList;
    private RelativeLayout confirmCommentMore;
    private TextView confirmCommentScore;

    /**
     * Callbacks for the card's actions; the score area and the button share onCommentClick.
     */
    public interface ConfirmCommentListener {
        void onClose();

        void onCommentClick();

        void onMoreClick();
    }

    /**
     * The listener may be null, in which case no child gets a click handler. The model must not be
     * null because setData reads its fields directly.
     */
    public ConfirmCommentView(Context context, CommentImmediateModel commentImmediateModel, ConfirmCommentListener confirmCommentListener) {
        super(context);
        init();
        initListener(confirmCommentListener);
        setData(commentImmediateModel);
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.ki, this);
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
        setLayoutParams(new LayoutParams(-1, -2));
        this.confirmCommentClose = (ImageView) findViewById(R.id.avb);
        this.confirmCommentScore = (TextView) findViewById(R.id.av6);
        this.confirmCommentBtn = (TextView) findViewById(R.id.av7);
        this.confirmCommentBanner = (QuanotoImageView) findViewById(R.id.av8);
        this.confirmCommentBean = (TextView) findViewById(R.id.av9);
        this.confirmCommentList = (RecyclerView) findViewById(R.id.av_);
        this.confirmCommentMore = (RelativeLayout) findViewById(R.id.ava);
        ViewGroup.LayoutParams layoutParams = this.confirmCommentBanner.getLayoutParams();
        // Banner height is one third of the screen width less 30dp. For example, a 1080px screen
        // at density 3 gives (1080 - 90) / 3 = 330px; setData loads the image at this same size.
        layoutParams.height = (DensityUtils.getScreenWidth() - DensityUtils.dpToPx(30.0f)) / 3;
        this.confirmCommentBanner.setLayoutParams(layoutParams);
        // 0 is HORIZONTAL, so the goods scroll sideways.
        this.confirmCommentList.setLayoutManager(new LinearLayoutManager(getContext(), 0, false));
    }

    private void initListener(final ConfirmCommentListener confirmCommentListener) {
        // With a null listener this whole block is skipped. Every child is then left without a
        // handler, including the close icon that goods rows click.
        if (confirmCommentListener != null) {
            this.confirmCommentClose.setOnClickListener(new OnClickListener() {
                public void onClick(View view) {
                    confirmCommentListener.onClose();
                }
            });
            this.confirmCommentScore.setOnClickListener(new OnClickListener() {
                public void onClick(View view) {
                    // The event is tracked before the listener runs; the score area and the button
                    // differ only in the structure label.
                    TrackUtils.trackClick(ConfirmCommentView.this.getContext(), new ClickAction().startBuild().buildCurrentPage("receiptLayer").buildZone("去评价").buildStructure("评分").commit());
                    confirmCommentListener.onCommentClick();
                }
            });
            this.confirmCommentBtn.setOnClickListener(new OnClickListener() {
                public void onClick(View view) {
                    TrackUtils.trackClick(ConfirmCommentView.this.getContext(), new ClickAction().startBuild().buildCurrentPage("receiptLayer").buildZone("去评价").buildStructure("评价按钮").commit());
                    confirmCommentListener.onCommentClick();
                }
            });
            this.confirmCommentMore.setOnClickListener(new OnClickListener() {
                public void onClick(View view) {
                    confirmCommentListener.onMoreClick();
                }
            });
        }
    }

    public void setData(final CommentImmediateModel commentImmediateModel) {
        // Falls back to a string resource when the model gives no button text.
        this.confirmCommentBtn.setText(TextUtils.isEmpty(commentImmediateModel.btnText) ? getContext().getString(R.string.afi) : commentImmediateModel.btnText);
        if (TextUtils.isEmpty(commentImmediateModel.rewardPrompt)) {
            this.confirmCommentBean.setText("评价更多商品");
        } else {
            this.confirmCommentBean.setText(commentImmediateModel.rewardPrompt);
        }
        // 0 is VISIBLE and 8 is GONE, so the more entry takes no space when hasMore is false.
        this.confirmCommentMore.setVisibility(commentImmediateModel.hasMore ? 0 : 8);
        // An empty banner URL hides the banner entirely and sets no click handler for it.
        if (StringUtils.isEmpty(commentImmediateModel.tgImageShowUrl)) {
            this.confirmCommentBanner.setVisibility(8);
        } else {
            this.confirmCommentBanner.setVisibility(0);
            int screenWidth = DensityUtils.getScreenWidth() - DensityUtils.dpToPx(30.0f);
            int height = screenWidth / 3;
            ImageLoader.loadImage(new ImageRequest(this.confirmCommentBanner, commentImmediateModel.tgImageShowUrl), screenWidth, height);
            this.confirmCommentBanner.setOnClickListener(new OnClickListener() {
                public void onClick(View view) {
                    // The banner stays clickable without a link URL but then does nothing.
                    if (!StringUtils.isEmpty(commentImmediateModel.tgImageLinkUrl)) {
                        Router.from(ConfirmCommentView.this.getContext()).url(commentImmediateModel.tgImageLinkUrl).start();
                    }
                }
            });
        }
        // A new adapter is built on each call, so calling setData again replaces the goods list
        // rather than appending to it.
        MultiTypeAdapter brickAdapter = new MultiTypeAdapter(new HolderTypeRegistry().register(CommentGoodsHolder.class));
        brickAdapter.setData(commentImmediateModel.goodsList);
        brickAdapter.actionCallback = new ActionCallback() {
            public void onBindAction(BaseViewHolder holder, int position) {
            }

            public void onAfterAction(BaseViewHolder holder, int position, int action) {
                // Action 0 from a goods row is routed through the close icon's click handler, so
                // it reaches onClose only when a listener was given.
                if ((holder instanceof CommentGoodsHolder) && action == 0) {
                    ConfirmCommentView.this.confirmCommentClose.performClick();
                }
            }
        };
        this.confirmCommentList.setAdapter(brickAdapter);
    }
}
