/*
 * Shows the user's avatar with a verify badge and reacts to taps and to a nested scroll. Tapping
 * the avatar opens the user page when logged in; otherwise it launches login and replays the tap
 * if login succeeds. Scroll callbacks shrink and fade the header from its top centre and hide it
 * at the bottom. init only wires up the views, so the avatar reflects the account only after
 * setupUserHeader is called.
 */
package com.quanoto.modules.seeding.tab.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.quanoto.R;
import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import com.quanoto.core.app.ActivityResultCallback;
import com.quanoto.modules.account.LoginLauncher;
import com.quanoto.modules.account.login.LoginHelper;
import com.quanoto.modules.brick.component.ApiComponent;
import com.quanoto.modules.brick.image.ImageLoadRequest;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.seeding.SeedingNavigator;
import com.quanoto.modules.seeding.tab.SeedingUserRepository;
import com.quanoto.modules.seeding.tab.model.SeedingUserInfo;
import com.bradelor.scroll.VerticalNestedScrollLayout;

public class SeedingTitleHeaderLayout extends FrameLayout implements View.OnClickListener, VerticalNestedScrollLayout.OnScrollingListener {
    private QuanotoImageView mUserHeader;
    /**
     * Shown only after a successful fetch whose user has a profile photo and a non-empty verify
     * description, and hidden when that description is empty; otherwise it keeps the visibility
     * the layout gave it.
     */
    private ImageView mUserHeaderVerifyFlag;

    public SeedingTitleHeaderLayout(Context context) {
        super(context);
        init();
    }

    public SeedingTitleHeaderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SeedingTitleHeaderLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Every constructor ends here, so the layout is inflated and the avatar click listener is set
     * however the view is created.
     */
    private void init() {
        inflate(getContext(), R.layout.seeding_title_header_layout, this);
        mUserHeader = (QuanotoImageView) findViewById(R.id.seeding_tab_title_user_header);
        mUserHeaderVerifyFlag = (ImageView) findViewById(R.id.seeding_tab_title_user_header_verify_flag);
        this.mUserHeader.setOnClickListener(this);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        if (!LoginHelper.isLogin()) {
            // Request code 0 is the code the callback matches. A result of -1 (Activity.RESULT_OK)
            // replays the tap, which re-enters onClick while logged in and reaches openUserPage.
            LoginLauncher.launchLogin(v.getContext(), null, 0, new ActivityResultCallback() {
                @Override // com.quanoto.core.app.ActivityResultCallback
                public final void onActivityResult(int requestCode, int resultCode, Intent data) {
                    // Retry the click once login has succeeded
                    if (-1 == resultCode && requestCode == 0) {
                        v.performClick();
                    }
                }
            });
            return;
        }
        SeedingNavigator.openUserPage(getContext(), false);
    }

    @Override // com.bradelor.scroll.VerticalNestedScrollLayout.OnScrollingListener
    public void onScrolling(int scrollX, int scrollY, float ratio, boolean isDragging, boolean isBottom) {
        if (isBottom) {
            // INVISIBLE rather than GONE keeps the header's space in the layout.
            setVisibility(View.INVISIBLE);
            return;
        }
        // Re-shows the header after a bottom hide. isShown also checks ancestors, so this can set
        // VISIBLE on a header that is already visible.
        if (!isShown()) {
            setVisibility(View.VISIBLE);
        }
        // Pivot at the top centre, so scaling shrinks the header toward its top edge.
        setPivotX(getWidth() / 2);
        setPivotY(0.0f);
        setScaleX(ratio);
        setScaleY(ratio);
        // Alpha reaches full at half the ratio: a ratio of 0.3 gives alpha 0.6, and a ratio of 0.5
        // or more gives 1.0.
        setAlpha(Math.min(2.0f * ratio, 1.0f));
    }

    public void setupUserHeader() {
        // When logged out, the default avatar is set at once. When logged in, the user info is
        // fetched asynchronously and the avatar is set in the callback.
        if (!LoginHelper.isLogin()) {
            this.mUserHeader.setImageResource(R.drawable.seed_user_header);
        } else {
            SeedingUserRepository.requestUserInfo(new ApiComponent.ApiCallback<SeedingUserInfo>() {
                @Override // com.quanoto.modules.brick.component.ApiComponent.ApiCallback
                public void onFailure(int code, String errorMsg) {
                    // Failure falls back to the default avatar and leaves the verify flag
                    // unchanged.
                    if (SeedingTitleHeaderLayout.this.mUserHeader != null) {
                        SeedingTitleHeaderLayout.this.mUserHeader.setImageResource(R.drawable.seed_user_header);
                    }
                }

                @Override // com.quanoto.modules.brick.component.ApiComponent.ApiCallback
                public void onSuccess(SeedingUserInfo seedingUserInfo) {
                    SeedingUserInfo seedingUserInfo2 = seedingUserInfo;
                    if (SeedingTitleHeaderLayout.this.mUserHeader != null && SeedingTitleHeaderLayout.this.mUserHeaderVerifyFlag != null) {
                        // No info or no photo falls back to the default avatar and returns before
                        // the flag is updated.
                        if (seedingUserInfo2 == null || StringUtils.isEmpty(seedingUserInfo2.getProfilePhoto())) {
                            SeedingTitleHeaderLayout.this.mUserHeader.setImageResource(R.drawable.seed_user_header);
                            return;
                        }
                        ImageLoadRequest imgReq = new ImageLoadRequest(SeedingTitleHeaderLayout.this.mUserHeader, seedingUserInfo2.getProfilePhoto());
                        imgReq.circleCrop = true;
                        imgReq.placeholderResId = R.drawable.seed_user_header;
                        imgReq.errorResId = R.drawable.seed_user_header;
                        // Circle-cropped at 29dp square, converted to pixels, with the default
                        // avatar as both placeholder and error image.
                        ImageLoader.load(imgReq, DensityUtils.dpToPx(29), DensityUtils.dpToPx(29));
                        if (StringUtils.isNotEmpty(seedingUserInfo2.getVerifyDesc())) {
                            SeedingTitleHeaderLayout.this.mUserHeaderVerifyFlag.setVisibility(VISIBLE);
                        } else {
                            SeedingTitleHeaderLayout.this.mUserHeaderVerifyFlag.setVisibility(GONE);
                        }
                    }
                }
            });
        }
    }
}
