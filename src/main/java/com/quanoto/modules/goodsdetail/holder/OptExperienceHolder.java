/*
 * Renders one experience article card on a goods detail page and lets the viewer like or unlike
 * it. The constructor looks up the child views once, and bindVM fills them from an
 * Article4GoodsDetailPageVo: the author row, title, content, up to three thumbnails, and the like
 * control that setVoteState wires up. A like click checks login and sends the vote through
 * postLike. Only after the server succeeds does the callback change voteStatus and favorNum on the
 * model and call setVoteState again, which swaps the click handler to the opposite action.
 */
package com.quanoto.modules.goodsdetail.holder;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Keep;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.quanoto.R;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.goodsdetail.model.GoodsDetailExperience.Article4GoodsDetailPageVo;
import com.quanoto.modules.seeding.idea.widget.ThumbLikeImage;
import com.quanoto.modules.statistics.track.ExposureItem;
import com.quanoto.modules.statistics.track.ExposureTrack;
import com.taobao.codetrack.sdk.util.ReportUtil;

import app.task.SafeRunnable;
import com.quanoto.modules.net.ResponseParser2;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.net.RequestBuilder;
import com.quanoto.modules.net.ApiHosts;
import account.AccountService;
import account.ServiceRegistry;
import com.quanoto.base.util.collections.CollectionUtils;
import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import com.quanoto.core.center.router.Router;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers this holder for Article4GoodsDetailPageVo items with modelType 1; _InnerType supplies
 * its layout id.
 */
@ItemBinding(model = Article4GoodsDetailPageVo.class, modelType = 1)
public class OptExperienceHolder extends BaseViewHolder<Article4GoodsDetailPageVo> {
    private View mUserContainer;
    private QuanotoImageView mUserIcon;
    private ImageView mDarenSign;
    private TextView mNick;
    private TextView mPersonStatus;

    private ImageView mDarenLabel;
    private TextView mTitle;
    private TextView mContent;

    private View mMoreView;
    private QuanotoImageView[] mImages;

    private TextView mFrom;

    private View mCommentPraiseContainer;
    private ThumbLikeImage mCommentPraiseIv;
    private TextView mCommentPraiseTv;

    static {
        ReportUtil.addClassCallTime(-1000147483);
        ReportUtil.addClassCallTime(1475312516);
    }

    /**
     * Looks up every child view once, so later binds only set content; the casts assume the layout
     * from _InnerType holds views of these types under these ids.
     */
    public OptExperienceHolder(View itemView) {
        super(itemView);
        mUserContainer = itemView.findViewById(R.id.eff);
        mUserIcon = (QuanotoImageView) itemView.findViewById(R.id.efj);
        mDarenSign = (ImageView) itemView.findViewById(R.id.efh);
        mNick = (TextView) itemView.findViewById(R.id.egp);
        mPersonStatus = (TextView) itemView.findViewById(R.id.cq0);

        mDarenLabel = (ImageView) itemView.findViewById(R.id.efg);
        mTitle = (TextView) itemView.findViewById(R.id.e0j);

        mContent = (TextView) itemView.findViewById(R.id.agr);
        mMoreView = itemView.findViewById(R.id.c7z);
        // The array has exactly three slots, matching the loop bound of 3 in bindVM, so a fourth
        // image URL is never shown.
        mImages = new QuanotoImageView[3];
        mImages[0] = (QuanotoImageView) itemView.findViewById(R.id.bf8);
        mImages[1] = (QuanotoImageView) itemView.findViewById(R.id.bf9);
        mImages[2] = (QuanotoImageView) itemView.findViewById(R.id.bf_);

        mFrom = (TextView) itemView.findViewById(R.id.b5r);

        mCommentPraiseContainer = itemView.findViewById(R.id.ade);

        mCommentPraiseIv = (ThumbLikeImage) itemView.findViewById(R.id.adf);
        mCommentPraiseTv = (TextView) itemView.findViewById(R.id.adg);

    }

    @Keep
    public static final class _InnerType implements BaseViewHolder.LayoutIdProvider  {
        static {
            ReportUtil.addClassCallTime(-554742480);
            ReportUtil.addClassCallTime(1912122025);
        }

        @Override
        public int get() {
            return R.layout.so;
        }
    }

    /**
     * Opens the author's page through the router; nothing happens when the author or its jump URL
     * is null or empty.
     */
    private void jumpToUserPage(final Article4GoodsDetailPageVo vo, View view) {
        if (vo.userInfoSimple == null || TextUtils.isEmpty(vo.userInfoSimple.getJumpUrl())) {
            return;
        }
        Router.with(getContext()).toUrl(vo.userInfoSimple.getJumpUrl()).go();
    }


    /**
     * Forwards a whole-card click to the adapter as action 0 at this item's position.
     */
    private void onItemAction(AdapterContext searchAdapter, int pos, View view) {
        sendAction(searchAdapter, pos, 0);
    }

    /**
     * Posts a like or unlike vote for one article to /api/discussion/like on the SP host, with a
     * JSON body of the id and the status, for example {"id":"42","status":1} to like article 42.
     * The raw response text is passed back unparsed, and runnable runs only on success, so a
     * failed request leaves the card's count and state as they were. runnable may be null.
     */
    private static void postLike(final Runnable runnable, String articleId, int voteStatus) {
        final JSONObject jsonObject = new JSONObject();
        jsonObject.put("id", articleId);
        jsonObject.put("status", voteStatus);

        final RequestBuilder<Object> builder = new RequestBuilder<>();
        builder.setHost(ApiHosts.getSpHost());
        builder.setPath("/api/discussion/like");
        builder.setTag(null);

        builder.setParams(jsonObject);

        builder.setParser(new ResponseParser2<Object>() {
            @Override
            public Object parseResponse(String content) throws Exception {
                return content;
            }
        });
        builder.setCallback(new QuanotoRequestEngine.NetCallback<Object>() {
            @Override
            public void onFailure(int code, String msg, Object data) {
            }

            @Override
            public void onSuccess(Object result) {
                if (runnable != null) {
                    runnable.run();
                }
            }
        });
        new QuanotoRequestEngine().post(builder);
    }


    /**
     * Likes the article when a user is logged in; the model and view change only after the server
     * succeeds. Example: favorNum 5 with voteStatus 0 becomes 6 with 1, the count shows 6, and the
     * next click goes to onUnpraiseClick.
     */
    private void onPraiseClick(final Article4GoodsDetailPageVo article, final View newView) {
        if (ServiceRegistry.get(AccountService.class).isLogin()) {
            SafeRunnable onVoteSuccess = new SafeRunnable() {

                @Override
                public void execute() {
                    article.voteStatus = 1;
                    article.favorNum += 1;
                    setVoteState(article);
                }
            };
            postLike(onVoteSuccess, String.valueOf(article.articleId), 1);
        } else {
            // Without a login, this starts the login flow and clicks the same view again on
            // RESULT_OK. Its listener then finds the user logged in and sends the vote, and a
            // cancelled login sends nothing.
            ServiceRegistry.get(AccountService.class).login(getContext(), (requestCode, resultCode, data) -> {
                if (resultCode == Activity.RESULT_OK) {
                    newView.performClick();
                }
            });
        }
    }

    /**
     * Mirrors onPraiseClick but sends status 0. The success callback changes the model only when
     * favorNum is above zero, so a count of 0 never goes negative; in that case voteStatus stays 1
     * and the view is not redrawn.
     */
    private void onUnpraiseClick(final Article4GoodsDetailPageVo article, final View newView) {
        if (ServiceRegistry.get(AccountService.class).isLogin()) {
            SafeRunnable onVoteSuccess = new SafeRunnable() {
                @Override
                public void execute() {
                    if (article.favorNum > 0) {
                        article.voteStatus = 0;
                        article.favorNum -= 1;
                        setVoteState(article);
                    }
                }
            };
            postLike(onVoteSuccess, String.valueOf(article.articleId), 0);
        } else {
            Context context = getContext();
            ServiceRegistry.get(AccountService.class).login(context, (requestCode, resultCode, data) -> {
                if (resultCode == Activity.RESULT_OK) {
                    newView.performClick();
                }
            });
        }
    }

    /**
     * Draws the like count and state, and installs the one click handler that matches them.
     * voteStatus 0 shows the t6 color, the avl icon and a like action; any other value, not just
     * 1, shows p7, avk and an unlike action. It runs on bind and again after each successful vote,
     * so the handler follows the current model.
     */
    public void setVoteState (final Article4GoodsDetailPageVo article) {
        mCommentPraiseContainer.setOnClickListener(null);

        mCommentPraiseTv.setText(String.valueOf(article.favorNum));
        if (article.voteStatus == 0) {
            mCommentPraiseTv.setTextColor(getContext().getResources().getColor(R.color.t6));
            mCommentPraiseIv.setImageResource(R.drawable.avl);

            mCommentPraiseContainer.setOnClickListener((View v) -> {
                onPraiseClick(article, v);
            });
        } else {
            mCommentPraiseTv.setTextColor(getContext().getResources().getColor(R.color.p7));
            mCommentPraiseIv.setImageResource(R.drawable.avk);

            mCommentPraiseContainer.setOnClickListener((View v) -> {
                onUnpraiseClick(article, v);
            });
        }
    }

    /**
     * Describes one exposure of this card. The track id is the article's goodsId, and a single
     * item carries a 1-based position, the fixed zone label and the article's scm info; position 0
     * is reported as "1".
     */
    @Override
    public ExposureTrack bindExposureTrack(Article4GoodsDetailPageVo vo, int position, ExposureTrack exposureTrack) {
        exposureTrack.setActionType("模块曝光");
        exposureTrack.setId(vo.goodsId);
        List<ExposureItem> items = new ArrayList<>();
        ExposureItem exposureItem = new ExposureItem();
        exposureItem.position = String.valueOf(position + 1);
        exposureItem.Zone = "达人心得";
        exposureItem.scm = vo.scmInfo;
        items.add(exposureItem);
        exposureTrack.setExContent(items);
        return exposureTrack;
    }


    /**
     * A null vo returns at once and leaves whatever an earlier bind showed. Otherwise each branch
     * below sets or resets every view it touches, so rebinding this holder to another article
     * leaves no stale author, image or click state.
     */
    @Override
    public void bindVM(final Article4GoodsDetailPageVo vo, final int pos, final AdapterContext searchAdapter) {
        if (vo == null) {
            return;
        }

        if (vo.userInfoSimple != null) {
            mUserIcon.setVisibility(View.VISIBLE);
            // Loads the avatar at 36dp and shows the same drawable as placeholder, error and
            // default image, so a missing or failing photo still shows that drawable.
            ImageRequest imageRequest = new ImageRequest(mUserIcon, vo.userInfoSimple.getProfilePhoto());
            imageRequest.setCircle(true);
            imageRequest.setPlaceholder(R.drawable.bcx);
            imageRequest.setErrorRes(R.drawable.bcx);
            imageRequest.setDefaultImage(R.drawable.bcx);
            ImageLoader.load(imageRequest, DensityUtils.dpToPx(36), DensityUtils.dpToPx(36));

            mNick.setText(vo.userInfoSimple.getNickName());

            if (StringUtils.isNotEmpty(vo.userInfoSimple.getPersonalStatus())) {
                mPersonStatus.setVisibility(View.VISIBLE);
                mPersonStatus.setText(vo.userInfoSimple.getPersonalStatus());
            } else {
                mPersonStatus.setVisibility(View.GONE);
            }

            if (StringUtils.isNotEmpty(vo.userInfoSimple.getVerifyDesc())) {
                mDarenSign.setVisibility(View.VISIBLE);
            } else {
                mDarenSign.setVisibility(View.GONE);
            }

            mUserContainer.setOnClickListener(view -> jumpToUserPage(vo, view));
        } else {
            // With no author, the icon turns INVISIBLE rather than GONE, which keeps its space in
            // the row; the nick is cleared and the author row stops reacting to clicks.
            mUserIcon.setVisibility(View.INVISIBLE);
            mNick.setText(null);
            mPersonStatus.setVisibility(View.GONE);
            mDarenSign.setVisibility(View.GONE);
            mUserContainer.setOnClickListener(null);
        }

        mTitle.setText(TextUtils.isEmpty(vo.title) ? "" : vo.title);

        mContent.setText(!TextUtils.isEmpty(vo.content) ? vo.content : "");

        // Shows one thumbnail per URL, up to three, each loaded at 88dp square. For example, two
        // URLs show slots 0 and 1 and hide slot 2, and a null or empty list hides all three.
        for (int index = 0; index < 3; index++) {
            if (CollectionUtils.isNotEmpty(vo.imgUrls) && vo.imgUrls.size() > index) {
                mImages[index].setVisibility(View.VISIBLE);
                final ImageRequest imageRequest = new ImageRequest();
                imageRequest.setUrl(vo.imgUrls.get(index));
                imageRequest.into(mImages[index]);
                ImageLoader.load(imageRequest, DensityUtils.dpToPx(88), DensityUtils.dpToPx(88));
            } else {
                mImages[index].setVisibility(View.GONE);
            }
        }

        // Must run on every bind because it also replaces the like handler, which captures this
        // vo.
        setVoteState(vo);

        // The whole card forwards clicks as action 0, while clicks on the author row and the like
        // container go to their own listeners.
        itemView.setOnClickListener((View v) -> {
            onItemAction(searchAdapter, pos, v);
        });
    }
}
