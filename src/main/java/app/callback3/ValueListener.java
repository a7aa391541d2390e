package app.callback3;

/**
 * 带参数的回调
 */
public interface ValueListener<T> {
    /**
     * 分发数值
     */
    void deliver(T value);
}
