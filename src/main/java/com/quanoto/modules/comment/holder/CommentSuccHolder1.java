/*
 * Binds the header area of the comment success list, choosing one of five layouts from the model's
 * type. Each case sets the visibility of the views it uses, because the holder is reused across
 * rows. Type 5 delegates to bindCommission, which reads share text from the model's attach data
 * and wires a click that starts commission sharing through a DefaultCommissionDelegate created
 * once per holder. Banner and icon taps route to the banner link only when it is non-empty.
 */
package com.quanoto.modules.comment.holder;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Keep;

import com.quanoto.modules.brick.adapter.comm.CommAdapterHost;
import com.quanoto.modules.brick.adapter.comm.CommViewHolder;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.modules.brick.image.ImageOptions2;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.comment.model.CommentLocal1;
import com.quanoto.modules.comment.order.model.CommentBannerView;
import com.quanoto.modules.share.commission.CommentProvider;
import com.quanoto.modules.share.commission.CommissionShareDelegate;
import com.quanoto.modules.share.commission.DefaultCommissionDelegate;
import com.quanoto.modules.share.model.ShareProfit;

import app.share.view.ShareCommissionHolder;

import app.util.StringHelper;
import app.util.ObjectUtils;

import router.RouterInitializer;

import app.image2.ImageLoaderManager;

@ItemBinding(model = CommentLocal1.class)
public class CommentSuccHolder1 extends CommViewHolder<CommentLocal1> {
    private QuanotoImageView mBottomBanner;
    /**
     * Created in initViews and kept for the holder's lifetime; used both to draw the commission
     * icon and to start sharing.
     */
    private CommissionShareDelegate mShareCommissionHelper;
    private TextView mSuccBeanTv;
    private View mSuccCommissionView;
    private QuanotoImageView mSuccIv;
    private TextView mSuccTv;
    private View mTopBanner;

    // Supplies the item layout id for this holder.
    @Keep
    public static final class _InnerType implements CommViewHolder.ValueGetter {
        @Override
        public int get() {
            return R.layout.comment_succ_header_item;
        }
    }

    public CommentSuccHolder1(View itemView) {
        super(itemView);
        initViews();
    }

    private void initViews() {
        this.mTopBanner = getView(R.id.acv);
        this.mSuccTv = (TextView) getView(R.id.waiting_received);
        this.mSuccIv = (QuanotoImageView) getView(R.id.waiting_payed);
        this.mSuccBeanTv = (TextView) getView(R.id.w2);
        this.mBottomBanner = (QuanotoImageView) getView(R.id.b6b);
        this.mSuccCommissionView = getView(R.id.waiting_comment);
        this.mShareCommissionHelper = new DefaultCommissionDelegate();
    }

    @Override
    public void bindVM(CommentLocal1 model, int position, CommAdapterHost host) {
        if (ObjectUtils.isEmpty2(model)) {
            return;
        }
        // Types 1 and 3 both use the plain success title, and type 3 adds the alert text; type 2
        // uses the sync title and an optional icon, type 4 only the bottom banner, type 5 the
        // commission view. Any other type changes nothing.
        switch (model.getType()) {
            case 1:
                this.mTopBanner.setVisibility(View.VISIBLE);
                this.mBottomBanner.setVisibility(View.GONE);
                this.mSuccCommissionView.setVisibility(View.GONE);
                this.mSuccTv.setText(getContext().getString(R.string.comment_succ_title));
                this.mSuccTv.setVisibility(View.VISIBLE);
                this.mSuccIv.setVisibility(View.GONE);
                // Listener cleared so a reused icon view does not keep a link from an earlier type
                // 2 bind.
                this.mSuccIv.setOnClickListener(null);
                this.mSuccBeanTv.setVisibility(View.GONE);
                return;
            case 2:
                this.mTopBanner.setVisibility(View.VISIBLE);
                this.mBottomBanner.setVisibility(View.GONE);
                this.mSuccCommissionView.setVisibility(View.GONE);
                this.mSuccTv.setText(getContext().getString(R.string.comment_succ_sync_title));
                this.mSuccTv.setVisibility(View.VISIBLE);
                this.mSuccBeanTv.setVisibility(View.GONE);
                final CommentBannerView iconBanner = model.getBanner();
                // A missing banner or empty picture hides the icon and stops here; the icon is
                // shown and clickable only with a picture URL.
                if (!ObjectUtils.notEmpty(iconBanner) || !StringHelper.isNotEmpty(iconBanner.getPic())) {
                    this.mSuccIv.setVisibility(View.GONE);
                    return;
                }
                this.mSuccIv.setVisibility(View.VISIBLE);
                ImageLoaderManager.displayImage(new ImageOptions2().setDraweeView(this.mSuccIv).setUrl(iconBanner.getPic()));
                // The link is checked at tap time; a banner with a picture but no link shows the
                // image and does nothing on tap.
                this.mSuccIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (StringHelper.isNotEmpty(iconBanner.getLink())) {
                            RouterInitializer.createRouter(CommentSuccHolder1.this.getContext()).withUrl(iconBanner.getLink()).start();
                        }
                    }
                });
                return;
            case 3:
                this.mTopBanner.setVisibility(View.VISIBLE);
                this.mBottomBanner.setVisibility(View.GONE);
                this.mSuccCommissionView.setVisibility(View.GONE);
                this.mSuccTv.setText(getContext().getString(R.string.comment_succ_title));
                this.mSuccTv.setVisibility(View.VISIBLE);
                this.mSuccIv.setVisibility(View.GONE);
                this.mSuccIv.setOnClickListener(null);
                // Example: a non-empty alert is shown in the bean text view; an empty alert hides
                // that view.
                if (StringHelper.isNotEmpty(model.getAlert())) {
                    this.mSuccBeanTv.setVisibility(View.VISIBLE);
                    this.mSuccBeanTv.setText(model.getAlert());
                    return;
                }
                this.mSuccBeanTv.setVisibility(View.GONE);
                return;
            case 4:
                // The title, icon and alert views are not changed by this type.
                this.mTopBanner.setVisibility(View.GONE);
                this.mSuccCommissionView.setVisibility(View.GONE);
                final CommentBannerView banner = model.getBanner();
                if (ObjectUtils.notEmpty(banner) && StringHelper.isNotEmpty(banner.getPic())) {
                    this.mBottomBanner.setVisibility(View.VISIBLE);
                    ImageLoaderManager.displayImage(new ImageOptions2().setDraweeView(this.mBottomBanner).setUrl(banner.getPic()));
                    this.mBottomBanner.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (StringHelper.isNotEmpty(banner.getLink())) {
                                RouterInitializer.createRouter(CommentSuccHolder1.this.getContext()).withUrl(banner.getLink()).start();
                            }
                        }
                    });
                    return;
                }
                this.mBottomBanner.setVisibility(View.GONE);
                return;
            case 5:
                this.mTopBanner.setVisibility(View.VISIBLE);
                this.mBottomBanner.setVisibility(View.GONE);
                this.mSuccCommissionView.setVisibility(View.VISIBLE);
                // Sets the commission texts, icon and click listener from the share profit and the
                // attach data.
                bindCommission(model.getShareProfit(), model.getAttachData());
                this.mSuccTv.setVisibility(View.GONE);
                this.mSuccIv.setVisibility(View.GONE);
                this.mSuccIv.setOnClickListener(null);
                this.mSuccBeanTv.setVisibility(View.GONE);
                return;
            default:
                return;
        }
    }

    /**
     * Looks up its three views on each call. With a null holder all strings become empty and the
     * anchor and commission info null; with a holder, title is taken as it is, while shareContent
     * and shareLink still fall back to empty when null or empty.
     */
    private void bindCommission(final ShareProfit shareProfit, ShareCommissionHolder commissionHolder) {
        QuanotoImageView tvCommissionIcon = (QuanotoImageView) getView(R.id.tv_old_price);
        TextView commissionTitle = (TextView) getView(R.id.tv_pay_red_package_desc);
        TextView commissionContent = (TextView) getView(R.id.tv_not_sale);
        final String title = commissionHolder != null ? commissionHolder.shareTitle : "";
        final String shareContent = (commissionHolder == null || TextUtils.isEmpty(commissionHolder.shareContent)) ? "" : commissionHolder.shareContent;
        final String shareLink = (commissionHolder == null || TextUtils.isEmpty(commissionHolder.shareLink)) ? "" : commissionHolder.shareLink;
        final View anchorView = commissionHolder != null ? commissionHolder.anchorView : null;
        final CommentProvider commissionInfo = commissionHolder != null ? commissionHolder.commissionInfo : null;
        commissionContent.setText(shareContent);
        // The link string is rendered as HTML into the title view, so markup in it is shown
        // formatted.
        commissionTitle.setText(Html.fromHtml(shareLink));
        this.mShareCommissionHelper.applyCommissionIcon(getContext(), title, shareProfit, tvCommissionIcon);
        // The strings, anchor view and commission info are read into locals at bind time, so
        // reassigning fields on the attach data later does not affect this click.
        this.mSuccCommissionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommentSuccHolder1.this.mShareCommissionHelper.startCommissionShare(CommentSuccHolder1.this.getContext(), shareProfit, commissionInfo, title, true, anchorView, null, null);
            }
        });
    }
}
