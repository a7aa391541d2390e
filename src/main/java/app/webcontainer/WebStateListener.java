package app.webcontainer;

/**
 * 容器功能状态的接口
 */
public interface WebStateListener {

    /**
     * 传入当前的webBridge状态码
     */
    void onWebStateChanged(int webBridgeState);

}
