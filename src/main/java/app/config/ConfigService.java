package app.config;

import android.app.Application;

import account.BaseView;
import account.ModeListener;

/**
 * Config access that also receives mode changes. Getters return the current value and register the
 * listener for later updates.
 */
public interface ConfigService extends BaseView, ModeListener {
    /**
     * 初始化，只生效一次
     */
    void init2(Application context, String version);

    /**
     * 获取config
     *
     * @param key    config名称
     * @param cls    config类型
     * @param listener config value改变的时候回调
     * @return config value
     */
    <T> T getConfig(String key, Class<T> cls, ConfigListener<T> listener);

    /**
     * 获取以类名为key的config，未下发时为该类型的默认值（字段均为初始值）
     *
     * @param cls config类型，其简单类名即config名称
     * @return config value
     */
    default <T> T getConfig(Class<T> cls) {
        T value = getConfig(cls.getSimpleName(), cls, null);
        if (value != null) {
            return value;
        }
        try {
            return cls.newInstance();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 获取config，首次更新回调后取消监听
     *
     * @param key 主key
     * @param cls 解析结果预期类型
     * @return 解析后的对象
     */
    <T> T observeConfig(String key, Class<T> cls, ConfigListener<T> listener);

    /**
     * 获取分组下的config，返回解析后实体，首次更新回调后取消监听
     *
     * @param key 主key
     * @param group 分组
     * @param cls 解析结果预期类型
     * @return 解析后的对象
     */
    <T> T observeConfigGroup(String key, String group, Class<T> cls, ConfigListener<T> listener);

    /**
     * 获取分组下的config，并持续监听更新
     *
     * @param key 主key
     * @param group 分组
     * @param cls 解析结果预期类型
     * @return 解析后的对象
     */
    <T> T getConfigGroup(String key, String group, Class<T> cls, ConfigListener<T> listener);

    /**
     * 持续监听config的更新（与 getConfig 一样登记监听，不需要当前值）
     *
     * @param key      config名称
     * @param cls      config类型
     * @param listener config value改变的时候回调
     */
    default <T> void registerListener(String key, Class<T> cls, ConfigListener<T> listener) {
        getConfig(key, cls, listener);
    }

    /**
     * 取消订阅
     */
    void unregisterListener2(ConfigListener<Object> callback);
}
