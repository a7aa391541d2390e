/*
 * Runs a comment through a server check before the caller posts it. The constructor sends the
 * config request at once, and its callback later fills the public needIntercept and needTrack
 * flags. Those flags read false until that answer arrives, and they stay false if the request
 * fails. intercept builds its body from the same form() fields plus the text and pictures. Each of
 * its paths ends in the listener's onPostInternal, except the dialog's left button, which only
 * closes the dialog.
 */
package framework.common.modules.comment;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;

import com.quanoto.base.util.json.JsonUtils;
import com.quanoto.modules.comment.CommentInterceptView;
import com.quanoto.modules.comment.model.CommentAlert;
import com.quanoto.modules.net.ApiHosts;
import com.quanoto.modules.net.JsonResponseParser;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.net.RequestBuilder;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The check a comment goes through before it is posted. On creation it asks the server whether
 * comments of this order and goods are checked (needIntercept) or only tracked (needTrack); type
 * 0 is a first comment, 1 an added one. intercept sends the text and pictures to the check: an
 * answer with an alert shows it in a CommentInterceptView, whose right button posts anyway
 * (listener.onPostInternal) and left button goes back to editing; an answer without one, or a
 * failed check, posts at once.
 */
public class CommentInterceptManager {

    /**
     * Called when the comment should really be posted; the manager has no posting code of its own.
     */
    public interface InterceptListener {
        void onPostInternal();
    }

    private final Context context;
    private final String orderId;
    /**
     * This field is public and not final, and form() reads it on every request, so a value changed
     * before intercept goes into the check.
     */
    public String goodsId;
    private final int type;
    private final InterceptListener listener;
    /**
     * Set only by requestConfig's callback; false until the config answer arrives and after a
     * failed config request.
     */
    public boolean needIntercept;
    public boolean needTrack;

    public CommentInterceptManager(Context context, String orderId, String goodsId, int type, InterceptListener listener) {
        this.context = context;
        this.orderId = orderId;
        this.goodsId = goodsId;
        this.type = type;
        this.listener = listener;
        // Runs last in the constructor because form() reads orderId, goodsId and type while it
        // builds the request body.
        requestConfig();
    }

    private Map<String, Object> form() {
        // Builds a fresh map on each call, so intercept can add content and imgUrls without
        // touching the config request's form.
        Map<String, Object> form = new HashMap<>();
        form.put("orderId", orderId);
        form.put("goodsId", goodsId);
        form.put("type", type);
        return form;
    }

    private void requestConfig() {
        Map<String, Object> body = new HashMap<>();
        // The server expects the fields wrapped under one key, e.g.
        // {"commentInterceptForm":{"orderId":…,"goodsId":…,"type":0}}.
        body.put("commentInterceptForm", form());
        RequestBuilder<JSONObject> builder = new RequestBuilder<>();
        builder.setHost(ApiHosts.getGatewayHost());
        builder.setPath("/gw/comment/intercept/config");
        builder.setBody(body);
        builder.setParser(new JsonResponseParser<JSONObject>() {
            @Override
            public JSONObject onSimpleParse(String response) throws Exception {
                return new JSONObject(response);
            }
        });
        builder.setCallback(new QuanotoRequestEngine.ResponseCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject config) {
                if (config != null) {
                    // optBoolean returns false for a missing key, so a config that lacks a flag
                    // leaves it off.
                    needIntercept = config.optBoolean("needIntercept");
                    needTrack = config.optBoolean("needTrack");
                }
            }

            @Override
            public void onError(int code, String message, Object extra) {
                // without the config nothing is checked: the comment is posted directly
                needIntercept = false;
                needTrack = false;
            }
        });
        new QuanotoRequestEngine().post(builder);
    }

    public void intercept(String content, List<String> imageUrls) {
        Map<String, Object> form = form();
        form.put("content", content);
        // A null picture list is sent as an empty list rather than left out.
        form.put("imgUrls", imageUrls == null ? new ArrayList<String>() : imageUrls);
        Map<String, Object> body = new HashMap<>();
        body.put("commentInterceptForm", form);
        RequestBuilder<CommentAlert> builder = new RequestBuilder<>();
        builder.setHost(ApiHosts.getGatewayHost());
        builder.setPath("/gw/comment/intercept/check");
        builder.setBody(body);
        builder.setParser(new JsonResponseParser<CommentAlert>() {
            @Override
            public CommentAlert onSimpleParse(String response) throws Exception {
                return JsonUtils.parseObject(response, CommentAlert.class);
            }
        });
        builder.setCallback(new QuanotoRequestEngine.ResponseCallback<CommentAlert>() {
            @Override
            public void onSuccess(CommentAlert alert) {
                // An alert with empty content counts as no alert, and the comment goes straight
                // through.
                if (alert == null || TextUtils.isEmpty(alert.getContent())) {
                    post();
                } else {
                    showAlert(alert);
                }
            }

            @Override
            public void onError(int code, String message, Object extra) {
                // A failed check does not block the comment; it is posted as if it had passed.
                post();
            }
        });
        new QuanotoRequestEngine().post(builder);
    }

    private void post() {
        if (listener != null) {
            listener.onPostInternal();
        }
    }

    private void showAlert(CommentAlert alert) {
        CommentInterceptView view = new CommentInterceptView(context);
        view.setData(alert);
        // The dialog is final so the view's listener below can dismiss it; the listener is
        // attached after create() so the dialog exists when it is needed.
        final AlertDialog dialog = new AlertDialog.Builder(context).setView(view).create();
        view.setListener(new CommentInterceptView.InterceptActionListener() {
            @Override
            public void onNegativeClick() {
                // Left button: only closes the dialog and leaves the user editing; nothing is
                // posted.
                dialog.dismiss();
            }

            @Override
            public void onPositiveClick() {
                // Dismisses first so the dialog is gone before the caller's posting starts.
                dialog.dismiss();
                post();
            }
        });
        dialog.show();
    }
}
