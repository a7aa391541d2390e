package app.main.modules.net.callback;

/**
 * The answers of the Tangram home's requests.
 */
public class HomeDataListeners {

    /** One answer, or the failure's code and message. */
    public interface DataCallback<T> {
        void onSuccess(T data);

        void onFail(int code, String msg);
    }

    /** A page: from the network, or the kept one (isCache) when the network failed. */
    public interface DataLoadCallback<T> {
        void onSuccess(T data, boolean isCache);

        void onFail(int code, String msg, Object tag, boolean isHandlerScroll);
    }
}
