/*
 * Lets the user choose how to log in: phone, email, register or a third-party entry. The root is
 * inflated once and cached, and on reuse it is detached from its old parent like in
 * BaseLoginFragment. On first creation it sets the agreement text and marks the last used entry
 * from the "last_login_way" preference. It also records a page view and connects every entry to
 * the host context's click listener. If the host is not a View.OnClickListener, no entry gets a
 * click handler.
 */
package com.quanoto.modules.account.login.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.quanoto.R;
import app.util.PreferenceUtils;
import com.quanoto.modules.account.common.helper.AccountProtocols;
import com.quanoto.modules.account.common.dot.AccountDotHelper;
import com.quanoto.modules.account.common.widget.LinkClickableTextView;
import com.quanoto.modules.account.login.widget.ThirdPartyLoginView;
import com.quanoto.modules.brick.component.BaseFragment;

public class SelectLoginFragment extends BaseFragment {

    private ThirdPartyLoginView thirdPartyLoginView;
    private View mRootView;
    private AccountDotHelper mAccountDotHelper;

    public static SelectLoginFragment newInstance() {
        return new SelectLoginFragment();
    }

    @Override
    public String getStatisticPageType() {
        return "logInSelectLayer";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.account_select_login_fragment, container, false);
            thirdPartyLoginView = mRootView.findViewById(R.id
                    .select_login_fragment_tplv_third_part);
            LinkClickableTextView agreementText = mRootView.findViewById(R.id
                    .phone_login_agreement_text_tv);
            agreementText.setText(AccountProtocols.getProtocolText());
            agreementText.setTextColor(getResources().getColor(R.color.grey_666666));
            // map the stored last login way to the third-party entry to highlight
            switch (PreferenceUtils.getInt("last_login_way", 0)) {
                case 1:
                    thirdPartyLoginView.setLastLoginTextVisible(2);
                    break;
                case 2:
                    thirdPartyLoginView.setLastLoginTextVisible(1);
                    break;
                case 3:
                    thirdPartyLoginView.setLastLoginTextVisible(3);
                    break;
                case 4:
                    thirdPartyLoginView.setLastLoginTextVisible(0);
                    break;
                case 5:
                case 6:
                    thirdPartyLoginView.setLastLoginTextVisible(-1);
                    break;
                default:
                    break;
            }
            // Same tracking setup as BaseLoginFragment.initData: tracking switched off, with the
            // helper kept typed as AccountDotHelper.
            baseDotBuilder = new AccountDotHelper();
            baseDotBuilder.track = false;
            mAccountDotHelper = (AccountDotHelper) baseDotBuilder;
            // Sits inside the first-inflation branch, so a reused root does not record the page
            // view again.
            mAccountDotHelper.selectLoginPageView(getStatisticPageType(), true);
            if (getContext() instanceof View.OnClickListener) {
                View.OnClickListener clickListener = (View.OnClickListener) getContext();
                mRootView.findViewById(R.id.select_login_fragment_ll_phone_login)
                        .setOnClickListener(clickListener);
                mRootView.findViewById(R.id.select_login_fragment_ll_email_login)
                        .setOnClickListener(clickListener);
                mRootView.findViewById(R.id.select_login_fragment_tv_register)
                        .setOnClickListener(clickListener);
                thirdPartyLoginView.setOnEachClickListener(clickListener);
            }
        } else {
            // The cached root may still be attached to the earlier container, so it is removed
            // before being returned for reattachment.
            ViewParent parent = mRootView.getParent();
            if (parent != null && parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(mRootView);
            }
        }
        return mRootView;
    }
}
