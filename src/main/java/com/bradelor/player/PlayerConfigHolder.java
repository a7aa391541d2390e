/*
 * Process-wide holder for a KLPlayerConfig, created lazily through double-checked locking on the
 * volatile instance; the tb player flag reads false until a config is assigned.
 */
package com.bradelor.player;

import com.bradelor.player.model.KLPlayerConfig;

public class PlayerConfigHolder {

    public static volatile PlayerConfigHolder instance;

    public KLPlayerConfig config;

    public static PlayerConfigHolder getInstance() {
        if (instance == null) {
            synchronized (PlayerConfigHolder.class) {
                if (instance == null) {
                    instance = new PlayerConfigHolder();
                }
            }
        }
        return instance;
    }

    public boolean isTbPlayerEnabled() {
        return config != null && config.isOpenTbPlayer();
    }

}
