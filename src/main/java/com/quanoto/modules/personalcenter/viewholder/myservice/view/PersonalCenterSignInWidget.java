/*
 * Shows a sign-in bar with an icon and the rotating switcher, hidden when there is no model or
 * when the stored sign-in date equals today. Tapping the switcher opens the link of the entry
 * currently shown, going through login first if the account service reports no session, and then
 * notifies the optional item listener with position -1. Opening a link records today's date under
 * the same preference key that updateView compares against, so the bar hides on its next setData
 * that day.
 */
package com.quanoto.modules.personalcenter.viewholder.myservice.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.quanoto.R;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.personalcenter.model.PersonalCenterSignInItem;
import com.quanoto.modules.personalcenter.model.PersonalCenterSignInModel;
import com.quanoto.modules.track.SkipAction;
import com.taobao.codetrack.sdk.util.ReportUtil;

import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.brick.image.ImageRequest;
import account.AccountService;
import account.ServiceRegistry;
import app.ui.touch.ItemClickListener;
import app.util.PreferenceUtils;
import app.util.DensityUtils;
import app.util.TimeUtils2;
import app.activity2.ActivityResultListener;
import com.quanoto.core.center.router.Router;
import com.quanoto.core.center.router.RouterBuilder;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class PersonalCenterSignInWidget extends FrameLayout {
    private PersonalCenterSignInModel signInModel;
    /**
     * Public and may stay null; the click handler checks it before each use.
     */
    public ItemClickListener itemClickListener;

    static {
        ReportUtil.addClassCallTime(-569511068);
    }

    public PersonalCenterSignInWidget(Context context) {
        this(context, null, 0, 6, null);
    }

    public PersonalCenterSignInWidget(Context context, AttributeSet attr) {
        this(context, attr, 0, 4, null);
    }

    public PersonalCenterSignInWidget(Context context, AttributeSet attributeSet, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? null : attributeSet, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    public PersonalCenterSignInWidget(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Clears children before inflating, so the layout is added only once to an empty frame.
        removeAllViews();
        // -1 is opaque white as an ARGB int.
        setBackgroundColor(-1);
        View.inflate(context, R.layout.goodsdetail_bottom_member_view, this);
        ((PersonalCenterSignInSwitcher) findViewById(R.id.bzs)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Only clicks that come from the switcher itself are handled.
                if (!(view instanceof PersonalCenterSignInSwitcher)) {
                    return;
                }
                AccountService service = ServiceRegistry.get(AccountService.class);
                // 未登录时先登录，登录成功后再跳转
                if (!service.isLogin()) {
                    service.login(context, new ActivityResultListener() {
                        @Override
                        public void onActivityResult(int requestCode, int resultCode, Intent data) {
                            // -1 is the result-OK code; any other result does nothing. The entry
                            // is read when login returns, so it is the one shown at that moment.
                            if (-1 == resultCode) {
                                PersonalCenterSignInWidget widget = PersonalCenterSignInWidget.this;
                                widget.startTargetPage(((PersonalCenterSignInSwitcher) widget.findViewById(R.id.bzs)).getSignInItem());
                                ItemClickListener itemClickListener = PersonalCenterSignInWidget.this.itemClickListener;
                                if (itemClickListener == null) {
                                    return;
                                }
                                itemClickListener.onItemClick(view, -1);
                            }
                        }
                    });
                    return;
                }
                PersonalCenterSignInWidget widget = PersonalCenterSignInWidget.this;
                widget.startTargetPage(((PersonalCenterSignInSwitcher) widget.findViewById(R.id.bzs)).getSignInItem());
                ItemClickListener itemClickListener = PersonalCenterSignInWidget.this.itemClickListener;
                if (itemClickListener == null) {
                    return;
                }
                itemClickListener.onItemClick(view, -1);
            }
        });
    }

    private final void updateView() {
        String iconUrl;
        String date = PreferenceUtils.getString("personal_center_sign_in_date", null);
        // Both dates use the yyyy-MM-dd format, so this is a plain string comparison; a missing
        // stored date never matches.
        String today = TimeUtils2.formatDate(System.currentTimeMillis(), "yyyy-MM-dd");
        // 当天已签到则隐藏
        if (this.signInModel == null || (today != null && today.equals(date))) {
            setVisibility(View.GONE);
            return;
        }
        setVisibility(View.VISIBLE);
        PersonalCenterSignInSwitcher signInSwitcher = findViewById(R.id.bzs);
        // Passing the same model again keeps the switcher's rotation position (see its setData).
        signInSwitcher.setData(this.signInModel);
        int size = DensityUtils.dpToPx(21);
        // A missing or empty icon URL falls back to a fixed default icon address.
        if (TextUtils.isEmpty(this.signInModel == null ? null : this.signInModel.getIconUrl())) {
            iconUrl = "https://images.example/sign_in_icon.png";
        } else {
            PersonalCenterSignInModel personalCenterSignInModel = this.signInModel;
            iconUrl = personalCenterSignInModel == null ? null : personalCenterSignInModel.getIconUrl();
        }
        QuanotoImageView quanotoImageView = findViewById(R.id.bxw);
        // The icon is requested at 21 dp square.
        ImageLoader.load(new ImageRequest(quanotoImageView, iconUrl), size, size);
    }

    public final void setData(PersonalCenterSignInModel model) {
        this.signInModel = model;
        updateView();
    }

    public final void setItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public final void startTargetPage(PersonalCenterSignInItem item) {
        // A null item means no navigation and no saved date, so the bar stays visible.
        if (item == null) {
            return;
        }
        String buttonUrl = item.getButtonUrl();
        RouterBuilder navigation = Router.with(getContext()).url(buttonUrl);
        navigation.putExtra("com_quanoto_modules_track_skip_action", new SkipAction().startBuild().buildZone("签到横条").buildActionType("page").buildScm(item.getScmInfo()).commit());
        navigation.start();
        // Saving today's date makes the next updateView hide the bar until the date changes.
        PreferenceUtils.saveString("personal_center_sign_in_date", TimeUtils2.formatDate(System.currentTimeMillis(), "yyyy-MM-dd"));
    }
}
