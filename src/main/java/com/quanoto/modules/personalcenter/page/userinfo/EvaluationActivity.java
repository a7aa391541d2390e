/*
 * Shows one on/off switch and keeps it in step with a setting stored on the server. On create, the
 * activity shows the loading view and calls getSwitch, which reads the setting through
 * EvaluationApi.fetchSwitch and paints the switch. A tap sends the inverted value through
 * EvaluationApi.saveSwitch and repaints the switch only after the server accepts it. The switch's
 * selected flag holds the current state, and mIsSeting blocks a second tap while a save is in
 * flight. A failed read puts the loading view into its network-error state, whose refresh action
 * calls getSwitch again.
 */
package com.quanoto.modules.personalcenter.page.userinfo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.brick.component.CallbackHolder;
import com.quanoto.modules.net.ApiHosts;
import com.quanoto.modules.net.JsonResponseParser;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.net.LoadingView;
import com.quanoto.modules.net.RequestBuilder;

import app.json.TimedJson;
import app.util.StrictModeHelper;
import app.util.StringHelper;
import app.util.ToastUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class EvaluationActivity extends BaseActivity {
    private ImageView mImageView;
    private LoadingView mLoadingView;
    /**
     * True from the moment a save is sent until its success or failure callback runs; any tap that
     * arrives in between is ignored.
     */
    private boolean mIsSeting = false;

    public static void launch(Context context) {
        Intent intent = new Intent(context, EvaluationActivity.class);
        // Android requires a new task when an activity is started from a non-Activity context, so
        // that branch first passes the intent through StrictModeHelper.addNewTaskFlag.
        if (context instanceof Activity) {
            context.startActivity(intent);
        } else {
            StrictModeHelper.addNewTaskFlag(intent);
            context.startActivity(intent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluation);

        mTitleLayout =  findViewById(R.id.title_mine);

        mImageView = findViewById(R.id.evaluation_switch);
        // The listener uses mLoadingView, which is only assigned further down; this works because
        // the listener runs on a later tap, after onCreate has finished.
        mImageView.setOnClickListener(v -> {
            if (mIsSeting){
                return;
            }
            mLoadingView.setLoadingTransLate();
            mLoadingView.loadingShow();
            mIsSeting = true;
            // The target state is computed before the request but applied only in onSuccess, so a
            // failed save leaves the old state showing. For example, a closed switch sends
            // toCommunity=true and turns open only when the save succeeds.
            boolean newViewSelect = !mImageView.isSelected();
            EvaluationApi.saveSwitch(newViewSelect, new CallbackHolder.SafeCallback<>(new CallbackHolder.Callback2<Void>() {
                @Override
                public void onSuccess(Void data) {
                    mLoadingView.setVisibility(View.GONE);
                    mIsSeting = false;
                    mImageView.setSelected(newViewSelect);
                    if (newViewSelect) {
                        mImageView.setBackgroundResource(R.drawable.evaluation_switch_open_bt);
                    } else {
                        mImageView.setBackgroundResource(R.drawable.evaluation_switch_close_bt);
                    }
                }

                @Override
                public void onFail(int code, String message) {
                    mLoadingView.setVisibility(View.GONE);
                    mIsSeting = false;
                    // A failure with an empty or missing message just hides the loading view,
                    // without a toast.
                    if (StringHelper.isNotEmpty(message)) {
                        ToastUtils.showTextToast(message);
                    }
                }
            }, this));
        });

        mLoadingView = findViewById(R.id.loading_view);
        mLoadingView.setOnKLNetWrongRefreshListener(() -> {
            getSwitch();
        });
        // The loading view stays up until the first read either succeeds, which hides it, or
        // fails, which switches it to the network-error state.
        mLoadingView.loadingShow();
        getSwitch();
    }

    private void getSwitch() {
        EvaluationApi.fetchSwitch(new CallbackHolder.SafeCallback<>(new CallbackHolder.Callback2<EvaluationModel>() {
            @Override
            public void onSuccess(EvaluationModel model) {
                // A null model comes from the parser, which returns null for any body it cannot
                // parse; sending it to onFail shows the network-error state and its retry.
                if (model == null) {
                    onFail(-1, "");
                    return;
                }
                mLoadingView.setVisibility(View.GONE);
                // A response of -1 shows a busy-system toast and closes the activity; 1 shows the
                // switch open; any other value, including 0, shows it closed.
                if (model.response == -1){
                    ToastUtils.showTextToast("系统繁忙,请稍后尝试");
                    finish();
                } else if (model.response == 1) {
                    mImageView.setBackgroundResource(R.drawable.evaluation_switch_open_bt);
                    mImageView.setSelected(true);
                } else {
                    mImageView.setSelected(false);
                    mImageView.setBackgroundResource(R.drawable.evaluation_switch_close_bt);
                }
            }

            @Override
            public void onFail(int code, String message) {
                mLoadingView.noNetworkShow();
            }
        }, this));
    }

    /**
     * Each call builds a fresh RequestBuilder and request engine and posts to the gateway host.
     * Both methods accept a null callback, in which case the result is dropped.
     */
    public static class EvaluationApi {
        public static void fetchSwitch(CallbackHolder.SafeCallback<EvaluationModel> callback) {
            RequestBuilder<EvaluationModel> builder = new RequestBuilder<>();
            builder.setParser(new JsonResponseParser<EvaluationModel>() {
                @Override
                public EvaluationModel onSimpleParse(String content) throws Exception {
                    try {
                        return TimedJson.parseBean(content, EvaluationModel.class);
                    } catch (Exception e) {
                        return null;
                    }
                }
            });
            builder.setCallback(new QuanotoRequestEngine.ResponseCallback<EvaluationModel>() {
                @Override
                public void onSuccess2(EvaluationModel data) {
                    if (callback != null) callback.onSuccess(data);
                }

                @Override
                public void onError(int statusCode, String errorMessage, Object extraInfo) {
                    if (callback != null) callback.onFail(statusCode, errorMessage);
                }
            });
            builder.setMethod(ApiHosts.getGatewayHost())
                    .setDomain("/gw/comment2idea/switch/info");
            new QuanotoRequestEngine().post(builder);
        }

        /**
         * The body carries toCommunity as the string "true" or "false". The response body is
         * ignored, so success always delivers null.
         */
        public static void saveSwitch(boolean toCommunity, CallbackHolder.SafeCallback<Void> callback) {
            RequestBuilder<Void> builder = new RequestBuilder<>();
            builder.setParser(new JsonResponseParser<Void>() {
                @Override
                public Void onSimpleParse(String content) throws Exception {
                    return null;
                }
            });
            builder.setCallback(new QuanotoRequestEngine.ResponseCallback<Void>() {
                @Override
                public void onSuccess2(Void data) {
                    if (callback != null) callback.onSuccess(data);
                }

                @Override
                public void onError(int statusCode, String errorMessage, Object extraInfo) {
                    if (callback != null) callback.onFail(statusCode, errorMessage);
                }
            });
            Map<String, String> body = new HashMap<>();
            body.put("toCommunity", String.valueOf(toCommunity));
            builder.setMethod(ApiHosts.getGatewayHost()).setBody(body)
                    .setDomain("/gw/comment2idea/switch/save");
            new QuanotoRequestEngine().post(builder);
        }
    }

    /**
     * Parsed from the switch-info response; only the integer response field is read.
     */
    public static class EvaluationModel implements Serializable {
        public int response;
    }
}
