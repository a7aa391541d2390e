// Stand-in for the Qiyu (NetEase) customer-service SDK (com.qiyukf): a local, in-memory chat with
// no server behind it.
package com.qiyukf.unicorn.api.pop;

import java.io.Serializable;

/** The shop button shown in the chat's title bar. */
public class ShopEntrance implements Serializable {
    private String name;
    private String logo;

    public String getName() {
        return name;
    }

    public String getLogo() {
        return logo;
    }

    public static class Builder {
        private final ShopEntrance entrance = new ShopEntrance();

        public Builder setName(String name) {
            entrance.name = name;
            return this;
        }

        public Builder setLogo(String logo) {
            entrance.logo = logo;
            return this;
        }

        public ShopEntrance build() {
            return entrance;
        }
    }
}
