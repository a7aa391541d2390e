/*
 * Bundles one registered callback with what dispatch needs: the ad class resolved from the
 * listener's generic interface, the pit id, an update flag and station settings. Constructors that
 * take a typed or station listener call resolveGenericType on the listener's runtime class. The
 * JSON-listener and ut-args constructors leave adClass null, which the dispatcher treats as the
 * signal to use the JSON path.
 */
package ads.update;

import com.velrinix.wrieless.advertisenment.api.request.model.AdRequest;
import com.velrinix.wrieless.advertisenment.api.response.model.BaseAdsBean;
import com.velrinix.wrieless.advertisenment.api.service.db.table.AdUTArgs;
import com.velrinix.wrieless.advertisenment.api.service.listener.GetAdInfoJsonListener;
import com.velrinix.wrieless.advertisenment.api.service.listener.GetAdInfoListener;
import com.velrinix.wrieless.advertisenment.api.service.listener.GetStationAdInfoListener;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;

import logger.AdLogger;

/**
 * 监听器持有器
 *
 */
public class AdListenerHolder {
    public GetAdInfoListener listener;// 监听
    public Class<? extends BaseAdsBean> adClass; // 子类对象
    public GetAdInfoJsonListener jsonListener;// json监听
    /**
     * Defaults to true. When it is false, isPitUpdateEnabled reports false and the response
     * handler skips the database freshness check for that pit.
     */
    public boolean updateEnabled = true;// 是否更新
    public long pitId;

    public List<AdUTArgs> utArgs; // 本地的ut参数保存

    // 站内字段
    public long stationTimeLimit;
    public GetStationAdInfoListener stationListener;

    /**
     * 仅仅保存回调对象和ad对象
     * @param listener
     */
    @SuppressWarnings("unchecked")
    public AdListenerHolder(GetAdInfoListener listener) {
        this.listener = listener;
        if (listener != null) {
            Class<?> cls = listener.getClass();// 子类对象
            adClass = (Class<? extends BaseAdsBean>) resolveGenericType((Class) cls);
        }
    }

    /**
     * Reads only the first interface the class itself declares and returns that interface's first
     * type argument. For example, a listener implementing GetAdInfoListener<MyAd> yields MyAd. The
     * result is null when that interface is raw or the class declares no interfaces of its own. It
     * is also null when the argument is not a plain class, in which case the failed cast is caught
     * and logged.
     */
    public final Class<? extends BaseAdsBean> resolveGenericType(Class<? extends BaseAdsBean> superCls) {
        Class<? extends BaseAdsBean> result = null;
        Type[] params = null; // 参数接口 类型
        try {
            params = superCls.getGenericInterfaces();
            if (params != null && params.length > 0) {
                Type type = params[0];
                Class<? extends BaseAdsBean> finalType = null;
                // 验证type类型对象是否是此 ParameterizedType接口的实例
                if (type instanceof ParameterizedType) {
                    // 获取实际的类型参数
                    Type[] actualTypes = ((ParameterizedType) type).getActualTypeArguments();
                    if (actualTypes != null && actualTypes.length > 0) {
                        finalType = (Class<? extends BaseAdsBean>) actualTypes[0];
                    }
                }
                result = finalType;
            }
        } catch (Exception e) {
            AdLogger.warn("", "ClazzAndListener getGenericTypeArgument error:" + e.getMessage());
        }
        return result;
    }

    public AdListenerHolder(GetAdInfoListener listener, AdRequest adRequest) {
        this.listener = listener;
        // Only this constructor sets pitId; the others leave it at 0.
        this.pitId = adRequest.pit;// cache pitId
        if (listener != null) {
            Class<?> cls = listener.getClass();// 子类对象
            adClass = (Class<? extends BaseAdsBean>) resolveGenericType((Class) cls);
        }
    }

    public AdListenerHolder(GetStationAdInfoListener stationAdListener) {
        this.stationListener = stationAdListener;
        if (stationListener != null) {
            Class<?> cls = stationAdListener.getClass();// 子类对象
            adClass = (Class<? extends BaseAdsBean>) resolveGenericType((Class) cls);
        }
    }

    public AdListenerHolder(GetAdInfoJsonListener listener, boolean updateEnabled) {
        this.jsonListener = listener;
        this.updateEnabled = updateEnabled;
    }

    /**
     *
     * @param listener
     * @param updateEnabled 是否更新
     */
    public AdListenerHolder(GetAdInfoListener listener, boolean updateEnabled) {
        this(listener);
        this.updateEnabled = updateEnabled;
    }

    public AdListenerHolder(GetStationAdInfoListener stationAdListener, long stationTimeLimit, boolean updateEnabled) {
        this(stationAdListener);
        this.stationTimeLimit = stationTimeLimit;
        this.updateEnabled = updateEnabled;
    }

    public AdListenerHolder(List<AdUTArgs> utArgs) {
        this.utArgs = utArgs;
    }

}
