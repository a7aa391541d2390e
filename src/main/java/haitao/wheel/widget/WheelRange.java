/*
 * Span of count consecutive indexes beginning at start; the no-argument constructor makes an empty
 * span at 0.
 */
package haitao.wheel.widget;

public class WheelRange {
    public int count;
    public int start;

    public WheelRange() {
        this(0, 0);
    }

    public WheelRange(int start, int count) {
        this.start = start;
        this.count = count;
    }

    /**
     * Inclusive at both ends: start 3 and count 2 give last index 4, so 3 and 4 match. With count
     * 0 the last index is start - 1, so no index matches.
     */
    public boolean contains(int index) {
        // 检测 index 是否在范围内
        return index >= this.start && index <= getLastIndex();
    }

    public int getLastIndex() {
        // 返回 range 的最后一个索引
        return this.start + this.count - 1;
    }
}
