/*
 * Binds one GoodsDetailExperience.Article4GoodsDetailPageVo into a list row. bindVM builds the
 * row's whole text column as a sequence of FlatTextLayout paragraphs, queued on one editor and
 * committed with a single apply(). It also shows up to three thumbnails and wires the author, item
 * and like clicks. A like or unlike click requires login and posts the new status to the server;
 * only on success does it change the shared vm and call setVoteState again to redraw.
 * bindExposureTrack reports the row's position for exposure statistics, and _InnerType supplies
 * the layout resource.
 */
package com.quanoto.modules.goodsdetail.holder;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.Keep;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import account.AccountService;
import account.ServiceRegistry;
import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.core.center.router.Router;
import com.quanoto.goodsdetail.R;
import com.quanoto.media.SafeRunnable;
import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.comment.detail.text.view.FlatTextLayout;
import com.quanoto.modules.comment.detail.text.view.LayoutManager;
import com.quanoto.modules.comment.detail.text.view.Paragraph;
import com.quanoto.modules.goodsdetail.model.GoodsDetailExperience;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.net.ApiHosts;
import com.quanoto.modules.net.HttpPoster;
import com.quanoto.modules.net.RequestBuilder;
import com.quanoto.modules.seeding.ResponseParser;
import com.quanoto.modules.seeding.idea.widget.ThumbLikeImage;
import com.quanoto.modules.statistics.track.ExposureItem;
import com.quanoto.modules.statistics.track.ExposureTrack;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers this holder for Article4GoodsDetailPageVo models with modelType 1.
 */
@ItemBinding(model = GoodsDetailExperience.Article4GoodsDetailPageVo.class, modelType = 1)
public class OptExperienceHolder2 extends BaseViewHolder<GoodsDetailExperience.Article4GoodsDetailPageVo> implements GoodsDetailHolder {
    private QuanotoImageView mUserIcon;
    private ImageView mDarenSign;
    private FlatTextLayout mFlatTextLayout;
    private QuanotoImageView[] mImages;

    private ThumbLikeImage mCommentPraiseIv;
    private TextView mCommentPraiseTv;
    private View mCommentPraiseContainer;

    private View mUserContainer;
    /**
     * Pixel insets used only for the author name and status paragraphs, converted once per holder
     * from 45dp and 72dp; the title, content and label paragraphs get no side margins.
     */
    private int leftMargin = DensityUtils.dpToPx(45.0f);
    private int rightMargin = DensityUtils.dpToPx(72.0f);
    /**
     * One manager per holder, attached in the constructor, so every bind of this holder lays out
     * its paragraphs through the same instance.
     */
    private LayoutManager mTextLayoutManager = new LayoutManager();

    public OptExperienceHolder2(View itemView) {
        super(itemView);
        mUserContainer = itemView.findViewById(R.id.user_container);
        mUserIcon = (QuanotoImageView) itemView.findViewById(R.id.user_icon);
        mDarenSign = (ImageView) itemView.findViewById(R.id.user_daren_sign);
        mFlatTextLayout = (FlatTextLayout) itemView.findViewById(R.id.flat_text_layout);
        // Exactly three slots; the image loop in bindVM runs over indexes 0 to 2 and relies on
        // this length.
        mImages = new QuanotoImageView[3];
        mImages[0] = (QuanotoImageView) itemView.findViewById(R.id.image_1);
        mImages[1] = (QuanotoImageView) itemView.findViewById(R.id.image_2);
        mImages[2] = (QuanotoImageView) itemView.findViewById(R.id.image_3);

        // Attached once here so that every later edit() and apply() in bindVM works against this
        // manager.
        mFlatTextLayout.setTextLayoutManager(mTextLayoutManager);

        //初始化赞同组件
        mCommentPraiseContainer = itemView.findViewById(R.id.comment_praise_container);
        mCommentPraiseIv = (ThumbLikeImage) itemView.findViewById(R.id.comment_praise_iv);
        mCommentPraiseTv = (TextView) itemView.findViewById(R.id.comment_praise_tv);
    }

    @Override
    public void bindVM(final GoodsDetailExperience.Article4GoodsDetailPageVo vm, final int position, final AdapterContext adapterContext) {
        // A null model changes nothing, so the views and click listeners stay as the previous bind
        // left them.
        if (vm != null) {
            // Every paragraph below is queued on this editor. currentIndex is the slot for the
            // next paragraph and is advanced after each add, so the slots run 0, 1, 2 and so on
            // without gaps.
            FlatTextLayout.TextEditor textEditor = mFlatTextLayout.edit();
            int currentIndex = 0;
            // With author info the column starts with one or two author paragraphs. Without it the
            // title takes slot 0.
            if (vm.userInfoSimple != null) {
                mUserIcon.setVisibility(View.VISIBLE);
                ImageLoader.load(new ImageRequest(mUserIcon, vm.userInfoSimple.getProfilePhoto())
                                .setCircle(true)
                                .setPlaceholderRes(R.drawable.seed_user_header)
                                .setErrorRes(R.drawable.seed_user_header)
                                .setDefaultRes(R.drawable.seed_user_header),
                        DensityUtils.dpToPx(36.0f),
                        DensityUtils.dpToPx(36.0f));

                Paragraph.Margin userNameMargin = new Paragraph.Margin();
                Paragraph.Margin userDescMargin = new Paragraph.Margin();
                // With a status line, the name gets a 16dp top margin and the status sits directly
                // under it. Without one, the name alone gets a 22dp top margin and a 9dp bottom
                // margin instead.
                if (StringUtils.isNotBlank(vm.userInfoSimple.getPersonalStatus())) {
                    userNameMargin.topMargin = DensityUtils.dpToPx(16.0f);
                    userNameMargin.leftMargin = leftMargin;
                    userNameMargin.rightMargin = rightMargin;

                    userDescMargin.leftMargin = leftMargin;
                    userDescMargin.rightMargin = rightMargin;
                    // The key is the article id followed by the 1-based slot number as text; for
                    // example, articleId 42 at slot 0 gives "421".
                    textEditor.addParagraph(
                            currentIndex,
                            String.valueOf(vm.articleId) + (currentIndex + 1),
                            vm.userInfoSimple.getNickName(),
                            null,
                            null,
                            0,
                            DensityUtils.dpToPx(14.0f),
                            Color.parseColor("#333333"),
                            1,
                            TextUtils.TruncateAt.END,
                            1,
                            userNameMargin,
                            false
                    );
                    currentIndex++;
                    textEditor.addParagraph(
                            currentIndex,
                            String.valueOf(vm.articleId) + (currentIndex + 1),
                            vm.userInfoSimple.getPersonalStatus(),
                            null,
                            null,
                            0,
                            DensityUtils.dpToPx(12.0f),
                            Color.parseColor("#999999"),
                            1,
                            TextUtils.TruncateAt.END,
                            1,
                            userDescMargin,
                            false
                    );
                    currentIndex++;
                } else {
                    userNameMargin.topMargin = DensityUtils.dpToPx(22.0f);
                    userNameMargin.leftMargin = leftMargin;
                    userNameMargin.rightMargin = rightMargin;
                    userNameMargin.bottomMargin = DensityUtils.dpToPx(9.0f);
                    textEditor.addParagraph(
                            currentIndex,
                            String.valueOf(vm.articleId) + (currentIndex + 1),
                            vm.userInfoSimple.getNickName(),
                            null,
                            null,
                            0,
                            DensityUtils.dpToPx(14.0f),
                            Color.parseColor("#333333"),
                            1,
                            TextUtils.TruncateAt.END,
                            1,
                            userNameMargin,
                            false
                    );
                    currentIndex++;
                }
                // The badge depends only on whether the verification description is non-blank.
                if (StringUtils.isNotBlank(vm.userInfoSimple.getVerifyDesc())) {
                    mDarenSign.setVisibility(View.VISIBLE);
                } else {
                    mDarenSign.setVisibility(View.GONE);
                }
                // The listener is rebound on every bind so that it captures the current vm and not
                // one from an earlier bind of this recycled holder.
                mUserContainer.setOnClickListener(v -> onAuthorClick(vm, v));
            } else {
                // INVISIBLE keeps the icon's space in the layout, unlike GONE; the author listener
                // is cleared so a recycled row does not open the previous author's page.
                mUserIcon.setVisibility(View.INVISIBLE);
                mDarenSign.setVisibility(View.GONE);
                mUserContainer.setOnClickListener(null);
            }
            // Title and content are always added, using empty strings for missing text. This keeps
            // the read-more and label paragraphs at a fixed offset after the author paragraphs.
            Paragraph.Margin titleMargin = new Paragraph.Margin();
            titleMargin.topMargin = DensityUtils.dpToPx(12.0f);
            textEditor.addParagraph(
                    currentIndex,
                    String.valueOf(vm.articleId) + (currentIndex + 1),
                    TextUtils.isEmpty(vm.title) ? "" : vm.title,
                    null,
                    null,
                    0,
                    DensityUtils.dpToPx(14.0f),
                    Color.parseColor("#333333"),
                    1,
                    TextUtils.TruncateAt.END,
                    1,
                    titleMargin,
                    true
            );
            currentIndex++;
            Paragraph.Margin contenMargin = new Paragraph.Margin();
            contenMargin.topMargin = DensityUtils.dpToPx(3.0f);
            textEditor.addParagraph(
                    currentIndex,
                    String.valueOf(vm.articleId) + (currentIndex + 1),
                    TextUtils.isEmpty(vm.content) ? "" : vm.content,
                    null,
                    null,
                    0,
                    DensityUtils.dpToPx(14.0f),
                    Color.parseColor("#333333"),
                    3,
                    TextUtils.TruncateAt.END,
                    1.2f,
                    contenMargin,
                    false
            );
            currentIndex++;


            // Slot i shows imgUrls[i] while the list has more than i entries and is hidden
            // otherwise. For example, two URLs show slots 0 and 1 and hide slot 2. URLs beyond the
            // third are not shown.
            for (int i = 0; i < 3; i++) {
                if (CollectionUtils.isNotEmpty(vm.imgUrls) && vm.imgUrls.size() > i) {
                    mImages[i].setVisibility(View.VISIBLE);
                    ImageLoader.load(new ImageRequest().setUrl(vm.imgUrls.get(i)).setImageView(mImages[i]),
                            DensityUtils.dpToPx(88.0f), DensityUtils.dpToPx(88.0f));
                } else {
                    mImages[i].setVisibility(View.GONE);
                }
            }

            Paragraph.Margin readMoreMargin = new Paragraph.Margin();
            readMoreMargin.topMargin = DensityUtils.dpToPx(5.0f);
            // The drawable is fetched from resources on every bind. setBounds gives it a 10dp-wide
            // box starting 1dp down, because a drawable keeps empty bounds until they are set and
            // would draw at zero size.
            Drawable[] readMoreDrawable = new Drawable[]{itemView.getContext().getResources().getDrawable(R.drawable.ic_article_read_more)};
            readMoreDrawable[0].setBounds(0, DensityUtils.dpToPx(1.0f), DensityUtils.dpToPx(10.0f), DensityUtils.dpToPx(10.0f));
            textEditor.addParagraph(
                    currentIndex,
                    String.valueOf(vm.articleId) + (currentIndex + 1),
                    "阅读全文",
                    null,
                    readMoreDrawable,
                    0,
                    DensityUtils.dpToPx(14.0f),
                    Color.parseColor("#FF0000"),
                    1,
                    TextUtils.TruncateAt.END,
                    1,
                    readMoreMargin,
                    false
            );
            currentIndex++;

            //添加达人心得文字
            Paragraph.Margin header = new Paragraph.Margin();
            // The 108dp top margin places this label well below the read-more line. It is the last
            // paragraph, so currentIndex is not advanced afterwards.
            header.topMargin = DensityUtils.dpToPx(108.0f);
            textEditor.addParagraph(
                    currentIndex,
                    String.valueOf(vm.articleId) + (currentIndex + 1),
                    "达人心得",
                    null,
                    null,
                    0,
                    DensityUtils.dpToPx(12.0f),
                    Color.parseColor("#999999"),
                    1,
                    TextUtils.TruncateAt.END,
                    1,
                    header,
                    false
            );

            // Commits every paragraph queued since edit() to the layout in one step.
            textEditor.apply();

            setVoteState(vm);

            // The position is captured at bind time and forwarded with action code 0 through
            // sendAction.
            itemView.setOnClickListener(v -> onItemClick(adapterContext, position, v));
        }
    }

    /**
     * Navigates only when the author has a non-empty jump URL; otherwise the click does nothing.
     */
    final void onAuthorClick(GoodsDetailExperience.Article4GoodsDetailPageVo vm, View v) {
        if (vm.userInfoSimple != null && !TextUtils.isEmpty(vm.userInfoSimple.getJumpUrl())) {
            Router.from(getContext()).url(vm.userInfoSimple.getJumpUrl()).start();
        }
    }

    final void onItemClick(AdapterContext adapterContext, int position, View v) {
        sendAction(adapterContext, position, 0);
    }

    /**
     * Redraws the count, colour and icon from vm. voteStatus 0 shows the unliked style and arms a
     * like click; any other value shows the liked style and arms an unlike click. Because the
     * listener is swapped here, the next click always matches the state on screen.
     */
    private void setVoteState(final GoodsDetailExperience.Article4GoodsDetailPageVo vm) {
        mCommentPraiseContainer.setOnClickListener(null);
        mCommentPraiseTv.setText(String.valueOf(vm.favorNum));
        if (vm.voteStatus == 0) {
            mCommentPraiseTv.setTextColor(getContext().getResources().getColor(R.color.text_color_666666));
            mCommentPraiseIv.setImageResource(R.drawable.ic_comment_praise_unclick_black);
            mCommentPraiseContainer.setOnClickListener(v -> onLikeClick(vm, v));
        } else {
            mCommentPraiseTv.setTextColor(getContext().getResources().getColor(R.color.red));
            mCommentPraiseIv.setImageResource(R.drawable.ic_comment_praise_click);
            mCommentPraiseContainer.setOnClickListener(v -> onUnlikeClick(vm, v));
        }
    }

    /**
     * For a logged-in user this posts status 1. On server success the callback sets voteStatus to
     * 1 and adds one to favorNum (7 becomes 8), then redraws. If the request fails, the vm and the
     * views stay unchanged.
     */
    final void onLikeClick(final GoodsDetailExperience.Article4GoodsDetailPageVo vm, View view) {
        if (ServiceRegistry.get(AccountService.class).isLogin()) {
            postLike(new SafeRunnable() {
                @Override
                public void runSafely() {
                    vm.voteStatus = 1;
                    vm.favorNum = vm.favorNum + 1;
                    setVoteState(vm);
                }
            }, String.valueOf(vm.articleId), 1);
        } else {
            // retry the click once the user has logged in
            ServiceRegistry.get(AccountService.class).login(getContext(), (requestCode, resultCode, data) -> {
                // -1 is Activity.RESULT_OK; any other login result drops the click.
                if (resultCode == -1) {
                    // performClick calls whichever listener is currently set on the clicked view,
                    // so the click runs the login check again, now with the user logged in.
                    view.performClick();
                }
            });
        }
    }

    /**
     * Posts status 0. The local update runs only while favorNum is above 0: at 0, both voteStatus
     * and the count stay unchanged and nothing is redrawn, so the count never goes negative.
     */
    final void onUnlikeClick(final GoodsDetailExperience.Article4GoodsDetailPageVo vm, View view) {
        if (ServiceRegistry.get(AccountService.class).isLogin()) {
            postLike(new SafeRunnable() {
                @Override
                public void runSafely() {
                    // This check guards only the local update; the request with status 0 has
                    // already succeeded by the time it runs.
                    if (vm.favorNum > 0) {
                        vm.voteStatus = 0;
                        vm.favorNum = vm.favorNum - 1;
                        setVoteState(vm);
                    }
                }
            }, String.valueOf(vm.articleId), 0);
        } else {
            // retry the click once the user has logged in
            ServiceRegistry.get(AccountService.class).login(getContext(), (requestCode, resultCode, data) -> {
                if (resultCode == -1) {
                    view.performClick();
                }
            });
        }
    }

    /**
     * Fills the track handed in by the base class. Its id is the goods id, and a single exposure
     * item carries the 1-based position (adapter position 0 is reported as "1"), the zone label
     * and vm.scmInfo.
     */
    @Override
    protected ExposureTrack bindExposureTrack(final GoodsDetailExperience.Article4GoodsDetailPageVo vm, int position, ExposureTrack track) {
        track.setActionType("模块曝光");
        track.setId(vm.goodsId);
        List<ExposureItem> exContent = new ArrayList<>();
        ExposureItem exposureItem = new ExposureItem();
        exposureItem.position = String.valueOf(position + 1);
        exposureItem.Zone = "达人心得";
        exposureItem.scm = vm.scmInfo;
        exContent.add(exposureItem);
        track.setExContent(exContent);
        return track;
    }

    /**
     * Sends {id, status} as the JSON body to the like path on the sp host. The runnable runs only
     * from onSuccess, and onFail does nothing, so a failed request leaves the caller's state as it
     * was. The method is static, so the request holds no holder reference except through the
     * runnable.
     */
    private static void postLike(final Runnable runnable, String articleId, int status) {
        JSONObject data = new JSONObject();
        data.put("id", articleId);
        data.put("status", status);
        final RequestBuilder<Object> request = new RequestBuilder<>();
        request.setHost(ApiHosts.getSpHost())
                .setPath("/api/discussion/like")
                .setParams(null)
                .setBody(data);
        // The parser hands back the raw response text unchanged; success depends only on the
        // callback reaching onSuccess, not on the response content.
        request.setParser(new ResponseParser<Object>() {
            @Override
            public Object parse(String json) throws Exception {
                return json;
            }
        });
        request.setCallback(new HttpPoster.ResponseCallback<Object>() {
            @Override
            public void onSuccess(Object response) {
                if (runnable != null) {
                    runnable.run();
                }
            }

            @Override
            public void onFail(int errorCode, String msg, Object extra) {
            }
        });
        (new HttpPoster()).post(request);
    }

    @Keep
    public static final class _InnerType implements BaseViewHolder.LayoutIdProvider {
        @Override
        public int get() {
            return R.layout.goods_detail_experience_item_new2;
        }
    }
}
