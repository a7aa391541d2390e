/*
 * Shows a live video's introduction in a panel half the screen tall. setData fills one of two
 * layouts. The rich layout is used when the intro content type is 1 or 2 and shows the title,
 * anchor avatar, name and intro, plus either a text block or a column of images that can carry
 * links. For any other type a plain layout shows only the title and anchor details. reset runs
 * before each fill so a reused view keeps no old text or images, and null data or null intro
 * content only calls the listener registered through addShowIntroListener.
 */
package com.quanoto.modules.seeding.live.myliverecord.entrance;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import com.quanoto.core.center.router.Router;
import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.seeding.live.play.model.introduce.IntroData;
import com.quanoto.modules.seeding.live.play.model.introduce.IntroListImgItem;
import com.quanoto.seeding.SeedingResources;
import com.bradelor.shape.ShapeFrameLayout;

public class LiveIntroView extends FrameLayout {
    private static final int PIC_INTRO = 2;
    private static final int SCREEN_WIDTH;
    private static final int TEXT_INTRO = 1;
    private static final int avatarWidthHeight;
    private static final int imageWidth;
    /**
     * True when the last setData call received intro content of type 1 or 2; it decides which of
     * the two layouts is visible.
     */
    private boolean hasIntroContent;
    private ShapeFrameLayout introView;
    private QuanotoImageView mAvatar1;
    private QuanotoImageView mAvatar2;
    private Context mContext;
    private LinearLayout mImage2;
    private TextView mIntro1;
    private TextView mIntro2;
    private LiveRecordLauncher mLiveRecordLauncher;
    private ScrollView mLiveIntroContent;
    private LinearLayout mLiveIntroNoContent;
    private TextView mName1;
    private TextView mName2;
    private OnShowIntroListener mShowIntroListener;
    private TextView mText2;
    private TextView mTitle1;
    private TextView mTitle2;
    private int screenHeight;

    public interface OnShowIntroListener {
        void onShowIntro();
    }

    static {
        // These sizes are computed once, when the class loads, so all instances share the same
        // pixel values.
        int screenWidth = DensityUtils.getScreenWidth();
        SCREEN_WIDTH = screenWidth;
        // Image width is the screen width minus 42dp; for example, on a 1080px screen at density 3
        // it is 1080 - 126 = 954px.
        imageWidth = screenWidth - DensityUtils.dp2px(42.0f);
        avatarWidthHeight = DensityUtils.dp2px(30.0f);
    }

    public LiveIntroView(Context context) {
        super(context);
        init(context);
    }

    public LiveIntroView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LiveIntroView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        this.mContext = context;
        // The screen height drives both the panel height set in setData and the touch split in
        // onInterceptTouchEvent.
        this.screenHeight = DensityUtils.getScreenHeight(this.mContext);
        // The layout must be inflated into this view before the findViewById lookups below can
        // find anything.
        inflate(getContext(), SeedingResources.LayoutRes.live_introduce_layout, this);
        this.mLiveRecordLauncher = new LiveRecordLauncher();

        this.introView = (ShapeFrameLayout) findViewById(SeedingResources.IdRes.live_intro_sfl);
        this.mLiveIntroNoContent = (LinearLayout) findViewById(SeedingResources.IdRes.live_intro_no_content);
        this.mLiveIntroContent = (ScrollView) findViewById(SeedingResources.IdRes.live_intro_content);
        this.mTitle1 = (TextView) findViewById(SeedingResources.IdRes.live_intro_title1);
        this.mAvatar1 = (QuanotoImageView) findViewById(SeedingResources.IdRes.live_intro_avatar1);
        this.mName1 = (TextView) findViewById(SeedingResources.IdRes.live_intro_name1);
        this.mIntro1 = (TextView) findViewById(SeedingResources.IdRes.live_intro_intro1);
        this.mTitle2 = (TextView) findViewById(SeedingResources.IdRes.live_intro_title2);
        this.mAvatar2 = (QuanotoImageView) findViewById(SeedingResources.IdRes.live_intro_avatar2);
        this.mName2 = (TextView) findViewById(SeedingResources.IdRes.live_intro_name2);
        this.mIntro2 = (TextView) findViewById(SeedingResources.IdRes.live_intro_intro2);
        this.mText2 = (TextView) findViewById(SeedingResources.IdRes.live_intro_text2);
        this.mImage2 = (LinearLayout) findViewById(SeedingResources.IdRes.live_intro_image2);

        this.hasIntroContent = false;
    }

    @Override // android.view.ViewGroup
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Action 0 is ACTION_DOWN, so the decision is made once per gesture. A press above half
        // the screen height, in this view's coordinates, is taken away from the children. For
        // example, with a 2000px screen a press at y=900 is intercepted and a press at y=1200 goes
        // on to the children.
        switch (event.getAction()) {
            case 0:
                if (((int) event.getY()) < this.screenHeight / 2) {
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(event);
    }

    private void reset() {
        // Every section is made visible again because an earlier fill may have hidden any of them;
        // setData then hides what the new data does not use.
        this.mImage2.setVisibility(View.VISIBLE);
        this.mText2.setVisibility(View.VISIBLE);
        this.mLiveIntroNoContent.setVisibility(View.VISIBLE);
        this.mLiveIntroContent.setVisibility(View.VISIBLE);
        // Removes the image views added by an earlier type 2 fill so that images do not pile up;
        // the avatars are not touched here.
        this.mImage2.removeAllViews();
        this.mTitle1.setText("");
        this.mName1.setText("");
        this.mIntro1.setText("");
        this.mTitle2.setText("");
        this.mName2.setText("");
        this.mIntro2.setText("");
    }

    public void setData(final IntroData data) {
        // This path returns before reset, so the content shown before stays as it was.
        if (data == null || data.getIntroContent() == null) {
            this.mShowIntroListener.onShowIntro();
            return;
        }
        reset();
        // Any type other than 1 or 2, including unknown ones, falls back to the plain layout.
        this.hasIntroContent = data.getIntroContent().getType() == 1 || data.getIntroContent().getType() == 2;
        ViewGroup.LayoutParams layoutParams = this.introView.getLayoutParams();
        // The panel height is set to half the screen on every fill, the same boundary used for
        // intercepting touches.
        layoutParams.height = this.screenHeight / 2;
        this.introView.setLayoutParams(layoutParams);
        if (this.hasIntroContent) {
            this.mLiveIntroNoContent.setVisibility(View.GONE);
            this.mTitle2.setText(data.getVideoTitle());
            if (data.getAnchorAvatar() != null) {
                ImageLoader.bindImage(new ImageRequest().setImageUrl(data.getAnchorAvatar()).setImageView(this.mAvatar2), avatarWidthHeight, avatarWidthHeight);
            }
            this.mName2.setText(data.getAnchorName());
            this.mIntro2.setText(data.getAnchorIntro());
            if (data.getIntroContent().getType() == 1) {
                this.mImage2.setVisibility(View.GONE);
                this.mText2.setText(data.getIntroContent().getText());
            } else if (data.getIntroContent().getType() == 2) {
                this.mText2.setVisibility(View.GONE);
                // Entries with a null URL are skipped, and each other entry appends a new image
                // view in list order.
                for (final IntroListImgItem pic : data.getIntroContent().getPicList()) {
                    if (pic.getUrl() != null) {
                        QuanotoImageView image = new QuanotoImageView(this.mContext);
                        // The height keeps the aspect ratio that getImageAspectRatio reads from
                        // the URL; for example, with imageWidth 954 and a ratio of 1.5 the height
                        // is 636px.
                        int height = (int) (imageWidth / StringUtils.getImageAspectRatio(pic.getUrl()));
                        image.setLayoutParams(new FrameLayout.LayoutParams(imageWidth, height));
                        // 12dp of top padding separates each image from the one above it.
                        image.setPadding(0, DensityUtils.dpToPx(12), 0, 0);
                        ImageLoader.bindImage(new ImageRequest().setImageUrl(pic.getUrl()).setImageView(image).setCornerRadius(10.0f), imageWidth, height);
                        this.mImage2.addView(image);
                        // Only images with a link get a click listener, and a click opens the link
                        // through Router from this view's context.
                        if (pic.getLink() != null) {
                            image.setOnClickListener(v -> openLink(pic, v));
                        }
                    }
                }
            }
        } else {
            this.mLiveIntroContent.setVisibility(View.GONE);
            this.mTitle1.setText(data.getVideoTitle());
            if (data.getAnchorAvatar() != null) {
                ImageLoader.bindImage(new ImageRequest().setImageUrl(data.getAnchorAvatar()).setImageView(this.mAvatar1), avatarWidthHeight, avatarWidthHeight);
            }
            this.mName1.setText(data.getAnchorName());
            this.mIntro1.setText(data.getAnchorIntro());
        }
    }

    final void openLink(IntroListImgItem pic, View view) {
        Router.from(this.mContext).url(pic.getLink()).start();
    }

    /**
     * Replaces any earlier listener, because only one is kept.
     */
    public void addShowIntroListener(OnShowIntroListener listener) {
        this.mShowIntroListener = listener;
    }
}
