/*
 * A vertical header that shows a user's avatar, title, answer rate and introduction, followed by a
 * 10dp separator strip added in code. init inflates the layout and finds the views once. bindData
 * then fills them from an OnethingUser and can be called again to refresh them.
 */
package com.quanoto.modules.onething.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;
import app.util.DensityUtils;
import com.quanoto.modules.onething.model.OnethingUser;
import com.quanoto.modules.seeding.idea.widget.SeedingPortraitView;

public class UserHeaderView extends LinearLayout {

    private SeedingPortraitView mAvatar;
    private TextView mTitle;
    private TextView mAnswerRate;
    private TextView mDescription;

    public UserHeaderView(Context context) {
        super(context);
        init(context);
    }

    public UserHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public UserHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.aqw, this);
        mAvatar = findViewById(R.id.el1);
        mTitle = findViewById(R.id.el2);
        mAnswerRate = findViewById(R.id.el3);
        mDescription = findViewById(R.id.el4);

        //分割区域
        View space = new View(context);
        // The strip is added after inflation, so it sits below the inflated content at the bottom
        // of this vertical layout.
        space.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtils.dpToPxFloat(10.0F)));
        space.setBackgroundColor(context.getResources().getColor(R.color.lr));

        addView(space);
    }

    public void bindData(OnethingUser onethingUser) {
        // The avatar is drawn at 40dp from the user's avatar URL.
        SeedingPortraitView.PortraitViewInfo portraitViewInfo = new SeedingPortraitView.PortraitViewInfo().setPortraitUrl(onethingUser.avatar).setPortraitSize(DensityUtils.dpToPxFloat(40.0F));
        // A verification icon is added only when a corner image string is present. The image value
        // itself is not used here.
        if (!TextUtils.isEmpty(onethingUser.oneThingCornerImg)) {
            portraitViewInfo.setVerifyIconRes(R.drawable.b64);
        }
        mAvatar.setPortraitViewInfo(portraitViewInfo);
        mTitle.setText(onethingUser.title);

        StringBuilder builder = new StringBuilder();
        builder.append(getResources().getString(R.string.a74));
        // answerRate is a fraction, so 0.5 becomes "50.0", then "50.0%" after the prefix string.
        // %.1f uses the default locale, so the decimal separator can differ between devices.
        builder.append(String.format("%.1f", onethingUser.answerRate * 100d))
                .append("%");

        mAnswerRate.setText(builder.toString());
        mDescription.setText(onethingUser.intro);
    }
}
