// Stand-in for part of the NetEase epay SDK's UI framework (com.netease.epay.sdk.base.ui), which the
// tree lacks; written from its callers. There is no payment server: no business ends paid.
package com.netease.epay.sdk.base.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.FrameLayout;

import com.netease.epay.sdk.base.simpleimpl.TwoBtnFragCallback;
import com.netease.epay.sdk.base.util.ErrorCode;
import com.netease.epay.sdk.klvc.R;

/**
 * A screen that shows one fragment after another, beginning with getFirstFragment(). Leaving it from
 * its first page goes through interceptExit(): a screen that gives getExitDialogMsg() asks first.
 */
public abstract class FragmentLayoutActivity extends SdkActivity {

    public abstract Fragment getFirstFragment();

    @Override
    protected void onCreateSdkActivity(Bundle savedInstanceState) {
        FrameLayout content = new FrameLayout(this);
        content.setId(R.id.fragment_content);
        setContentView(content);
        if (savedInstanceState == null) {
            Fragment first = getFirstFragment();
            if (first != null) {
                getSupportFragmentManager().beginTransaction().add(R.id.fragment_content, first).commitAllowingStateLoss();
            }
        }
    }

    /** Shows the given fragment in place of the current one. */
    public void setContentFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_content, fragment).commitAllowingStateLoss();
    }

    /** The title bar's back button: the shown page's own back step, when it has one. */
    @Override
    public void back(android.view.View view) {
        Fragment shown = getSupportFragmentManager().findFragmentById(R.id.fragment_content);
        if (shown instanceof FullSdkFragment) {
            ((FullSdkFragment) shown).back(view);
        } else {
            super.back(view);
        }
    }

    @Override
    public void onBackPressed() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            super.onBackPressed();
        } else {
            interceptExit();
        }
    }

    /** Leaving the screen: asks first when the screen gives a message, else leaves at once. */
    public void interceptExit() {
        final String msg = getExitDialogMsg();
        if (msg == null) {
            realExit();
            return;
        }
        TwoButtonMessageFragment.getInstance(new TwoBtnFragCallback() {
            @Override
            public void leftClick() {
                exitDialogLeftClick();
            }

            @Override
            public void rightClick() {
                exitDialogRightClick();
            }

            @Override
            public String getMsg() {
                return msg;
            }

            @Override
            public String getLeft() {
                return interceptExitDialogLeft();
            }

            @Override
            public String getRight() {
                return interceptExitDialogRight();
            }
        }).show(getSupportFragmentManager(), "interceptExit");
    }

    /** The question before leaving; null leaves without asking. */
    protected String getExitDialogMsg() {
        return null;
    }

    protected String interceptExitDialogLeft() {
        return "退出";
    }

    protected String interceptExitDialogRight() {
        return "取消";
    }

    /** The left button of the question: leaves. */
    protected void exitDialogLeftClick() {
        realExit();
    }

    /** The right button of the question: stays. */
    protected void exitDialogRightClick() {
    }

    /** Closes the screen and tells the business that the user left it. */
    protected void realExit() {
        finish();
        exitNotify(ErrorCode.CUSTOM_CODE.USER_ABORT);
    }

    /** Tells the business that runs this screen how it ended; by default no one is told. */
    public void exitNotify(ErrorCode.CUSTOM_CODE code) {
    }
}
