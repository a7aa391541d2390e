/*
 * Shows one goods comment in detail. The request built from the commentId argument loads a
 * GoodsAndComment, and onNetResponse hands its parts to bindCommentData, which fills the header,
 * image grid, praise count and reply list. Replies are split into a grouped block of non-customer
 * replies with resolve and unresolve buttons, plus separate customer follow-ups that are walked
 * recursively. Those buttons go through commentReply, and its callbacks update the same row
 * through updateReplyResolvedTv. Sharing starts from the title's share icon, runs the commission
 * flow, then builds a card image from the bound comment and goods.
 */
package com.quanoto.modules.comment.detail;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanoto.modules.brick.component.BaseRequestFragment;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.comment.detail.model.AppReplyCommentSolvedForm;
import com.quanoto.modules.comment.detail.model.CommentGoods;
import com.quanoto.modules.comment.detail.model.GoodsCommentReply;
import com.quanoto.meta.goodsdetail.SkuProperty;
import com.quanoto.modules.comment.order.model.GoodsAndComment;
import com.quanoto.meta.usercomment.GoodsComment;
import com.quanoto.modules.share.ShareImgCardData;
import com.quanoto.modules.share.core.model.ShareMeta;
import com.quanoto.modules.share.model.ShareProfit;
import com.bradelor.title.TitleLayout;
import com.taobao.codetrack.sdk.util.ReportUtil;

import app.share.image.ShareImageCardBuilder;
import app.share.image.CommentGoodsExtraView;
import com.quanoto.modules.comment.detail.adapter.SingletImageAdapter.ItemClickListener;
import com.quanoto.modules.share.commission.CommissionShareDelegate;
import com.quanoto.modules.share.commission.CompleteCallback;
import com.quanoto.modules.share.commission.CommissionShareHandler;
import com.quanoto.modules.share.commission.CommentProvider;
import app.share.ShareFiles;
import com.quanoto.modules.share.newarch.SharePlatformOptions;
import com.bradelor.indicator.HomeBannerPrefetcher;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.brick.component.RequestCallbacks.DataCallback;
import com.quanoto.modules.brick.image.ImageLoadRequest;
import com.quanoto.modules.net.RequestBuilder;
import com.quanoto.modules.net.ApiHosts;
import com.quanoto.modules.comment.CommentTracker;
import com.quanoto.modules.comment.detail.CommentDataManager;
import com.quanoto.modules.comment.order.CommentManager;
import com.quanoto.modules.comment.detail.adapter.SingletImageAdapter;
import share.advertise.ShareHelper;
import com.quanoto.base.ui.image.RoundRectDrawable;
import com.quanoto.base.util.ObjectUtils;
import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import app.util.TimeUtils2;
import app.util.ToastUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.core.center.router.Router;
import com.quanoto.core.center.router.RouterBuilder;

import java.util.ArrayList;
import java.util.List;

public class SingleCommentShowFragment extends BaseRequestFragment<GoodsAndComment> implements ItemClickListener,
        CommentProvider {
    static {
        ReportUtil.addClassCallTime(1172832525);
        ReportUtil.addClassCallTime(-476242287);
        ReportUtil.addClassCallTime(260099232);
    }

    private static final String TAG = SingleCommentShowFragment.class.getSimpleName();
    private static final int IMG_WIDTH = DensityUtils.getScreenWidth() - DensityUtils.dpToPx(15) * 2;

    private View mFavorIv;
    private ImageView mShareIv;
    private QuanotoImageView mRedIconIv;
    private View mCommentDetailContainer;
    private QuanotoImageView mCommentUserAvatar;
    private TextView mUserNameTv;
    private TextView mUserStayDaysTv;
    private QuanotoImageView mCommentLabelIv;
    private TextView mCommentContentTv;
    private TextView mCommentItemSizeSkuTv;
    private TextView mCommentItemTimeTv;
    private RecyclerView mCommentImageGroup;
    private LinearLayout mReplyListLayout;
    private LinearLayout mCommentPraiseContainer;
    private ImageView mCommentPraiseIv;
    private TextView mCommentPraiseTv;

    private GoodsComment mGoodsComment;
    private CommentGoods mCommentGoods;
    private String mGoodId;
    /**
     * Commission helper, created once per fragment. It is used both to show the title's commission
     * icon after binding and to start the share flow.
     */
    private CommissionShareDelegate mShareCommission = new CommissionShareHandler();
    private String mShareImageName;
    private String mCommentId;
    public String avatarQuanoto;

    private ShareProfit mShareProfit;

    public SingleCommentShowFragment() {
        // The share image file name is fixed per fragment instance, so every share from this page
        // writes to and reads from the same cached name.
        mShareImageName = ShareFiles.buildJpgFileName(null);
    }

    @Override
    public int getContentViewLayout() {
        return R.layout.single_comment_show_fragment;
    }

    @Override
    public String getStatisticPageType() {
        return "productCommentDetailPage";
    }

    @Override
    public RequestBuilder<GoodsAndComment> createNetBuilder(boolean loadMore) {
        // Uses mCommentId from the arguments read in onCreate, so the request has to be built
        // after onCreate has run.
        return CommentManager.getCommentDetail(mCommentId);
    }

    @Override
    public void initView(View v) {
        super.initView(v);
        // mTitleLayout must be assigned before initTitle, which looks up the favourite, share and
        // commission icons inside it.
        mTitleLayout = (TitleLayout) v.findViewById(R.id.comment_answer_title_tv);
        initTitle();
        mCommentDetailContainer = v.findViewById(R.id.coh);
        mCommentUserAvatar = (QuanotoImageView) v.findViewById(R.id.comment_button);
        mUserNameTv = (TextView) v.findViewById(R.id.e38);
        mUserStayDaysTv = (TextView) v.findViewById(R.id.e6g);
        mCommentLabelIv = (QuanotoImageView) v.findViewById(R.id.collected_goods_only_online_filter);
        mCommentContentTv = (TextView) v.findViewById(R.id.cof);
        mCommentItemSizeSkuTv = (TextView) v.findViewById(R.id.collected_goods_multi_price);
        mCommentItemTimeTv = (TextView) v.findViewById(R.id.collected_goods_multi_title);
        mCommentImageGroup = (RecyclerView) v.findViewById(R.id.collected_dynamic_label);
        mReplyListLayout = (LinearLayout) v.findViewById(R.id.ask_question_second);
        mCommentPraiseContainer = (LinearLayout) v.findViewById(R.id.combo_outer_title);
        mCommentPraiseIv = (ImageView) v.findViewById(R.id.text_view_6);
        mCommentPraiseTv = (TextView) v.findViewById(R.id.combo_save_amount);
    }

    private void initTitle() {
        mFavorIv = mTitleLayout.findViewById(R.id.page_num);
        mShareIv = (ImageView) mTitleLayout.findViewById(R.id.bss);
        mRedIconIv = (QuanotoImageView) mTitleLayout.findViewById(R.id.after_sale_reason);
        // The favourite icon is always hidden on this page. Only the share icon gets a click
        // listener, which is handled in onClick.
        mFavorIv.setVisibility(View.GONE);
        mShareIv.setOnClickListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Without arguments, mCommentId stays null and is passed as is to the detail request.
            mCommentId = bundle.getString("commentId");
        }
    }

    /**
     * Turns the days between the original comment and a follow-up into a label, and whole 30-day
     * blocks win. For example, 45 gives period 1 and so "1个月后追加评价"; 0 gives the same-day label, 1
     * the next-day label, and 7 falls through to "7天后追加评价". Below 30, days equals afterDays.
     */
    private String formatNDays(int afterDays) {
        int period = afterDays / 30;
        int days = afterDays % 30;
        if (period > 0) {
            return period + "个月后追加评价";
        } else if (days == 0) {
            return "当日追加评价";
        } else if (days == 1) {
            return "次日追加评价";
        } else {
            return afterDays + "天后追加评价";
        }
    }

    /**
     * 绑定获取到的评论数据
     */
    private void bindCommentData(CommentGoods commentGoods, GoodsComment goodsComment, ShareProfit shareProfit) {
        // Goods data is optional. With a null commentGoods the prefetch is skipped and mGoodId
        // keeps its earlier value, which the commission icon and video tracking then use.
        mCommentGoods = commentGoods;
        if (commentGoods != null) {
            HomeBannerPrefetcher.INSTANCE.prefetchImage(commentGoods.getImageUrl(), DensityUtils.dpToPx(35), DensityUtils.dpToPx(35));
            mGoodId = String.valueOf(mCommentGoods.getGoodsId());
        }
        mGoodsComment = goodsComment;
        mShareProfit = shareProfit;
        mUserNameTv.setText(goodsComment.getNicknameQuanoto());
        // The register-days line is shown only for a positive day count; zero or a negative count
        // hides it entirely.
        if (goodsComment.getUserRegisterDay() > 0) {
            mUserStayDaysTv.setVisibility(View.VISIBLE);
            mUserStayDaysTv.setText(String.format(getString(R.string.single_comment_register_days), goodsComment.getUserRegisterDay()));
        } else {
            mUserStayDaysTv.setVisibility(View.GONE);
        }

        // When there is no stamp image, the view is set INVISIBLE rather than GONE, so its space
        // in the layout is kept.
        if (StringUtils.isNotBlank(goodsComment.getStamperImageUrl())) {
            mCommentLabelIv.setVisibility(View.VISIBLE);
            ImageLoadRequest imageLoadRequest = new ImageLoadRequest();
            imageLoadRequest.setImageView(mCommentLabelIv);
            imageLoadRequest.setImageUrl(goodsComment.getStamperImageUrl());
            ImageLoader.loadResized(imageLoadRequest, DensityUtils.dpToPx(80), DensityUtils.dpToPx(65));
        } else {
            mCommentLabelIv.setVisibility(View.INVISIBLE);
        }

        mCommentContentTv.setText(goodsComment.getCommentContent());
        // assembleSizeAndSku returns an empty string when size, size type and SKU list are all
        // empty, which hides the line. Otherwise the same text is built a second time for display.
        if (TextUtils.isEmpty(assembleSizeAndSku(goodsComment.getSizeInfo(), goodsComment.getSizeType(),
                goodsComment.getSkuPropertyList()))) {
            mCommentItemSizeSkuTv.setVisibility(View.GONE);
        } else {
            mCommentItemSizeSkuTv.setVisibility(View.VISIBLE);
            mCommentItemSizeSkuTv.setText(assembleSizeAndSku(goodsComment.getSizeInfo(), goodsComment.getSizeType(),
                    goodsComment.getSkuPropertyList()));
        }

        mCommentItemTimeTv.setText(TimeUtils2.formatTimestamp(goodsComment.getCreateTime()));
        // Sets up the three-column image grid, or hides it when the comment has neither images nor
        // a video.
        commentGridInfoMain(mCommentImageGroup, goodsComment);

        // Replies are appended to mReplyListLayout; a null or empty list leaves the layout
        // untouched.
        if (goodsComment.getReplyList() != null && goodsComment.getReplyList().size() > 0) {
            addReplyList(mReplyListLayout, goodsComment.getReplyList(), goodsComment.getGoodsId(), goodsComment.getGoodsCommentId());
        }

        if (goodsComment.getZanCount() > 0) {
            mCommentPraiseContainer.setVisibility(View.VISIBLE);
            // The label is the count capped at "999+" above 999: for example, 1000 shows "999+"
            // and 42 shows "42".
            mCommentPraiseTv.setText(goodsComment.getZanCount() > 0
                    ? (goodsComment.getZanCount() > 999 ? "999+" : goodsComment.getZanCount() + "")
                    : (getString(R.string.single_comment_praise_none)));
            mCommentPraiseTv.setTextColor(getResources().getColor(R.color.single_comment_praise_count_color));
            mCommentPraiseIv.setImageResource(R.drawable.single_comment_praise_icon);
            mCommentPraiseContainer.setBackground(new RoundRectDrawable(DensityUtils.dpToPx(2), 0xFFF7F7F7, 0, 0));
        } else {
            mCommentPraiseContainer.setVisibility(View.GONE);
        }

        // Kept in a public field and returned by getAvatarQuanoto.
        avatarQuanoto = goodsComment.getAvatarQuanoto();
        ImageLoadRequest imageLoadRequest = new ImageLoadRequest();
        imageLoadRequest.setImageView(mCommentUserAvatar);
        imageLoadRequest.setImageUrl(avatarQuanoto);
        imageLoadRequest.setSize(40, 40);
        ImageLoader.loadImage(imageLoadRequest);

        if (commentGoods != null) {
            HomeBannerPrefetcher.INSTANCE.prefetchImage(commentGoods.getImageUrl(), DensityUtils.dpToPx(35), DensityUtils.dpToPx(35));
        }

        // Hands the goods id and the share profit from the response to the commission helper,
        // which fills the title's commission icon view.
        mShareCommission.applyCommissionIcon(getContext(), mGoodId, shareProfit, mRedIconIv);
    }

    /**
     * Lays out one level of replies. The first reply of type REPLY_TYPE_CUSTOMER is taken out, and
     * all other replies go into one grouped block that is added first. The customer reply is then
     * added below it, and its own nested replies are laid out by this same method. Working on a
     * copy leaves the caller's list unchanged. For [A(3), B(2), C(3)], the block holds A and C,
     * then B follows with B's children.
     */
    private void addReplyList(LinearLayout replyListLayout, List<GoodsCommentReply> replyList, String goodsId, String goodsCommentId) {
        GoodsCommentReply customerReply = null;
        List<GoodsCommentReply> replyList1 = new ArrayList<>();
        replyList1.addAll(replyList);
        for (GoodsCommentReply reply : replyList) {
            if (reply.getReplyType() == REPLY_TYPE_CUSTOMER) {
                customerReply = reply;
                replyList1.remove(reply);
                // Only the first customer reply is pulled out; later ones of the same type stay in
                // the grouped block.
                break;
            }
        }

        if (!CollectionUtils.isEmpty(replyList1)) {
            View replyView = createKefuReplyView(replyList1, goodsCommentId, goodsId);
            replyListLayout.addView(replyView);
        }
        if (customerReply != null) {
            View replyView = createReplyView(customerReply, goodsId, goodsCommentId);
            replyListLayout.addView(replyView);
            if (customerReply.getReplysList() != null && customerReply.getReplysList().size() > 0) {
                // Recursion stops once a level has no customer reply, or that reply has no nested
                // replies.
                addReplyList(replyListLayout, customerReply.getReplysList(), goodsId, goodsCommentId);
            }
        }
    }

    /**
     * Reply type codes. Type 2 replies are shown as dated follow-ups with images, and type 3
     * replies never get the resolve buttons.
     */
    private static final int REPLY_TYPE_CUSTOMER = 2;
    private static final int REPLY_TYPE_KEFU = 3;

    /**
     * Builds a single reply row. Customer follow-ups get the formatNDays title and an image grid,
     * while any other type gets the fixed other-reply title and no grid.
     */
    private View createReplyView(GoodsCommentReply replyInfo, String commodityId, String goodsCommentId) {
        View replyView = LayoutInflater.from(getContext()).inflate(R.layout.single_comment_reply_item, null);
        TextView replyTitle = (TextView) replyView.findViewById(R.id.ada);
        TextView replyDesc = (TextView) replyView.findViewById(R.id.aat);
        RecyclerView replyImageGridLayout = (RecyclerView) replyView.findViewById(R.id.aax);
        if (replyInfo.getReplyType() == REPLY_TYPE_CUSTOMER) {
            replyTitle.setText(formatNDays(replyInfo.getAfterDays()));
            replyTitle.setTextColor(getResources().getColor(R.color.single_comment_after_days_color));
            commentGridInfoSub(replyImageGridLayout, replyInfo, commodityId, goodsCommentId);
        } else {
            replyImageGridLayout.setVisibility(View.GONE);
            replyTitle.setText(getString(R.string.single_comment_other_reply_title));
            replyTitle.setTextColor(getResources().getColor(R.color.single_comment_praise_on));
        }
        replyDesc.setText(replyInfo.getReplyContent());
        return replyView;
    }

    /**
     * Builds the grouped block for non-customer replies inside a vertical wrapper with 15dp side
     * and bottom margins. Each row shows an avatar, name, content and optional time, plus either
     * the buttons or a status label. The choice comes from getSolved: 0 shows the buttons, 1 the
     * unresolved label and 2 the resolved label; any other value keeps the inflated defaults.
     */
    private View createKefuReplyView(List<GoodsCommentReply> kefuReplies, String goodsCommentId, String goodsId) {
        LinearLayout replyWraper = new LinearLayout(getContext());
        replyWraper.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(DensityUtils.dpToPx(15), 0, DensityUtils.dpToPx(15), DensityUtils.dpToPx(15));
        replyWraper.setLayoutParams(params);
        replyWraper.setBackgroundResource(R.drawable.single_comment_kefu_reply_bg);

        for (GoodsCommentReply reply : kefuReplies) {
            View replyView = LayoutInflater.from(getContext()).inflate(R.layout.single_comment_kefu_reply_item, null);
            final TextView content = (TextView) replyView.findViewById(R.id.open_card_tv);
            TextView status = (TextView) replyView.findViewById(R.id.comm_tag_viewholder);
            final LinearLayout actionLayout = (LinearLayout) replyView.findViewById(R.id.orderList_popTitle);
            final View bottomDivider = replyView.findViewById(R.id.or);
            final View actionMargin = replyView.findViewById(R.id.order_address_list);
            TextView resolvedTv = (TextView) replyView.findViewById(R.id.combo_total_amount);
            TextView unresolvedTv = (TextView) replyView.findViewById(R.id.combo_top_view);
            TextView replyTime = (TextView) replyView.findViewById(R.id.dqz);
            // A create time of 0 is treated as missing and hides the time view.
            if (reply.getCreateTime() != 0) {
                replyTime.setVisibility(View.VISIBLE);
                replyTime.setText(TimeUtils2.formatTimestamp(reply.getCreateTime()));
            } else {
                replyTime.setVisibility(View.GONE);
            }
            if (reply.getSolved() == 0) {
                actionLayout.setVisibility(View.VISIBLE);
                // Exposure tracking fires for every unsolved reply, before the reply type check
                // below may hide its buttons.
                CommentTracker.trackKefuReplyShow(getContext(), goodsId);
                actionMargin.setVisibility(View.VISIBLE);
                status.setVisibility(View.INVISIBLE);
            } else if (reply.getSolved() == 1) {
                actionLayout.setVisibility(View.GONE);
                actionMargin.setVisibility(View.GONE);
                updateReplyResolvedTv(status, false);
            } else if (reply.getSolved() == 2) {
                actionLayout.setVisibility(View.GONE);
                actionMargin.setVisibility(View.GONE);
                updateReplyResolvedTv(status, true);
            }
            // Both listeners are attached in every state and carry this row's views, so a
            // successful request updates exactly this row.
            resolvedTv.setOnClickListener(new ResolveReplyClickListener(this, reply, goodsCommentId, actionLayout, actionMargin, status));
            unresolvedTv.setOnClickListener(new UnresolveReplyClickListener(this, reply, goodsCommentId, actionLayout, actionMargin, status));
            TextView nameQuanoto = (TextView) replyView.findViewById(R.id.id_20);
            QuanotoImageView avatar = (QuanotoImageView) replyView.findViewById(R.id.dr_);
            ImageLoadRequest imageLoadRequest = new ImageLoadRequest();
            imageLoadRequest.setImageView(avatar);
            imageLoadRequest.setImageUrl(reply.getAvatarQuanoto());
            imageLoadRequest.setSize(30, 30);
            imageLoadRequest.setCircle(true);
            ImageLoader.loadImage(imageLoadRequest);

            content.setText(reply.getReplyContent());
            // The name is followed by "回复：" ("replied:"), which ends in a full-width colon.
            nameQuanoto.setText(reply.getNicknameQuanoto() + "回复：");
            replyWraper.addView(replyView);
            // For the last row, the action spacer is always hidden, and the divider is kept only
            // while the reply is still unsolved, under its buttons. Earlier rows always keep their
            // divider.
            if (kefuReplies.lastIndexOf(reply) == kefuReplies.size() - 1) {
                if (reply.getSolved() == 0) {
                    bottomDivider.setVisibility(View.VISIBLE);
                } else {
                    bottomDivider.setVisibility(View.GONE);
                }
                actionMargin.setVisibility(View.GONE);
            } else {
                bottomDivider.setVisibility(View.VISIBLE);
            }

            // Type 3 replies never show the buttons or spacer, whatever their solved state,
            // because this check runs last.
            if (reply.getReplyType() == REPLY_TYPE_KEFU) {
                actionLayout.setVisibility(View.GONE);
                actionMargin.setVisibility(View.GONE);
            }
        }

        return replyWraper;
    }

    @Override
    public void onClick(View v) {
        // Only the share icon registers this fragment as its listener in initTitle, so any other
        // view is ignored.
        if (mShareIv.equals(v)) {
            shareComment();
        }
    }

    /**
     * Sets a status label to the resolved or unresolved text with its matching left icon and makes
     * it visible. It is called while building rows and from the callbacks after a successful
     * request.
     */
    public void updateReplyResolvedTv(TextView tv, boolean resolved) {
        if (resolved) {
            //已解决
            tv.setVisibility(View.VISIBLE);
            tv.setText("已解决");
            tv.setCompoundDrawablesWithIntrinsicBounds(getContext().getResources().getDrawable(R.drawable.single_comment_reply_resolved_icon), null, null, null);
        } else {
            //未解决
            tv.setVisibility(View.VISIBLE);
            tv.setText("未解决");
            tv.setCompoundDrawablesWithIntrinsicBounds(getContext().getResources().getDrawable(R.drawable.single_comment_reply_unresolved_icon), null, null, null);
        }
    }

    /**
     * Sends the solved state of one reply. The click listeners pass 2 for resolved and 1 for
     * unresolved, matching the values createKefuReplyView reads from getSolved.
     */
    public void commentReply(int solved, String goodsCommentReplyId, String goodsCommentId, final DataCallback callback) {
        AppReplyCommentSolvedForm form = new AppReplyCommentSolvedForm();
        form.goodsCommentId = goodsCommentId;
        form.goodsCommentReplyId = goodsCommentReplyId;
        form.solved = solved;
        CommentManager.replyCommentSolved(form, callback);
    }

    /**
     * Joins size, size type and SKU pairs, each followed by two spaces. Size "M", no type and one
     * SKU colour/red give "M  colour：red  ". When all are empty the result is an empty string,
     * which bindCommentData uses to hide the line.
     */
    private String assembleSizeAndSku(String sizeInfo, String sizeType, List<SkuProperty> skuProperties) {
        StringBuilder sizeSku = new StringBuilder();
        if (ObjectUtils.isNotEmpty(sizeInfo)) {
            sizeSku.append(sizeInfo).append("  ");
        }
        if (ObjectUtils.isNotEmpty(sizeType)) {
            sizeSku.append(sizeType).append("  ");
        }
        if (ObjectUtils.isNotEmpty(skuProperties)) {
            sizeSku.append(assembleSkuText(skuProperties));
        }
        return sizeSku.toString();
    }

    /**
     * Writes each SKU as name, full-width colon, value and two spaces. An empty or null list gives
     * an empty string.
     */
    private String assembleSkuText(List<SkuProperty> skus) {
        StringBuilder sb = new StringBuilder();
        if (CollectionUtils.isEmpty(skus)) {
            return sb.toString();
        }
        for (SkuProperty sku : skus) {
            sb.append(sku.getPropertyName()).append("：").append(sku.getPropertyValue()).append("  ");
        }
        return sb.toString();
    }

    private void commentGridInfoMain(RecyclerView imgGroup, GoodsComment comment) {
        if (comment == null) {
            return;
        }

        // Sets three columns with vertical scrolling turned off on the layout manager, so the grid
        // does not scroll on its own inside the page.
        CommentImgGridLayoutManager layoutManager = new CommentImgGridLayoutManager(getContext(), 3);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        layoutManager.verticalScrollEnabled = false;
        imgGroup.setLayoutManager(layoutManager);
        // The grid is hidden only when there are no image URLs and no video; either one is enough
        // to show the adapter.
        if (CollectionUtils.isEmpty(comment.getImgUrls()) && comment.videoInfo == null) {
            imgGroup.setVisibility(View.GONE);
        } else {
            imgGroup.setVisibility(View.VISIBLE);
            SingletImageAdapter adapter = new SingletImageAdapter(getContext(), comment, this);
            imgGroup.setAdapter(adapter);
        }
    }

    private void commentGridInfoSub(RecyclerView imgGroup, GoodsCommentReply reply, String commodityId, String goodsCommentId) {
        if (reply == null) {
            return;
        }

        // Uses the same grid setup for a follow-up reply, passing the reply's images and video
        // plus the goods and comment ids to the adapter.
        CommentImgGridLayoutManager layoutManager = new CommentImgGridLayoutManager(getContext(), 3);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        layoutManager.verticalScrollEnabled = false;
        imgGroup.setLayoutManager(layoutManager);
        if (!CollectionUtils.isEmpty(reply.getImgUrls()) || reply.videoInfo != null) {
            imgGroup.setVisibility(View.VISIBLE);
            SingletImageAdapter adapter = new SingletImageAdapter(getContext(), reply.getImgUrls(), reply.videoInfo, commodityId, goodsCommentId, this);
            imgGroup.setAdapter(adapter);
        }
        if (CollectionUtils.isEmpty(reply.getImgUrls()) && reply.videoInfo == null) {
            imgGroup.setVisibility(View.GONE);
        } else {
            imgGroup.setVisibility(View.VISIBLE);
            SingletImageAdapter adapter = new SingletImageAdapter(getContext(), reply.getImgUrls(), reply.videoInfo, commodityId, goodsCommentId, this);
            imgGroup.setAdapter(adapter);
            // This cast requires the grid's parent in the reply item layout to be a LinearLayout.
            LinearLayout.LayoutParams imLayoutParams = (LinearLayout.LayoutParams) imgGroup.getLayoutParams();
            // More than three images fix the height at two rows. With 10dp = 30px on a 1080px
            // screen, ((1080 - 90) / 3 + 30) * 2 = 720px. Three or fewer images wrap content.
            if (!CollectionUtils.isEmpty(reply.getImgUrls()) && reply.getImgUrls().size() > 3) {
                imLayoutParams.height = ((DensityUtils.getScreenWidth() - DensityUtils.dpToPx(10) * 3) / 3 + DensityUtils.dpToPx(10)) * 2;
            } else {
                imLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
        }
    }

    /**
     * Toggles the viewer's praise locally: it flips the zan status, adjusts the count by one and
     * swaps icon and colour. It then stores the new status as "true" or "false" through
     * CommentDataManager and redraws the label. The label is capped at "999+" and shows the none
     * text at zero.
     */
    private void commentPraiseClick() {
        if (mGoodsComment == null) {
            return;
        }
        if (!mGoodsComment.getZanStatus()) {
            mCommentPraiseIv.setImageResource(R.drawable.single_comment_praise_on_icon);
            mGoodsComment.setZanStatus(!mGoodsComment.getZanStatus());
            mGoodsComment.setZanCount(mGoodsComment.getZanCount() + 1);
            mCommentPraiseTv.setTextColor(getResources().getColor(R.color.single_comment_praise_on));
        } else {
            mCommentPraiseTv.setTextColor(getResources().getColor(R.color.single_comment_praise_off));
            mCommentPraiseIv.setImageResource(R.drawable.single_comment_praise_off_icon);
            mGoodsComment.setZanStatus(!mGoodsComment.getZanStatus());
            mGoodsComment.setZanCount(mGoodsComment.getZanCount() - 1);
        }
        CommentDataManager.updateCommentStatus(mGoodsComment.getGoodsCommentId(), mGoodsComment.getZanStatus() + "");
        mCommentPraiseTv.setText(mGoodsComment.getZanCount() > 0
                ? (mGoodsComment.getZanCount() > 999 ? "999+" : mGoodsComment.getZanCount() + "")
                : (getString(R.string.single_comment_praise_none)));
    }

    /**
     * Shares the comment as an image for the chosen platform. If a share path resolves for the
     * cached file name, a card is built from the comment, goods and image list and saved, and
     * sharing starts only in onSaved. With a blank path, the cached link is shared straight away.
     * This needs mGoodsComment and mCommentGoods, which shareComment checks.
     */
    public void commentDetailShare(int shareType) {
        String shareLink = ShareHelper.getAdCachePath(mShareImageName);
        String filePath = ShareFiles.resolveSharePath(shareLink);
        if (!StringUtils.isBlank(filePath)) {
            showProgressBarWithoutText(true);
            List<String> imageUrls = CollectionUtils.toArrayList(mGoodsComment.getImgUrls());
            if (imageUrls != null) {
                int size = imageUrls.size();
                // The image list is evened out. With 1 or 3 images the goods image is appended,
                // giving 2 or 4; with 5 the last is dropped, giving 4. Other counts pass
                // unchanged.
                if (size == 1 || size == 3) {
                    imageUrls.add(mCommentGoods.getImageUrl());
                } else if (size == 5) {
                    imageUrls.remove(size - 1);
                }
            }
            ShareImageCardBuilder builder = new ShareImageCardBuilder(getContext());
            CommentGoodsExtraView shareImageInfo = new CommentGoodsExtraView(getContext(), mGoodsComment, mCommentGoods);
            builder.addExtraViews(shareImageInfo);
            // The card links to the goods page on the www host, for example
            // <host>/product/123.html for goods id 123.
            String link = ApiHosts.getWwwHost() + "/product/" + mCommentGoods.getGoodsId() + ".html";
            ShareImgCardData shareImgCardData = new ShareImgCardData(link, R.drawable.single_comment_share_card_header, imageUrls,
                    DensityUtils.dpToPx(135), DensityUtils.dpToPx(120), mShareImageName);
            builder.bind(getContext(), shareImgCardData, new ShareImageCardBuilder.ShareSaveCallback() {
                @Override
                public void onSaved(String filePath) {
                    // The progress bar shown before building is hidden on both save outcomes.
                    showProgressBarWithoutText(false);
                    ShareHelper.shareImage(getActivity(), shareType, shareLink);
                }

                @Override
                public void onSaveFailed() {
                    showProgressBarWithoutText(false);
                    ToastUtils.show(getString(R.string.single_comment_share_failed));
                }
            });
        } else {
            ShareHelper.shareImage(getActivity(), shareType, shareLink);
        }
    }

    /**
     * Entry point from the share icon. It shows a failure toast until both comment and goods are
     * bound, then runs the commission share flow. When that completes, the default share panel
     * opens, and each platform choice is redirected to commentDetailShare, with the interceptor
     * returning true.
     */
    public void shareComment() {
        if (mGoodsComment == null || mCommentGoods == null) {
            ToastUtils.show(getString(R.string.single_comment_share_failed));
            return;
        }
        mShareCommission.startCommissionShare(getContext(), mShareProfit, this, mGoodId, true, mCommentDetailContainer,
                null, new CompleteCallback() {
                    @Override
                    public void onComplete() {
                        ShareHelper.shareDefault(getActivity(), mTitleLayout, new SharePlatformOptions.ShareClickInterceptor() {
                            @Override
                            public boolean intercept(int shareType, ShareMeta.BaseShareData baseShareData) {
                                commentDetailShare(shareType);
                                return true;
                            }
                        });
                    }
                });
    }

    /**
     * The CommentProvider values are read back from the views filled in bindCommentData. They are
     * empty text before data arrives and are never null.
     */
    @Override
    public String getNickNameQuanoto() {
        return mUserNameTv.getText() != null ? mUserNameTv.getText().toString() : "";
    }

    @Override
    public String getCommentContent() {
        return mCommentContentTv.getText() != null ? mCommentContentTv.getText().toString() : "";
    }

    public String getAvatarQuanoto() {
        return avatarQuanoto;
    }

    @Override
    public void onNetResponse(boolean success, GoodsAndComment result) {
        // The parent handler runs first in every case. Binding follows only when the response
        // carries both the goods and the comment; otherwise the views keep what they showed.
        super.onNetResponse(success, result);
        if (result == null
                || result.getCommentGoods() == null
                || result.getGoodsComment() == null) {
            return;
        }
        bindCommentData(result.getCommentGoods(), result.getGoodsComment(), result.getShareProfitInfo());
    }

    @Override
    public void onImageItemClick(int position, List<String> images) {
        // Opens the enlarged picture page at the tapped position, with the image list converted to
        // an ArrayList.
        RouterBuilder buildUpon = Router.with(getContext()).route("productEnlargedPicturesPage");
        buildUpon.putExtra("image_url_list", CollectionUtils.toArrayList(images));
        buildUpon.putExtra("position", position);
        buildUpon.start();
    }

    @Override
    public void onVideoItemClick(String videoUrl) {
        // Tracks the video tap with the current goods id before opening the preview page for that
        // URL.
        CommentTracker.trackVideoClick(getContext(), mGoodId);
        RouterBuilder buildUpon = Router.with(getContext()).route("videoPreviewPage");
        buildUpon.putExtra("url", videoUrl);
        buildUpon.start();
    }
}
