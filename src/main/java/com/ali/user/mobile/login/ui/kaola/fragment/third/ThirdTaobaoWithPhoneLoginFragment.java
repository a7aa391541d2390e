/*
 * A fragment for the third-party login screen that also offers a button to switch to phone-number
 * login. It reuses the parent's views, data setup and click handling, and adds one phone action
 * view. Clicking that view asks the hosting KaolaLoginActivity to show phone login and record the
 * click.
 */
package com.ali.user.mobile.login.ui.kaola.fragment.third;

import android.view.View;
import android.widget.FrameLayout;

import com.ali.user.mobile.login.ui.kaola.KaolaLoginActivity;
import com.ali.user.mobile.login.ui.kaola.fragment.BaseQuanotoLoginFragment;
import com.ali.user.mobile.ui.R;
import com.quanoto.modules.track.click.ClickTracker;
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.Map;

public class ThirdTaobaoWithPhoneLoginFragment extends BaseThirdLoginFragment {

    private FrameLayout  mPhoneActionView;

    static {
        ReportUtil.addClassCallTime(-1648251603);
    }

    @Override
    public int getLoginTypeByQuanoto() {
        // Read again in onClick to look up this screen's position through getLoginTypePosition.
        return 7;
    }

    @Override
    public int getLayoutContent() {
        return R.layout.aliuser_fragment_taobao_with_phone_login;
    }

    @Override
    public void initViews(View view){
        super.initViews(view);

        mPhoneActionView = (FrameLayout)view.findViewById(R.id.aliuser_login_phone_action);
        // Sends this view's clicks to onClick below, where it is matched by view id.
        mPhoneActionView.setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();

        // Runs after super.initData, so it clears every compound drawable on the third-party
        // action text.
        mThirdActionTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    }

    @Override
    @AutoDataInstrumented
    public void onClick(final View view) {
        ClickTracker.trackClick(view);
        // The parent handles its own views first; only the phone action view is handled here.
        super.onClick(view);
        if (view.getId() == mPhoneActionView.getId()) {
            runWithActivityExist(new BaseQuanotoLoginFragment.ActivityExistTask() {
                @Override
                public void onActivityExist(KaolaLoginActivity activity) {
                    // The position is read before the view switches and is then passed to
                    // dotClick.
                    String position = activity.getLoginTypePosition(getLoginTypeByQuanoto(), 0);
                    activity.switchToPhoneLoginView();
                    Map<String, String> ext = new HashMap<>();
                    ext.put("from", "button");
                    // The extra map marks the click as coming from the button.
                    activity.dotClick("点击", "去手机号登录页面按钮", position, ext);
                }
            });
        }
    }
}
