package lib.shared.business.community.answer.praise;

import com.quanoto.modules.answer.AnswerApiConfig;
import com.quanoto.modules.net.JsonResponseParser;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.net.RequestBuilder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Praises an answer ("有用") or withdraws the praise, the same request as the question detail
 * page's praise button (AnswerApiConfig: "likeAnswerForm" with answerId and status). The callback
 * hears onSuccess when the server took it, onError with the server's message otherwise.
 */
public class AnswerPraiseHelper {
    private final Callback mCallback;

    public AnswerPraiseHelper(Callback callback) {
        mCallback = callback;
    }

    /** praise true asks to praise the answer, false to withdraw the praise. */
    public void requestPraise(long answerId, boolean praise) {
        RequestBuilder<JSONObject> request = new RequestBuilder<>();
        request.setHost(AnswerApiConfig.getHost());
        request.setPath(AnswerApiConfig.getPath());
        JSONObject form = new JSONObject();
        JSONObject body = form;
        try {
            form.put("answerId", answerId);
            form.put("status", praise);
            if (AnswerApiConfig.isFormWrapped()) {
                body = new JSONObject();
                body.put("likeAnswerForm", form);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request.setBody(body);
        request.setResponseParser(new JsonResponseParser<JSONObject>() {
            @Override
            public JSONObject onSimpleParse(String response) throws Exception {
                return new JSONObject(response);
            }
        });
        request.setListener(new QuanotoRequestEngine.NetCallback<JSONObject>() {
            @Override
            public void onFailure(int code, String message, Object error) {
                if (mCallback != null) {
                    mCallback.onError(message);
                }
            }

            @Override
            public void onSuccess(JSONObject result) {
                if (mCallback != null) {
                    mCallback.onSuccess();
                }
            }
        });
        new QuanotoRequestEngine().post(request);
    }

    public interface Callback {
        void onError(String errorMsg);

        void onSuccess();
    }
}
