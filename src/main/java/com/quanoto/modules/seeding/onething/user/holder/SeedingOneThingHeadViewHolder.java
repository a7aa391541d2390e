/*
 * Binds the header row for a user: portrait, display name, intro text and answer percentage. The
 * caller can attach a click listener to the action view. One PortraitViewInfo and one
 * UsernameViewInfo are created on the first bind with user data and reused on later binds, so
 * every field that varies per item is set again each time. The showTitle option stretches the row
 * to full height and shows the title view.
 */
package com.quanoto.modules.seeding.onething.user.holder;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.util.DensityUtils;
import com.quanoto.modules.seeding.idea.widget.SeedingPortraitView;
import com.quanoto.modules.seeding.idea.widget.SeedingUsernameView;
import com.quanoto.modules.seeding.onething.user.model.SeedingOneThingUserInfo;
import com.quanoto.modules.seeding.tab.model.Discussion;
import com.quanoto.modules.seeding.tab.viewholder.BaseWaterfallViewHolder;
import com.quanoto.R;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class SeedingOneThingHeadViewHolder extends BaseWaterfallViewHolder<Discussion> {


    public static final int layoutId;
    public SeedingPortraitView portraitView;
    public SeedingUsernameView usernameView;
    public TextView infoView;
    public TextView actionView;
    public TextView percentView;
    public TextView titleView;

    static {
        ReportUtil.addClassCallTime(-1079641191);
        layoutId = -2131494250;
    }

    public SeedingOneThingHeadViewHolder(View view, boolean showTitle) {
        super(view);
        portraitView = (SeedingPortraitView) view.findViewById(R.id.c74);
        usernameView = (SeedingUsernameView) view.findViewById(R.id.c75);
        titleView = (TextView) view.findViewById(R.id.title);

        // Both views are disabled, so their own tap handling is off inside this header.
        portraitView.setEnabled(false);
        usernameView.setEnabled(false);

        infoView = (TextView) view.findViewById(R.id.c7b);
        actionView = (TextView) view.findViewById(R.id.c89);
        percentView = (TextView) view.findViewById(R.id.scroll_view_2);

        // When showTitle is false, the title keeps the layout's default visibility and the row
        // keeps its size.
        if (showTitle) {
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            // Layout params can be null before the view is added to a parent, so new MATCH_PARENT
            // params are created and set. Otherwise only the height is changed to MATCH_PARENT.
            if (layoutParams == null) {
                layoutParams = new ViewGroup.LayoutParams(-1, -1);
                view.setLayoutParams(layoutParams);
            } else {
                layoutParams.height = -1;
            }
            titleView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void bindItem(int position) {
        // Items of any other type leave every view unchanged.
        if (item instanceof SeedingOneThingUserInfo) {
            SeedingOneThingUserInfo oneThingUserInfo = (SeedingOneThingUserInfo) item;
            // Created once per holder. The size of 65 dp and the verify icon size of 20 dp are
            // converted to pixels for this device.
            if (portraitInfo == null) {
                SeedingPortraitView.PortraitViewInfo portraitViewInfo = new SeedingPortraitView.PortraitViewInfo();
                portraitViewInfo.setPortraitUrl(oneThingUserInfo.avator);
                portraitViewInfo.setPortraitSize(DensityUtils.dpToPx(65));
                portraitViewInfo.setVerifyIconSize(DensityUtils.dpToPx(20));
                this.portraitInfo = portraitViewInfo;
            }
            if (usernameInfo == null) {
                SeedingUsernameView.UsernameViewInfo usernameViewInfo = new SeedingUsernameView.UsernameViewInfo();
                usernameViewInfo.setCompactable(true);
                this.usernameInfo = usernameViewInfo;
            }

            // update status
            if (!TextUtils.isEmpty(oneThingUserInfo.oneThingCornerImg)) {
                portraitInfo.setCornerType("image");
                portraitInfo.setVerifyIconRes(R.drawable.ic_pturd_rotate);
            } else {
                portraitInfo.setCornerType(null);
                portraitInfo.setVerifyIconRes(0);
            }

            String userIntro = oneThingUserInfo.info;
            // Null info or percent values are passed to setText unchanged.
            infoView.setText(userIntro);
            percentView.setText(oneThingUserInfo.strAnswerPercent);

            // update info
            portraitInfo.setPortraitUrl(oneThingUserInfo.avator);
            portraitView.setPortraitViewInfo(portraitInfo);
            usernameInfo.setDisplayName(oneThingUserInfo.name);
            usernameView.setUsernameViewInfo(usernameInfo);

        }
    }


    /**
     * Replaces any earlier listener on the action view, which the constructor has already looked
     * up.
     */
    public void setActionClickListener(View.OnClickListener clickListener) {
        actionView.setOnClickListener(clickListener);
    }

    /**
     * Both stay null until the first bind with a SeedingOneThingUserInfo item.
     */
    public SeedingPortraitView.PortraitViewInfo portraitInfo = null;
    public SeedingUsernameView.UsernameViewInfo usernameInfo = null;
}
