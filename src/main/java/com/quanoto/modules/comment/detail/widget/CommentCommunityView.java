/*
 * Shows one seeding comment from CommentCommunityModel as a row of the comment detail list.
 * setData stores the model and the sku string, then fills the user info, VIP badge, follow button,
 * title, body text, like and comment counters and up to three images. Views are looked up once at
 * construction. The click handlers read mCommentCommunityModel when they fire, so they see changes
 * that commentPraiseClick writes back into the model. The body text is measured after layout in a
 * posted runnable, which may collapse it to three lines and ask the adapter to refresh once;
 * liking needs a login, and a login started from here retries the like when it returns.
 */
package com.quanoto.modules.comment.detail.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.quanoto.R;
import com.quanoto.base.ui.layout.FlowHorizontalLayout;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.comment.detail.CommentListActivity;
import com.quanoto.modules.comment.detail.model.CommentCommunityModel;
import com.quanoto.modules.comment.detail.model.CommentGoods;
import com.quanoto.modules.seeding.follow.FollowView;
import com.quanoto.modules.seeding.idea.widget.ThumbLikeImage;
import com.quanoto.modules.statistics.BaseDotBuilder;
import com.taobao.codetrack.sdk.util.ReportUtil;

import app.seeding3.RuleDialogHelper;
import app.seeding3.SeedingUserRepository;
import com.quanoto.modules.brick.component.CallbackHolder;
import com.quanoto.modules.seeding.follow.FollowableUser;
import com.quanoto.modules.seeding.follow.FollowDotListener;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.brick.image.ImageRequest;
import app.modules.biz.comment.detail.adapter.base.CommentDetailAdapter;
import account.AccountService;
import account.ServiceRegistry;
import com.quanoto.base.ui.image.RoundRectDrawable;
import com.quanoto.base.util.collections.CollectionUtils;
import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import app.util.ToastUtils;
import app.activity2.ActivityResultListener;
import com.quanoto.core.center.router.Router;
import com.quanoto.core.center.router.RouterBuilder;

/**
 * 评论详情——种草评论View
 *
 */

public class CommentCommunityView extends RelativeLayout implements View.OnClickListener, FollowDotListener {

    /**
     * Root card found in the inflated layout. onClick compares the clicked id with it to open the
     * report detail page.
     */
    private RelativeLayout mCommentCommunityView;
    private QuanotoImageView mCommentUserAvatar;
    private ImageView mCommentUserAvatarVerify;
    private TextView mUserNameTv;
    private TextView mPersonalStatusTv;
    private FollowView mFocusUserFollowView;

    private TextView mArticleTitleTv;
    public TextView mArticleContentTv;
    /**
     * Made visible by showContent only when the body needs more than three lines.
     */
    public TextView mReadMoreTv;
    private TextView mCommunityLabel;
    private FlowHorizontalLayout mCommunityArticleImageGroup;
    private RelativeLayout mMoreArticleContainer;

    public ThumbLikeImage mPraiseImg;
    public TextView mPraiseTextView;
    private TextView mCommentTv;
    private ImageView mCommentIv;
    private View mCommentContainer;
    private LinearLayout mPraiseContainer;

    /**
     * Model from the last non-null setData call. Like actions update its status and count in
     * place.
     */
    public CommentCommunityModel mCommentCommunityModel;

    private BaseDotBuilder mCommentCommunityDotBuilder;

    /**
     * Sent as the intent_arg_sku_string extra when the more-articles entry routes inside
     * CommentListActivity.
     */
    public String mSkuDataModelStr;
    private View mUserInfoLayout;
    private QuanotoImageView mVipImage;

    /**
     * Set to true once the posted measuring runnable has refreshed the adapter. While it is true,
     * later binds skip that refresh; this class never clears it.
     */
    public boolean isViewUpdate;

    static {
        ReportUtil.addClassCallTime(-59342589);
        ReportUtil.addClassCallTime(-1201612728);
        ReportUtil.addClassCallTime(-390183506);
    }

    public CommentCommunityView(Context context) {
        this(context, null);
    }

    public CommentCommunityView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommentCommunityView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void openVipHomePage(View view) {
        // An empty VIP home link makes a tap on the badge do nothing.
        if (TextUtils.isEmpty(mCommentCommunityModel.getVipHomeLink())) {
            return;
        }
        Router.with(getContext()).url(mCommentCommunityModel.getVipHomeLink()).start();
    }

    private void initView(){
        // The two-argument inflate attaches the layout to this view, so findViewById below
        // searches its children.
        LayoutInflater.from(getContext()).inflate(R.layout.m8, this);
        mCommentCommunityView = (RelativeLayout) findViewById(R.id.abg);
        mCommentCommunityView.setOnClickListener(this);
        mCommentUserAvatar = (QuanotoImageView) findViewById(R.id.ae8);
        mCommentUserAvatarVerify = (ImageView) findViewById(R.id.ae_);
        mUserNameTv = (TextView) findViewById(R.id.ego);
        mPersonalStatusTv = (TextView) findViewById(R.id.crj);
        mFocusUserFollowView = (FollowView) findViewById(R.id.follow_view); // FollowView gives itself this id

        mArticleTitleTv = (TextView) findViewById(R.id.or);
        mArticleContentTv = (TextView) findViewById(R.id.oo);
        mReadMoreTv = (TextView) findViewById(R.id.d05);
        mCommunityLabel = (TextView) findViewById(R.id.af7);
        mCommunityArticleImageGroup = (FlowHorizontalLayout) findViewById(R.id.af6);
        mMoreArticleContainer = (RelativeLayout) findViewById(R.id.af8);

        mPraiseImg = (ThumbLikeImage) findViewById(R.id.adf);
        mPraiseTextView = (TextView) findViewById(R.id.adg);
        mCommentTv = (TextView) findViewById(R.id.abt);
        mCommentIv = (ImageView) findViewById(R.id.abs);
        mCommentContainer = findViewById(R.id.abr);
        mPraiseContainer = (LinearLayout) findViewById(R.id.ade);
        mUserInfoLayout = findViewById(R.id.af9);
        mVipImage = findViewById(R.id.aeg);
    }

    private void setFollowStatus(){
        // Turns off special follow, registers this view to receive the follow dot callbacks, and
        // hands the model itself to the follow view as position 0.
        mFocusUserFollowView.enableSpecialFollow(false);
        mFocusUserFollowView.setFollowListener(this);
        mFocusUserFollowView.setData(mCommentCommunityModel,0);
    }

    private void showContent(final CommentDetailAdapter commentAdapter) {
        // Clears any collapsed state left by an earlier bind before deciding again, because the
        // view can be reused for another model.
        mReadMoreTv.setVisibility(GONE);
        mArticleContentTv.setMaxLines(Integer.MAX_VALUE);
        mArticleContentTv.setEllipsize(null);
        // Blank content hides the text view and returns before measuring, so the adapter refresh
        // below does not happen on this path.
        if(StringUtils.isBlank(mCommentCommunityModel.getCommentContent())){
            mArticleContentTv.setVisibility(GONE);
            return;
        }
        mArticleContentTv.setVisibility(VISIBLE);
        // Newlines become spaces, so the line count measured below comes only from wrapping; for
        // example "a\nb" is shown as "a b".
        final String article = mCommentCommunityModel.getCommentContent().replace("\n", " ");
        mArticleContentTv.setText(article);
        // The line count is only known after layout, so the check runs in a runnable posted to the
        // view.
        mArticleContentTv.post(new Runnable() {
            @Override
            public void run() {
                // More than three lines collapses the text to three with an end ellipsis and shows
                // the read-more label; three or fewer keeps the full text.
                if(mArticleContentTv.getLineCount() > 3){
                    mArticleContentTv.setMaxLines(3);
                    mArticleContentTv.setEllipsize(TextUtils.TruncateAt.END);
                    mReadMoreTv.setVisibility(VISIBLE);
                }
                // The first measurement of each instance notifies the adapter so the list can lay
                // out the row again. A null adapter skips this and leaves the flag false.
                if(commentAdapter != null && !isViewUpdate){
                    commentAdapter.notifyDataSetChanged();
                    isViewUpdate = true;
                }
            }
        });
    }

    private void showImgList() {
        // The group is cleared first, so an empty list leaves no images from an earlier bind.
        mCommunityArticleImageGroup.removeAllViews();
        if(CollectionUtils.isEmpty(mCommentCommunityModel.getImgUrls())) {
            return;
        }

        int commentImageSize = DensityUtils.dpToPx(150f);
        if(mCommentCommunityModel.getImgUrls().size() > 1) {
            // One image is shown at 150dp square. Two or more share the row: screen width minus
            // 15dp margins on both sides and two 5dp gaps, divided by three. For example, a 1080px
            // screen at 3x density gives (1080 - 90 - 30) / 3 = 320px per image.
            commentImageSize = (DensityUtils.getScreenWidth() - DensityUtils.dpToPx(15f) * 2 - DensityUtils.dpToPx(5f) * 2) / 3;
        }

        // Only the first three URLs are shown and the rest are ignored. Each image gets a new view
        // sized to the computed square and is loaded at that size.
        for (int i = 0; i < mCommentCommunityModel.getImgUrls().size() && i < 3 ; i++) {
            QuanotoImageView imageView = new QuanotoImageView(getContext());
            imageView.setLayoutParams(new ViewGroup.MarginLayoutParams(commentImageSize, commentImageSize));
            ImageRequest request = new ImageRequest();
            request.setImageView(imageView);
            request.setUrl(mCommentCommunityModel.getImgUrls().get(i));
            ImageLoader.load(request, commentImageSize, commentImageSize);
            mCommunityArticleImageGroup.addView(imageView);
        }
    }

    private void showPraiseCommentCount() {
        // A count above 999 shows as "999+", and a count of 0 or less shows a string resource
        // instead of a number; for example 1000 gives "999+" and 42 gives "42". The colour and the
        // icon follow the liked flag.
        mPraiseTextView.setText(mCommentCommunityModel.getZanCount() > 0 ? (mCommentCommunityModel.getZanCount() > 999 ? "999+" : ("" + mCommentCommunityModel.getZanCount())) : getContext().getString(R.string.id));
        mPraiseTextView.setTextColor(getContext().getResources().getColor(mCommentCommunityModel.getZanStatus() ? R.color.tj : R.color.tw));
        mPraiseImg.setImageResource(mCommentCommunityModel.getZanStatus() ? R.drawable.avk : R.drawable.avl);

        mPraiseContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A logged-out user is sent to login with request code 1000. The like is sent only
                // if the result comes back with code 1000 and the user is logged in by then, so a
                // cancelled login does nothing.
                if(!ServiceRegistry.getService(AccountService.class).isLogin()){
                    ServiceRegistry.getService(AccountService.class).startLogin(getContext(), null, 1000, new ActivityResultListener() {
                        @Override
                        public void onActivityResult(int requestCode, int resultCode, Intent data) {
                            if (requestCode == 1000 && ServiceRegistry.getService(AccountService.class).isLogin()) {
                                commentPraiseClick();
                            }
                        }
                    });
                }else{
                    commentPraiseClick();
                }
            }
        });

        // Capped the same way as the like count, with the literal "评论" shown when there are no
        // comments.
        mCommentTv.setText(mCommentCommunityModel.getCommentCount() > 0 ?
                (mCommentCommunityModel.getCommentCount() > 999 ? "999+" : ("" + mCommentCommunityModel.getCommentCount())) : "评论");
        mCommentContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the same report detail URL as a card tap, with showComment=1 appended
                // after an ampersand.
                Router.with(getContext()).url(mCommentCommunityModel.getReportDetailPageUrl() + "&showComment=1").start();
            }
        });

    }

    public void commentPraiseClick() {
        final String reportId = mCommentCommunityModel.getReportId();
        // The requested status is the opposite of the current one: 1 to like, 0 to unlike. The
        // model is not changed until the server answers.
        final int status = mCommentCommunityModel.getZanStatus() ? 0 : 1;
        // The JSON callback is wrapped in CallbackHolder.SafeCallback and sent together with the
        // report id and the requested status.
        SeedingUserRepository.likeDiscussion(new CallbackHolder.SafeCallback<Object>(new CallbackHolder.JsonCallback<Object>() {
            @Override
            public void onSuccess(Object data) {
                // On success the flag flips and the count moves by one toward the new state; for
                // example an unliked count of 5 becomes a liked count of 6. The capped label is
                // then redrawn.
                if (!mCommentCommunityModel.getZanStatus()) {
                    mPraiseImg.setImageResource(R.drawable.avk);
                    mCommentCommunityModel.setZanStatus(!mCommentCommunityModel.getZanStatus());
                    mCommentCommunityModel.setZanCount(mCommentCommunityModel.getZanCount() + 1);
                    mPraiseTextView.setTextColor(getContext().getResources().getColor(R.color.tj));
                } else {
                    mPraiseTextView.setTextColor(getContext().getResources().getColor(R.color.tw));
                    mPraiseImg.setImageResource(R.drawable.avl);
                    mCommentCommunityModel.setZanStatus(!mCommentCommunityModel.getZanStatus());
                    mCommentCommunityModel.setZanCount(mCommentCommunityModel.getZanCount() - 1);
                }
                mPraiseTextView.setText(mCommentCommunityModel.getZanCount() > 0 ? (mCommentCommunityModel.getZanCount() > 999 ? "999+" : ("" + mCommentCommunityModel.getZanCount())) : getContext().getString(R.string.id));
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                // A plain failure shows the server message as a toast and leaves the model and the
                // views unchanged.
                ToastUtils.showTextToast(errMsg);
            }

            @Override
            public void onJsonFail(int code, String message, JSONObject redirectInfo) {
                // A failure that carries redirect info is passed to RuleDialogHelper, which shows
                // a rule dialog with the message.
                RuleDialogHelper.getInstance().showRuleDialog(getContext(), message, redirectInfo);
            }

        }), reportId, status);
    }

    @Override
    public void followClickDot(int position, FollowableUser data) {

    }

    @Override
    public void cancelFollowClickDot(int position, FollowableUser data) {
        Message m = Message.obtain();
        m.what = R.id.dez;
        m.obj = "取消关注";
    }

    @Override
    public void specialFollowClickDot(boolean type, int position, FollowableUser data) {

    }

    @Override
    public void giveUpCancelFollowClickDot(int position, FollowableUser data) {
        Message m = Message.obtain();
        m.what = R.id.dez;
        m.obj = "放弃";
    }

    @Override
    public void cancelFollowResponseDot(int position, FollowableUser data) {

    }

    @Override
    public void otherAreaClickDot(int position, FollowableUser data) {
        Message m = Message.obtain();
        m.what = R.id.dez;
        m.obj = "其他区域";
    }

    @Override
    public void onClick(View v) {

        // Clicks that arrive before the first setData are ignored.
        if(mCommentCommunityModel == null){
            return;
        }

        int id  = v.getId();
        // Within this class only the root card is registered with this listener, so this branch
        // handles card taps by opening the report detail page.
        if(R.id.abg == id){
            Router.with(getContext()).url(mCommentCommunityModel.getReportDetailPageUrl()).start();
        }
    }

    public void setData(final CommentCommunityModel data, final CommentDetailAdapter commentAdapter, final CommentGoods commentGoods, final String skuDataModelStr) {
        // A null model returns early, so every view keeps showing the previous bind.
        if(data == null){
            return;
        }

        mSkuDataModelStr = skuDataModelStr;
        // Both fields are stored before any view is filled, because the helpers and click handlers
        // below read these fields rather than the parameters.
        mCommentCommunityModel = data;
        // user name
        mUserNameTv.setText(data.getNicknameQuanoto());
        // vip image
        if (TextUtils.isEmpty(data.getVipImageUrl())) {
            mVipImage.setVisibility(GONE);
        } else {
            ImageRequest imageRequest = new ImageRequest();
            imageRequest.setImageView(mVipImage);
            imageRequest.setUrl(mCommentCommunityModel.getVipImageUrl());
            ImageLoader.load(imageRequest);
            mVipImage.setVisibility(VISIBLE);
        }
        // Listeners are set again on every bind. Each handler reads the current model field, so
        // the latest bind decides where a tap goes.
        mVipImage.setOnClickListener(v -> openVipHomePage(v));
        mUserInfoLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Router.with(getContext()).url(mCommentCommunityModel.getUserCenterUrl()).start();
            }
        });
        // 种草文章跳转
        if(mCommentCommunityModel.isMoreArticle()){
            // The more-articles entry is shown only when the model asks for it. A tap does nothing
            // without commentGoods; inside CommentListActivity it routes to
            // productExperienceListPage with the sku string, and anywhere else to
            // communitySearchPage with the goods title as the query.
            mMoreArticleContainer.setVisibility(VISIBLE);
            mMoreArticleContainer.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(commentGoods == null){
                        return;
                    }
                    if(getContext() instanceof CommentListActivity) {
                        RouterBuilder request = Router.with(getContext()).route("productExperienceListPage");
                        request.putExtra("intent_arg_sku_string", mSkuDataModelStr);
                        request.start();
                    } else {
                        RouterBuilder request = Router.with(getContext()).route("communitySearchPage");
                        request.putExtra("query", commentGoods.getTitle());
                        request.start();
                    }
                }
            });
        }else{
            mMoreArticleContainer.setVisibility(GONE);
        }
        // user description
        if(!StringUtils.isBlank(mCommentCommunityModel.getUserDescription())){
            mPersonalStatusTv.setVisibility(View.VISIBLE);
            mPersonalStatusTv.setText(mCommentCommunityModel.getUserDescription());
        }else{
            mPersonalStatusTv.setVisibility(View.GONE);
        }

        ImageRequest imageRequest = new ImageRequest();
        imageRequest.setImageView(mCommentUserAvatar);
        imageRequest.setUrl(mCommentCommunityModel.getAvatarQuanoto());
        // The avatar is requested at 40 by 40 and cropped to a circle. The verify badge below is
        // shown whenever a verify description exists.
        imageRequest.setSize(40,40);
        imageRequest.setCircle(true);
        ImageLoader.load(imageRequest);

        if (!TextUtils.isEmpty(mCommentCommunityModel.getVerifyDesc())) {
            mCommentUserAvatarVerify.setVisibility(View.VISIBLE);
        } else {
            mCommentUserAvatarVerify.setVisibility(View.GONE);
        }
        //follow status setting
        setFollowStatus();
        // title
        if(!StringUtils.isBlank(mCommentCommunityModel.getNavTitle())){
            mArticleTitleTv.setText(mCommentCommunityModel.getNavTitle());
            mArticleTitleTv.setVisibility(View.VISIBLE);
        }else{
            mArticleTitleTv.setVisibility(View.GONE);
        }

        // showContent runs after the model is stored, because its posted runnable reads the stored
        // model and the text view once layout is done.
        showContent(commentAdapter);
        // The label gets a new rounded background with a 12dp radius in a fixed colour on every
        // bind.
        mCommunityLabel.setBackground(new RoundRectDrawable(DensityUtils.dpToPx(12), Color.parseColor("#FFFFF0F0"), 0, 0));
        showPraiseCommentCount();
        showImgList();
    }

    public void setDotBuilder(BaseDotBuilder commentCommunityDotBuilder){
        this.mCommentCommunityDotBuilder = commentCommunityDotBuilder;
    }
}
