package app.callback3;

/**
 * 背景风格监听
 */
public interface BgStyleListener {
    /**
     * 根据背景风格进行触发刷新
     */
    void notifyBgStyle();
}
