/*
 * Checks an AdListenerHolder and its request before a query runs, and reports failures to
 * whichever listener the holder carries. Each check returns false on the first problem, after
 * logging and, when a listener exists, calling onFail with -1 and 60005. The notify methods report
 * exceptions with -2 and 60001.
 */
package ads.update;

import com.velrinix.wrieless.advertisenment.api.request.model.AdRequest;
import com.velrinix.wrieless.advertisenment.api.service.listener.GetAdInfoJsonListener;
import com.velrinix.wrieless.advertisenment.api.service.listener.GetAdInfoListener;

import logger.AdLogger;

public class AdRequestValidator {
    /**
     * 根据返回值是否有Class
     *
     * @return
     */
    public static boolean checkGenericType(AdListenerHolder adListenerHolder) {
        // A null adClass means resolveGenericType found no type argument on the listener, so
        // results could not be parsed into a typed bean.
        Class adClass = adListenerHolder.adClass;
        if (adClass == null) {
            AdLogger.warn("checkClazzAndListener", "query with listener MUST have GenericType！");
            GetAdInfoListener getAdInfoListener = adListenerHolder.listener;
            if (getAdInfoListener != null) {
                getAdInfoListener.onFail(-1, 60005, "listener MUST have GenericType！");
            }
            return false;
        }
        return true;
    }

    /**
     * json返回值不需要校验返回Ad对象是否有泛型, json返回监听不能为空
     *
     * @param adRequests
     * @param adListenerHolder
     * @return
     */
    public static boolean checkJsonRequest(final AdRequest adRequests, AdListenerHolder adListenerHolder) {
        // The listener is checked first because it is needed to report a missing request; when it
        // is null, the failure is only logged.
        if (adListenerHolder.jsonListener == null) {
            AdLogger.warn("checkRequestAndListener", "listener can not be NULL！");
            return false;
        }
        if (adRequests == null) {
            AdLogger.warn("checkRequestAndListener", "AdRequest is NULL！");
            adListenerHolder.jsonListener.onFail(-1, 60005, "AdRequest is NULL！");
            return false;
        }
        return true;
    }

    /**
     * 普通监听返回, 广告请求和 监听不能为空, 并且监听有泛型
     *
     * @param adRequests
     * @param adListenerHolder
     * @return
     */
    public static boolean checkRequestAndGenericListener(AdRequest adRequests, AdListenerHolder adListenerHolder) {
        // Follows the same order as checkJsonRequest, then adds the generic type check. The JSON
        // listener field is not consulted here.
        if (adListenerHolder.listener == null) {
            AdLogger.warn("checkRequestAndListener", "listener can not be NULL！");
            return false;
        }
        if (adRequests == null) {
            AdLogger.warn("checkRequestAndListener", "AdRequest is NULL！");
            adListenerHolder.listener.onFail(-1, 60005, "AdRequest is NULL！");
            return false;
        }
        // 校验返回值的泛型不能为空
        if (!checkGenericType(adListenerHolder)) {
            return false;
        }
        return true;
    }

    /**
     * 返回异常给注册监听
     *
     * @param e
     * @param holder
     */
    public static void notifyExceptionToListener(final Exception e, final AdListenerHolder holder) {
        // Only the typed listener is notified; a holder that carries only a jsonListener needs
        // notifyExceptionToJsonListener.
        AdLogger.error("getException", "query getException:", e);
        if (holder == null) {
            return;
        }
        if (holder.listener != null) {
            holder.listener.onFail(-2, 60001,
                    e.getMessage());
        }
    }

    /**
     * 返回异常给json监听
     *
     * @param e
     * @param jsonListener
     */
    public static void notifyExceptionToJsonListener(final Exception e, GetAdInfoJsonListener jsonListener) {
        AdLogger.error("getException", "query getException:", e);
        if (jsonListener == null) {
            return;
        }
        jsonListener.onFail(-2, 60001,
                e.getMessage());
    }
}
