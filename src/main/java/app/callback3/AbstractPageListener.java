package app.callback3;

/**
 * 页面变化监听
 */
public abstract class AbstractPageListener {

    /**
     * 页面滑动回调，默认不处理
     */
    public void onPageScrolled(int position, int positionOffsetPixels) {
    }

    /**
     * 页面改变回调接口
     */
    public abstract void onPageSelected(int position);

    /**
     * 页面滑动范围回调接口
     */
    public abstract void onPageRangeChanged(int start, int end);
}
