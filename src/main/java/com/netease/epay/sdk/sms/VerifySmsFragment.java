/*
 * Hosts the wallet's own SMS page as a child fragment in an empty frame, handing it this
 * fragment's arguments. The public back listener closes the screen and reports a user abort to the
 * "verifySms" controller.
 */
package com.netease.epay.sdk.sms;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.netease.epay.sdk.base.event.BaseEvent;
import com.netease.epay.sdk.base.ui.SdkFragment;
import com.netease.epay.sdk.base.util.ErrorCode;
import com.netease.epay.sdk.controller.BaseController;
import com.netease.epay.sdk.controller.ControllerRouter;

/**
 * The SMS code page of VerifySmsActivity: it holds the wallet's SMS page (klvc's VerifySmsFragment,
 * which sends the code to the bound mobile and reports to the "verifySms" controller), made from the
 * screen's extras; its back ends the check as a user abort.
 */
public class VerifySmsFragment extends SdkFragment {

    /**
     * Public so the host screen can attach it to its back control. The screen is finished first
     * and the controller is told second; getActivity() still returns the screen because finish()
     * only schedules its teardown. With no "verifySms" controller registered, only the screen
     * closes.
     */
    public final View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (getActivity() != null && !getActivity().isFinishing()) {
                getActivity().finish();
            }
            BaseController controller = ControllerRouter.getController("verifySms");
            if (controller != null) {
                controller.deal(new BaseEvent(ErrorCode.CUSTOM_CODE.USER_ABORT, getActivity()));
            }
        }
    };

    /**
     * The same Bundle is handed unchanged to the child page in onViewCreated, so these keys become
     * the child's arguments.
     */
    public static VerifySmsFragment newInstance(boolean isFullPage, String mobile, String uuid, String tips, boolean isVoice) {
        Bundle args = new Bundle();
        args.putBoolean("isFullPage", isFullPage);
        args.putString("mobilePhone", mobile);
        args.putString("uuid", uuid);
        args.putString("pageTips", tips);
        args.putBoolean("isVoice", isVoice);
        VerifySmsFragment fragment = new VerifySmsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The generated id gives the child transaction a container to add into.
        FrameLayout page = new FrameLayout(inflater.getContext());
        page.setId(View.generateViewId());
        return page;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // On recreation the child fragment manager restores the inner page by itself, so adding it
        // again would stack a second copy.
        if (savedInstanceState == null) {
            com.netease.epay.sdk.klvc.verify.VerifySmsFragment smsPage = new com.netease.epay.sdk.klvc.verify.VerifySmsFragment();
            smsPage.setArguments(getArguments());
            getChildFragmentManager().beginTransaction().add(view.getId(), smsPage).commit();
        }
    }
}
