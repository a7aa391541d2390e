/*
 * Third-party login page with an extra phone-login button. Its login type starts at 7 and can be
 * changed through setLoginType, which changes both getLoginTypeByQuanoto and the page position
 * used in dots. A phone click switches the hosting activity to the phone login view and records a
 * click dot.
 */
package com.ali.user.mobile.login.ui.kaola.fragment.third;

import android.view.View;

import com.ali.user.mobile.login.ui.kaola.KaolaLoginActivity;
import com.ali.user.mobile.login.ui.kaola.fragment.BaseQuanotoLoginFragment;
import com.ali.user.mobile.ui.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 三方登录页
 */
public class ThirdFromAppWayWithPhoneLoginFragment extends BaseThirdLoginFragment {

    private View mPhoneActionView;
    /**
     * This value is returned by getLoginTypeByQuanoto and used for the page position.
     */
    private int mFromAppLoginType = 7;

    @Override
    public void initData() {
        super.initData();
        // The drawables are cleared after super.initData, on the inherited mThirdActionTextView,
        // so they are removed after the base setup has run.
        mThirdActionTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    }

    @Override
    public int getLoginTypeByQuanoto() {
        return mFromAppLoginType;
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);
        mPhoneActionView = view.findViewById(R.id.aliuser_login_phone_action);
        // The listener is attached after super.initViews has bound the base views.
        mPhoneActionView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The base click handling runs first. The check below matches the phone button by view id.
        super.onClick(view);
        if(view.getId() == mPhoneActionView.getId()) {
            runWithActivityExist(new BaseQuanotoLoginFragment.ActivityExistTask() {
                @Override
                public void onActivityExist(KaolaLoginActivity quanotoLoginActivity) {
                    // Uses the current type, so a value set through setLoginType appears in the
                    // dot page position.
                    String dotPage = quanotoLoginActivity.getLoginTypePosition(getLoginTypeByQuanoto(), 0);
                    quanotoLoginActivity.switchToPhoneLoginView();
                    Map<String, String> dotMap = new HashMap<>();
                    dotMap.put("from", "button");
                    quanotoLoginActivity.dotClick("点击", "去手机号登录页面按钮", dotPage, dotMap);
                }
            });
        }
    }

    @Override
    public int getLayoutContent() {
        return R.layout.fragment_quanoto_third_login_from_app_way_with_phone;
    }

    /**
     * Changes what getLoginTypeByQuanoto returns and the page position used in dots.
     */
    public void setLoginType(int type) {
        mFromAppLoginType = type;
    }
}
