/*
 * Bottom tip on the personal center page that shows an HTML title and an action button, tracks its
 * exposure and clicks, and lets the user either start a phone-binding flow or dismiss the tip. A
 * caller binds a PCBottomTipModel with setData, which fills the texts and sets both click handlers
 * again on every call. The model's bindType picks the flow behind the action button. Dismissing
 * stores the current time under a preference key and passes the bound model to the closed
 * listener, which the caller can register with setOnClosedListener before or after binding.
 */
package com.quanoto.modules.personalcenter.viewholder.bottomtip;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quanoto.R;
import com.quanoto.modules.personalcenter.model.PCBottomTipModel;
import com.quanoto.modules.track.SkipAction;
import com.quanoto.modules.track.ut.UTClickAction;
import com.taobao.codetrack.sdk.util.ReportUtil;

import com.quanoto.modules.track.TrackUtils;
import account.AccountService;
import account.ServiceRegistry;
import app.ui.touch.ForbidFastClickListener;
import app.util.PreferenceUtils;
import com.quanoto.core.center.router.RouterBuilder;
import com.quanoto.core.center.router.Router;

import java.util.HashMap;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

/**
 * @desc 我的页面底部tip控件
 */
public final class PCBottomTipWidget extends FrameLayout {
    static {
        ReportUtil.addClassCallTime(-477351545);
    }

    public PCBottomTipWidget(@NonNull Context context) {
        this(context, null, 0);
    }

    public PCBottomTipWidget(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PCBottomTipWidget(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflate(context, R.layout.view_personal_center_bottom_tip, this);
        // Clickable, so taps on the tip's empty area are consumed by this view and do not reach
        // views behind it.
        setClickable(true);
    }

    /**
     * Model from the latest setData call; the cancel handler reads this field at click time, while
     * the action handler uses the tipModel captured when that handler was set.
     */
    public PCBottomTipModel bindModel;
    public Function1<? super PCBottomTipModel, Unit> listener;

    public final void setData(final PCBottomTipModel tipModel) {
        bindModel = tipModel;
        // If Html.fromHtml throws an Error, the catch sets the raw title instead; a null title
        // becomes an empty string on the HTML path but stays null on the fallback path.
        try {
            TextView mTitleTv = findViewById(R.id.pc_bottom_tip_title);
            if (mTitleTv != null) {
                mTitleTv.setText(Html.fromHtml(bindModel != null && bindModel.title != null ? bindModel.title : ""));
            }
        } catch (Error error) {
            TextView mTitleTv = findViewById(R.id.pc_bottom_tip_title);
            if (mTitleTv != null) {
                mTitleTv.setText((bindModel != null ? bindModel.title : null));
            }
        }

        TextView mButtonTextTv = findViewById(R.id.pc_bottom_tip_ok_action);
        if (mButtonTextTv != null) {
            mButtonTextTv.setText((bindModel != null ? bindModel.buttonTitle : null));
        }
        final TextView mOkActionTv = (TextView) findViewById(R.id.pc_bottom_tip_ok_action);
        mOkActionTv.setOnClickListener(new ForbidFastClickListener() {
            @Override
            public void onForbidFastClick(View v) {
                TrackUtils.track(getContext(), new UTClickAction().startBuild().buildUTBlock("mobilebind").builderUTPosition("bind")
                        .buildUTKey("bindType",(tipModel != null ? String.valueOf(tipModel.bindType) : null))
                        .buildUTScm(tipModel != null ? (tipModel.trackInfo != null ? tipModel.trackInfo.utScm : null) : null).commit());
                // bindType 0 and 1 open the two AccountService binding screens, and 2 routes to
                // tipModel.url with a SkipAction attached under the extra key; any other value, or
                // a null model, only sends the click event.
                if (tipModel != null && tipModel.bindType == 0) {
                    ServiceRegistry.get(AccountService.class).openBindPhone(null);
                }else if (tipModel != null && tipModel.bindType == 1) {
                    ServiceRegistry.get(AccountService.class).openBindPhoneByCode(null);
                } else if (tipModel != null && tipModel.bindType == 2){
                 RouterBuilder request = Router.with(getContext()).url(tipModel != null ? tipModel.url : null);
                   request.putExtra("com_quanoto_modules_track_skip_action",new SkipAction().startBuild().buildUTBlock("mobilebind").builderUTPosition("bind")
                        .buildUTKey("bindType",(tipModel != null ? String.valueOf(tipModel.bindType) : null))
                        .buildUTScm(tipModel != null ? (tipModel.trackInfo != null ? tipModel.trackInfo.utScm : null) : null).commit());
                   request.start();
                }
            }
        });
        TextView btnCancel = (TextView) findViewById(R.id.pc_bottom_tip_cancel);
        if (btnCancel != null) {
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    TrackUtils.track(getContext(), new UTClickAction().startBuild().buildUTBlock("mobilebind").builderUTPosition("cancel")
                            .buildUTKey("bindType",(bindModel != null ? String.valueOf(bindModel.bindType) : null)).commit());
                    // The dismissal time is saved before the listener is notified, so it is stored
                    // even when no listener was registered.
                    PreferenceUtils.putLong("V439_BOTTOM_TIP_CANCEL_TIME", System.currentTimeMillis());
                        // The listener is read from the field at click time, so one set after
                        // setData is still called; it receives the model captured at bind time.
                        Function1<? super PCBottomTipModel, Unit> function1 = listener;
                        if (function1 != null) {
                            function1.invoke(tipModel);
                        }
                }
            });
        }

        Map<String, String> map = new HashMap<String, String>();
        map.put("bindType",(bindModel != null ? String.valueOf(bindModel.bindType) : null));
        // The container id must point to a RelativeLayout, or this cast throws ClassCastException
        // on every setData call.
        TrackUtils.bindBlockExposure((RelativeLayout) findViewById(R.id.pc_bottom_tip_container), "mobilebind", "bind", null, map);
    }

    public final void setOnClosedListener(@NotNull Function1<? super PCBottomTipModel, Unit> function1) {
        listener = function1;
    }
}
