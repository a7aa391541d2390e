/*
 * Implements ShopInfo from an id, a name and a logo. These are filled either by the three-argument
 * constructor or by parsing a JSON string. The getters expose the id as the account and the logo
 * as the avatar.
 */
package com.qiyukf.unicorn.model;

import com.qiyukf.basesdk.utils.JSONHelper;
import com.qiyukf.unicorn.api.pop.ShopInfo;
import com.taobao.codetrack.sdk.util.ReportUtil;

import org.json.JSONObject;

public class ShopInfoImpl implements ShopInfo {

    private String id;
    private String name;
    private String logo;

    static {
        ReportUtil.addClassCallTime(1802419859);
        ReportUtil.addClassCallTime(2056471360);
    }

    public ShopInfoImpl() {
    }

    /**
     * When the text does not parse to an object, the fields keep their earlier values. Otherwise
     * all three are replaced by whatever JSONHelper.getString returns for the "id", "name" and
     * "logo" keys.
     */
    public void fromJson(String info) {
        JSONObject object = JSONHelper.parse(info);
        if (object != null) {
            id = JSONHelper.getString(object, "id");
            name = JSONHelper.getString(object, "name");
            logo = JSONHelper.getString(object, "logo");
        }
    }

    @Override
    public String getAccount() {
        return id;
    }

    @Override
    public String getAvatar() {
        return logo;
    }

    @Override
    public String getName() {
        return name;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public ShopInfoImpl(String id, String name, String logo) {
        this.id = id;
        this.name = name;
        this.logo = logo;
    }
}
