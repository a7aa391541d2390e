/*
 * Holds the account-security list as a serializable bean. AccountSecurityModel wraps a list of
 * Item rows, and each row carries a name, a value, a link and an integer type. Each Item is a
 * ListItem, so the list can go straight into a list adapter. Fields are filled through setters or
 * by a deserializer and read back through getters, and none of them is validated or given a
 * default.
 */
package com.quanoto.modules.personalcenter.page.account;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.List;

import app.ui.corner.ListItem;

@Keep
public class AccountSecurityModel implements Serializable {

    /**
     * Null until setData is called; the account-security activity checks for both null and empty
     * before using it.
     */
    private List<Item> data;

    public List<Item> getData() {
        return data;
    }

    public void setData(List<Item> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "AccountSecurityModel{" +
                "data=" + data +
                '}';
    }

    @Keep
    public static class Item implements ListItem, Serializable {
        private String itemName;
        private String itemValue;
        private String itemUrl;
        /**
         * Zero when never set, since it is a primitive int.
         */
        private int itemType;

        public String getItemName() {
            return itemName;
        }

        public int getItemType() {
            return itemType;
        }

        public String getItemUrl() {
            return itemUrl;
        }

        public String getItemValue() {
            return itemValue;
        }

        public void setItemName(String itemName) {
            this.itemName = itemName;
        }

        public void setItemType(int itemType) {
            this.itemType = itemType;
        }

        public void setItemUrl(String itemUrl) {
            this.itemUrl = itemUrl;
        }

        public void setItemValue(String itemValue) {
            this.itemValue = itemValue;
        }

        @Override
        public String toString() {
            return "Item{" +
                    "itemName='" + itemName + '\'' +
                    ", itemValue='" + itemValue + '\'' +
                    ", itemUrl='" + itemUrl + '\'' +
                    ", itemType=" + itemType +
                    '}';
        }
    }
}
