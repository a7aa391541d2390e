/*
 * Holds one title bar action: its id, enabled flag, an optional title and remote icon URL, plus
 * two icon resource ids that only init fills in. ActionMenuPanel calls init on each item before
 * building views, and compares items with equals, which looks only at id and enabled flag.
 */
package com.qiyukf.unicorn.ui.menu;

import android.content.Context;
import android.text.TextUtils;

import com.quanoto.R;
import com.qiyukf.unicorn.session.SessionManager;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class MenuItem {

    /**
     * 下拉菜单、商店入口、转人工、结束会话
     */
    public enum MenuId {
        DROP_DOWN, SHOP_ENTRANCE, SWITCH_HUMAN, CLOSE
    }

    private MenuId menuId;
    private String title;

    /** 参照 titleBarStyle 取 图片 资源id */
    private int lightIconId;
    private int darkIconId;

    // 自定义图标
    private String iconUrl;
    // 是否可点击
    private boolean enable;

    static {
        ReportUtil.addClassCallTime(150270512);
    }

    public MenuItem(MenuId menuId) {
        this(menuId, true);
    }

    public MenuItem(MenuId menuId, boolean enable) {
        this(menuId, null, null, enable);
    }

    public MenuItem(MenuId menuId, String title, String iconUrl, boolean enable) {
        this.menuId = menuId;
        this.title = title;
        this.iconUrl = iconUrl;
        this.enable = enable;
    }

    /**
     * Title, icon URL and icon ids are ignored, so items that differ only in these compare equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj != null && obj instanceof MenuItem) {
            return menuId == ((MenuItem) obj).menuId && enable == ((MenuItem) obj).enable;
        }
        return false;
    }

    public int getLightIconId() {
        return lightIconId;
    }

    public int getDarkIconId() {
        return darkIconId;
    }

    public String getTitle() {
        return title;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public MenuId getMenuId() {
        return menuId;
    }

    public boolean isEnable() {
        return enable;
    }

    /**
     * Each case sets both icon ids and the title; DROP_DOWN has no case, so its icon ids stay 0
     * and its title stays as constructed.
     */
    public void init(Context context) {
        switch (menuId) {
            case SWITCH_HUMAN:
                lightIconId = R.drawable.unicorn_icon_transfer_dark_style;
                darkIconId = R.drawable.unicorn_icon_transfer_light_style;
                // The title depends on whether SessionManager reports a VIP staff session.
                title = context.getString(SessionManager.getInstance().isVipStaff() ?
                    R.string.ysf_reconnect : R.string.ysf_leave_for_manual);
                break;
            case CLOSE:
                // Only CLOSE chooses its icons by the enabled flag.
                if (enable) {
                    lightIconId = R.drawable.unicorn_icon_close_state_normal;
                    darkIconId = R.drawable.unicorn_icon_close_dark_style;
                } else {
                    lightIconId = R.drawable.unicorn_icon_close_state_disable;
                    darkIconId = R.drawable.unicorn_icon_close_light_style;
                }
                title = context.getString(R.string.ysf_close);
                break;
            case SHOP_ENTRANCE:
                lightIconId = R.drawable.unicorn_icon_product_list_dark_style;
                darkIconId = R.drawable.unicorn_icon_product_list_light_style;
                // A shop title given to the constructor is kept; only a null or empty one gets the
                // default product list string.
                if (TextUtils.isEmpty(title)) {
                    title = context.getString(R.string.ysf_product_list);
                }
                break;
        }
    }
}
