package app.callback3;

/**
 * 数据请求回调
 */
public interface RequestDataListener {
    /**
     * 请求数据
     */
    void onRequestData(int status);
}
