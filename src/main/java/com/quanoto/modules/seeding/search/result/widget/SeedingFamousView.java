/*
 * Shows one user card: a portrait, a username, an info line with short-formatted article and
 * follower counts, and an optional status line. setData hides the card but keeps its space when
 * the model or its user info is null. Otherwise it fills every view from SeedingUserInfo. A tap
 * anywhere on the card is forwarded to the portrait's click, so the card acts as if the portrait
 * was tapped.
 */
package com.quanoto.modules.seeding.search.result.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanoto.modules.seeding.SeedingUserInfo;
import com.quanoto.modules.seeding.idea.widget.SeedingPortraitView;
import com.quanoto.modules.seeding.idea.widget.SeedingUsernameView;
import com.quanoto.modules.seeding.search.result.model.UserWithFeedSimples;

import app.seeding4.SeedingPortraitViewKt;
import app.util.DensityUtils;
import app.util.StringHelper;

public class SeedingFamousView extends RelativeLayout {

    private FrameLayout mSeedingSearchFamousHeaderLayout;
    private SeedingPortraitView mSeedingSearchFamousHeader;
    private ImageView mSeedingSearchFamousArrow;
    private SeedingUsernameView mSeedingSearchFamousName;
    private TextView mSeedingSearchFamousInfo;
    private TextView mSeedingSearchFamousDesc;

    public SeedingFamousView(Context context) {
        super(context);
        init();
    }

    public SeedingFamousView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SeedingFamousView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Inflates the layout into this RelativeLayout and keeps references to its children for
     * setData.
     */
    private void init() {
        inflate(getContext(), R.layout.seeding_famous_view, this);
        mSeedingSearchFamousHeaderLayout = (FrameLayout) findViewById(R.id.c47);
        mSeedingSearchFamousHeader = (SeedingPortraitView) findViewById(R.id.c46);
        mSeedingSearchFamousArrow = (ImageView) findViewById(R.id.c44);
        mSeedingSearchFamousName = (SeedingUsernameView) findViewById(R.id.c49);
        mSeedingSearchFamousInfo = (TextView) findViewById(R.id.c48);
        mSeedingSearchFamousDesc = (TextView) findViewById(R.id.c45);
    }

    public void setData(UserWithFeedSimples model) {
        if (model == null || model.getUserInfo() == null) {
            // INVISIBLE rather than GONE keeps the card's size, so the row keeps its height in the
            // list.
            setVisibility(View.INVISIBLE);
            return;
        }
        setVisibility(View.VISIBLE);
        SeedingUserInfo userInfo = model.getUserInfo();
        SeedingPortraitViewKt.buildPortraitInfoWithExtra(mSeedingSearchFamousHeader, userInfo, DensityUtils.scaleInt(60), DensityUtils.dpToPx(18.0F), R.drawable.buy_list_view_img_1);
        // Shop is an int flag where only 1 means true; the name is never highlighted in this card.
        mSeedingSearchFamousName.setUsernameViewInfo(new SeedingUsernameView.UsernameViewInfo()
                .setShop(userInfo.getShop() == 1)
                .setUserName(userInfo.getOpenId())
                .setJumpUrl(userInfo.getJumpUrl())
                .setDisplayName(userInfo.getNickName())
                .setUserType(userInfo.getVipType())
                .setHighlight(false));
        // Both counts go through formatNumberShort before filling the format string's two slots,
        // with the article count first.
        mSeedingSearchFamousInfo.setText(getContext().getString(R.string.seeding_famous_view_text_1, StringHelper.formatNumberShort(model.getArticleCount()),
                StringHelper.formatNumberShort(model.getFollowerCount())));
        // With no status line, the name gets 9 scaled units of top padding; otherwise padding is
        // reset to zero. Both branches set it because a recycled card may carry either state.
        if (StringHelper.isEmptyChars(userInfo.getPersonalStatus())) {
            mSeedingSearchFamousName.setPadding(0, DensityUtils.scaleInt(9), 0, 0);
            mSeedingSearchFamousDesc.setVisibility(GONE);
        } else {
            mSeedingSearchFamousName.setPadding(0, 0, 0, 0);
            mSeedingSearchFamousDesc.setVisibility(VISIBLE);
            mSeedingSearchFamousDesc.setText(userInfo.getPersonalStatus());
        }
        // Set again on each bind; a click on the card body runs the portrait's click handling.
        setOnClickListener(v -> mSeedingSearchFamousHeader.performClick());
    }
}
