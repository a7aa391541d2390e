package app.jsbridge;

/**
 * Webview容器页面信息
 */
public interface BizPageInfo {

    /**
     * title
     */
    String getBizTitle();

    /**
     * url
     */
    String getBizUrl();
}
