package app.menu;

import android.content.Context;

import account.BaseView;

import com.quanoto.modules.brick.menu.MenuTitleModel;

import java.util.List;

/**
 * Contract for a title-bar menu source: merge cached and server menu JSON into a list, give its
 * storage key, test membership by type and link, load the cached list, and act on an item click.
 */
public interface AdvertiseMenuProvider extends BaseView {
    /**
     * 填充菜单列表
     */
    void fillMenuList(List<MenuTitleModel> menuList, String menuStr, String removeStr, Context context);

    /**
     * 菜单本地化key值
     */
    String getMenuKey();

    /**
     * 菜单列表是否包含类型
     */
    boolean containsMenuItem(int type, String link, List<MenuTitleModel> menuList);

    /**
     * 加载菜单列表
     */
    List<MenuTitleModel> loadMenuList(Context context);

    /**
     * 菜单item 点击
     */
    void onMenuItemClick(Context context, MenuTitleModel menuTitleModel, int position);
}
