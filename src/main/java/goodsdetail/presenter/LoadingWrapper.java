/*
 * Immutable pair of flags posted to the view model's loading holder: whether a load is running and
 * whether its display needs a background, with value equality over both.
 */
package goodsdetail.presenter;

/**
 * 加载包装类
 *
 * @property loading 是否正在加载
 * @property needBackground 是否需要背景
 */
public final class LoadingWrapper {
    public final boolean loading;
    public final boolean needBackground;

    public LoadingWrapper(boolean loading, boolean needBackground) {
        this.loading = loading;
        this.needBackground = needBackground;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof LoadingWrapper)) return false;
        final LoadingWrapper that = (LoadingWrapper) o;
        if (this.loading != that.loading) return false;
        if (this.needBackground != that.needBackground) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Each flag maps to 0 or 1 and the first is weighted by 31, so the four combinations hash
        // to 0, 1, 31 and 32: for example, (true, false) gives 31.
        return ((this.loading) ? 1 : 0) * 31 + ((this.needBackground) ? 1 : 0);
    }

    @Override
    public String toString() {
        return "LoadingWrapper(loading=" + this.loading + ", needBg=" + this.needBackground + ')';
    }
}
