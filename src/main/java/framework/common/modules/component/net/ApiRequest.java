package framework.common.modules.component.net;

/**
 * Requests whose answer is a status, a message and a body.
 */
public class ApiRequest {

    /**
     * Success gets the body; a failure gets the status and message, and, when the server sent a
     * body with its failure, that body too (onFailWithResult, which by default hands on to
     * onFail).
     */
    public abstract static class ApiCallback<T> {
        public abstract void onSuccess(T result);

        public abstract void onFail(int errCode, String errMsg);

        public void onFailWithResult(int status, String msg, T result) {
            onFail(status, msg);
        }
    }
}
