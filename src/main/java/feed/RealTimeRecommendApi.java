/*
 * Fetches a single real-time recommendation item for a goods id and hands it to a listener.
 * loadRealTimeRecommend builds a POST request whose parser is parseRecommend and whose callback
 * forwards either the parsed item or the error code and message. parseRecommend is static, so the
 * same JSON-to-item conversion can be used without sending a request.
 */
package feed;

import android.text.TextUtils;

import app.recommend4.RecFeedParser;
import app.track.util.TrackUtils;
import app.ui.corner.ListItem;

import com.quanoto.modules.main.csection.model.SimilarCellModel;
import com.quanoto.modules.net.ApiHosts;
import com.quanoto.modules.net.JsonResponseParser;
import com.quanoto.modules.net.RequestBuilder;
import com.quanoto.modules.net.QuanotoRequestEngine;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RealTimeRecommendApi {
    /**
     * May be null or cleared later; each callback checks it before use, so a response that arrives
     * after clearing is dropped instead of failing.
     */
    public RealTimeListener listener;

    public RealTimeRecommendApi(RealTimeListener listener) {
        this.listener = listener;
    }

    public void loadRealTimeRecommend(String goodId) {
        final RequestBuilder<ListItem> builder = new RequestBuilder<ListItem>();
        Map<String, Object> map = new HashMap<>();
        map.put("id", goodId);
        map.put("type", String.valueOf(0));
        builder.setMethod(ApiHosts.getGatewayHost());
        builder.setDomain("/gw/dgmobile/home/c/realTimeRecommend");
        builder.setBody(map);
        builder.setParser(new JsonResponseParser<ListItem>() {
            @Override
            public ListItem onSimpleParse(String responseBody) throws Exception {
                return parseRecommend(responseBody);
            }
        });
        builder.setCallback(new QuanotoRequestEngine.ResponseCallback<ListItem>() {
            @Override
            public void onError(int errCode, String errorMsg, Object errorMsgObj) {
                if(listener != null) {
                    listener.onRecommendFailed(errCode, errorMsg);
                }
            }

            @Override
            public void onSuccess2(ListItem model) {
                if (listener == null) {
                    return;
                }
                listener.onRecommendLoaded(model);
            }
        });
        // A new engine is created per call and this object keeps no request state, so overlapping
        // calls each report to the same listener on their own.
        final QuanotoRequestEngine requestEngine = new QuanotoRequestEngine();
        requestEngine.post(builder);
    }

    /**
     * Returns null for empty input or malformed JSON. Only JSONException is caught, so other
     * exceptions thrown while parsing reach the caller; inside the request parser that is allowed
     * by onSimpleParse's throws clause.
     */
    public static ListItem parseRecommend(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(json);
            // An object that fails the template check is still parsed, but the parser sees recType
            // -1 instead of the server's value.
            if (!TrackUtils.isValidTemplate(object)) {
                object.put("recType", -1);
            }
            ListItem listItem = RecFeedParser.parseRecFeed(object);
            // Only similar-cell results get their data source set to 0; other item types pass
            // through unchanged.
            if (listItem instanceof SimilarCellModel) {
                ((SimilarCellModel) listItem).setDataFrom(0);
            }
            return listItem;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }


    public interface RealTimeListener {
        void onRecommendLoaded(ListItem model);
        void onRecommendFailed(int errCode, String msg);
    }
}
