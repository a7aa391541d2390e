/*
 * Stores and removes keyed params and extras, and reports its init state and its view, host and
 * page classes.
 */
package account;

public interface RouterService2 extends BaseView {

    void setParam(String key, Object value);

    void removeParam(String hostName);

    boolean isInited();

    Class<?> getViewClass();

    void setExtra(String key, Object value);

    Class<?> getHostClass();

    Class<?> getPageClass();
}
