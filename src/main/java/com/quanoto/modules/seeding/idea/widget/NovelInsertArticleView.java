/*
 * Card that shows one article: a square cover image, an optional title, a description, the
 * author's avatar and nickname, and a favor and comment count line. When tapped, it opens the
 * article's jump URL through the router. initState hides the card, makes it unclickable and sizes
 * the cover to width by width. setupView then makes the card visible and clickable and passes the
 * data to setData, which does the binding. Child views are looked up once in initView from the
 * inflated layout.
 */
package com.quanoto.modules.seeding.idea.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.generic.RoundingParams;
import com.quanoto.R;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.brick.image.ImageOptions2;
import com.quanoto.modules.seeding.idea.model.novel.NovelArticleVo;

import app.util.DensityUtils;
import app.util.StringHelper;

import app.callbacks.StateListener;

import java.io.Serializable;

import app.image2.ImageLoaderManager;

import router.RouterInitializer;

public class NovelInsertArticleView extends LinearLayout implements StateListener {
    private QuanotoImageView mArticleIv;
    private TextView mArticleTitleTv;
    private TextView mArticleDescTv;

    private QuanotoImageView mUserAvatar;
    private TextView mUserNickname;
    private TextView mFansZanCount;

    public NovelInsertArticleView(Context context) {
        super(context);
        initView();
    }

    public NovelInsertArticleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public NovelInsertArticleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Inflating with this as root attaches the layout's children directly to this
        // LinearLayout, so the findViewById calls below resolve inside it.
        View.inflate(getContext(), R.layout.novel_insert_article_view, this);
        setOrientation(VERTICAL);
        mArticleIv = (QuanotoImageView)findViewById(R.id.article_image);
        mArticleTitleTv = (TextView)findViewById(R.id.article_title);
        mArticleDescTv = (TextView)findViewById(R.id.article_desc);
        mUserAvatar = (QuanotoImageView)findViewById(R.id.user_avatar);
        mUserNickname = (TextView)findViewById(R.id.user_nickname);
        mFansZanCount = (TextView)findViewById(R.id.fans_zan_count);
    }

    @Override
    public void initState(int width) {
        setVisibility(INVISIBLE);
        setClickable(false);
        // Mutates the existing params in place, then sets them back so the change is applied; for
        // example, width 300 gives a 300 by 300 cover.
        ViewGroup.LayoutParams params = mArticleIv.getLayoutParams();
        params.width = width;
        params.height = width;
        mArticleIv.setLayoutParams(mArticleIv.getLayoutParams());
    }

    public void setData(int width, Serializable... data) {
        // data must hold at least one element because data[0] is read without a length check;
        // anything other than a NovelArticleVo returns early and leaves the previous binding
        // untouched.
        Serializable serializable = data[0];
        if (!(serializable instanceof NovelArticleVo)) {
            return;
        }

        final NovelArticleVo articleVo = (NovelArticleVo)serializable;
        int imageSize = width;
        // Rounds only the top-left and top-right corners by 4dp; the bottom corners stay square.
        RoundingParams roundingParams = RoundingParams.fromCornersRadii(DensityUtils.dpToPx(4.0F), DensityUtils.dpToPx(4.0F),
                0.0F, 0.0F);
        ImageOptions2 options2 = new ImageOptions2(mArticleIv, articleVo.getImgUrl())
                .setPlaceholderImage(R.color.ij)
                .setFailureImage(R.color.ij)
                .setDefaultImage(R.color.ij)
                .setRoundingParams(roundingParams);
        ImageLoaderManager.displayImageSized(options2, imageSize, imageSize);

        // An empty title hides its view so no blank line takes space; the description and nickname
        // are set whatever their value.
        if (!StringHelper.isEmptyChars(articleVo.getTitle())) {
            mArticleTitleTv.setText(articleVo.getTitle());
            mArticleTitleTv.setVisibility(VISIBLE);
        }else {
            mArticleTitleTv.setVisibility(GONE);
        }
        mArticleDescTv.setText(articleVo.getDesc());
        mUserNickname.setText(articleVo.getNickname());
        // Without a photo URL the local drawable is shown directly and no network load starts;
        // otherwise the avatar loads at 60 by 60.
        if (StringHelper.isEmptyChars(articleVo.getPhoto())) {
            ImageLoaderManager.loadResourceImage(R.drawable.buy_list_view_img_1, mUserAvatar);
        }else {
            options2 = new ImageOptions2(mUserAvatar, articleVo.getPhoto())
                    .setProgressiveRender(true)
                    .setPlaceholderImage(R.drawable.buy_list_view_img_1)
                    .setDefaultImage(R.drawable.buy_list_view_img_1)
                    .setFailureImage(R.drawable.buy_list_view_img_1);
            ImageLoaderManager.displayImageSized(options2, 60, 60);
        }
        String fansZan = StringHelper.formatNumberShort(articleVo.getFavorNum()) + "赞 · " + StringHelper.formatNumberShort(articleVo.getCommentNum()) +"评论";
        mFansZanCount.setText(fansZan);

        // The listener captures this articleVo, so each bind replaces the previous target URL.
        setOnClickListener(v -> RouterInitializer.createRouter(getContext()).setUrl(articleVo.getJumpUrl())
                .start());
    }

    public void setupView(int width, Serializable... data) {
        setClickable(true);
        setVisibility(VISIBLE);
        setData(width, data);
    }
}
