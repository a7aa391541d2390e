package com.quanoto.annotation.model;

import java.io.Serializable;
import java.util.Map;

/**
 * Routes sort by priority and are Serializable, so implementations must keep their own fields
 * serializable.
 */
public interface Route extends Comparable<Route>, Serializable {

    String abTestModule();

    String abTestValue();

    /**
     * @return 用于页面跳转的activity/fragment
     */
    Class<?> getDestination();

    /**
     * @return 跳转成功后，需要增加的参数, 可以为null
     */
    Map<String, String> getExtras();

    /**
     * @return 所需权限列表
     */
    String[] getPermissions();

    /**
     * @return 优先级
     */
    int getPriority();

    /**
     * @return 定义了路由跳转的URL模式
     */
    String getUrl();

    /**
     * @return 是否需要登录验证
     */
    boolean needLogin();

}
