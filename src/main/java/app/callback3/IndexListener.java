package app.callback3;

/**
 * 索引变化监听
 */
public interface IndexListener {
    /**
     * 索引变化触发的监听器
     */
    void onIndexChanged(int index);
}
