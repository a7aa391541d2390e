/*
 * Base for the verification fragments. onCreate reads uuid and the chosen verify URL from the
 * arguments, then passes the bundle to parseBundle. The close icon exits with a user-abort event,
 * and a successful security_validate.htm request exits with "000000". Subclasses build the request
 * body and call verify.
 */
package com.netease.epay.sdk.klvc.verify;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;

import com.quanoto.modules.track.click.ClickTracker;
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented;
import com.netease.epay.sdk.NetCallback;
import com.netease.epay.sdk.base.event.BaseEvent;
import com.netease.epay.sdk.base.network.HttpClient;
import com.netease.epay.sdk.base.util.ErrorCode;
import com.netease.epay.sdk.klvc.R;
import com.netease.epay.sdk.klvc.base.ui.BaseFragment;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付密码、短信验证码等验证界面的基类
 */
public abstract class BaseVerifyFragment extends BaseFragment {
    protected String uuid;
    protected String url_choose;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, uuid and url_choose stay null and parseBundle is never called.
        Bundle args = getArguments();
        if (args != null) {
            uuid = args.getString("uuid");
            url_choose = args.getString("verify_url_choose");
            parseBundle(args);
        }
    }
    /**
     * Hook for subclass-specific keys; it runs only when arguments exist, after uuid and
     * url_choose are set.
     */
    void parseBundle(Bundle bundle){

    }

    @Override
    public void onViewCreated(View root, Bundle savedInstanceState) {
        super.onViewCreated(root, savedInstanceState);
        titleBar.getIcon(1).setLeftDrawable(R.drawable.klpbase_icon_close).setOnClickListener(new View.OnClickListener() {
            @Override
            @AutoDataInstrumented
            public void onClick(View view) {
                ClickTracker.trackClick(view);
                exit(new BaseEvent(ErrorCode.CUSTOM_CODE.USER_ABORT));
            }
        });
    }

    @Override
    public boolean onBackPressed() {
        // Always returns true without calling exit, so back produces no event here.
        return true;
    }

    /**
     * Only success is overridden; this class builds no event on a failed request.
     */
    private NetCallback listener = new NetCallback<Object>() {
        @Override
        public void success(FragmentActivity activity, Object dataJson) {
            BaseEvent event = new BaseEvent("000000", null);
            exit(event);
        }
    };

    protected abstract void exit(BaseEvent event);

    protected void verify(final JSONObject jsonData) {
        // A null or empty uuid is left out; a JSONException is only printed and the request still
        // goes out.
        if (!TextUtils.isEmpty(uuid)) {
            try {
                jsonData.put("uuid", uuid);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        HttpClient.startRequest("security_validate.htm", jsonData, false, getActivity(), listener);
    }
}
