/*
 * Builds and handles the title bar's "advertise" menu. fillMenuList starts from the list cached
 * under the "menu_list" preference, appends server items of accepted types that are not already
 * present, then strips the items named in a removal list. containsMenuItem and removeMenuItem
 * share one match rule: type 201 needs the same type and an equal, non-empty link, and any other
 * type matches on type alone. onMenuItemClick records the click, then routes by type.
 */
package app.menu;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.quanoto.modules.brick.component.TitleActivity;
import com.quanoto.modules.brick.menu.MenuTitleModel;
import com.quanoto.modules.message.model.MessageCount;
import com.quanoto.modules.track.BaseAction;
import com.quanoto.order.activity.OrderListActivity;

import app.util.PreferenceUtils;
import app.util.StringHelper;
import app.util2.ListUtils;

import router.RouterInitializer;

import app.home.HomeTabDelegate;

import java.util.ArrayList;
import java.util.List;

public class AdvertiseMenuManager implements AdvertiseMenuProvider {

    /**
     * Deletes every match, not just the first; a type 201 request with an empty link deletes
     * nothing.
     */
    public static void removeMenuItem(int type, String link, List<MenuTitleModel> menuList) {
        if (ListUtils.isEmptyCollection(menuList)) {
            return;
        }
        // Iterating backward keeps the indices still to be visited valid after remove(i).
        for (int i = menuList.size() - 1; i >= 0; i--) {
            MenuTitleModel menuTitleModel = menuList.get(i);
            // Example: type 103 removes every 103 entry, while type 201 with link X removes only
            // 201 entries whose link equals X.
            if (type != 201) {
                if (type == menuTitleModel.getType()) {
                    menuList.remove(i);
                }
            } else if (type == 201 && type == menuTitleModel.getType()
                    && !StringHelper.isEmptyChars(link) && link.equals(menuTitleModel.getLink())) {
                menuList.remove(i);
            }
        }
    }

    @Override
    public void fillMenuList(List<MenuTitleModel> menuList, String menuStr, String removeStr, Context context) {
        if (menuList == null) {
            menuList = new ArrayList<>();
        } else {
            // The caller's list is cleared and refilled in place; the method returns nothing, so
            // the result goes out through this list.
            menuList.clear();
        }
        //本地默认数据
        List<MenuTitleModel> templocal = loadMenuList(context);
        // Cached items go in first, so when a server item matches one of them the cached copy is
        // the one kept.
        menuList.addAll(templocal);
        if (!StringHelper.isEmptyChars(menuStr)) {
            List<MenuTitleModel> tempServer = JSON.parseArray(menuStr, MenuTitleModel.class);
            if (!ListUtils.isEmptyCollection(tempServer)) {
                for (int i = 0; i < tempServer.size(); i++) {
                    MenuTitleModel menuTitleModel = tempServer.get(i);
                    // Kept only with a non-empty title and a type of 101 to 107, or 201 with a
                    // non-empty link. The duplicate check runs against the growing list, so
                    // repeats inside the server array are dropped too.
                    if (!StringHelper.isEmptyChars(menuTitleModel.getTitle()) && ((menuTitleModel.getType() == 201 && !StringHelper.isEmptyChars(menuTitleModel.getLink()))
                            || menuTitleModel.getType() == 101 || menuTitleModel.getType() == 102
                            || menuTitleModel.getType() == 103 || menuTitleModel.getType() == 104
                            || menuTitleModel.getType() == 105
                            || menuTitleModel.getType() == 106 || menuTitleModel.getType() == 107)
                            && !containsMenuItem(menuTitleModel.getType(), menuTitleModel.getLink(), menuList)) {
                        menuList.add(menuTitleModel);
                    }
                }
            }
        }
        // Removal runs last, so it can drop cached and server items alike.
        if (!StringHelper.isEmptyChars(removeStr)) {
            List<MenuTitleModel> tempServer = JSON.parseArray(removeStr, MenuTitleModel.class);
            if (!ListUtils.isEmptyCollection(tempServer)) {
                for (int i = 0; i < tempServer.size(); i++) {
                    MenuTitleModel menuTitleModel = tempServer.get(i);
                    if (null != menuTitleModel) {
                        removeMenuItem(menuTitleModel.getType(), menuTitleModel.getLink(), menuList);
                    }
                }
            }
        }
    }

    @Override
    public String getMenuKey() {
        return "advertise";
    }

    @Override
    public boolean containsMenuItem(int type, String link, List<MenuTitleModel> menuList) {
        if (ListUtils.isEmptyCollection(menuList)) {
            return false;
        }
        for (MenuTitleModel menuTitleModel : menuList) {
            // Same match rule as removeMenuItem, returning true on the first hit.
            if ((type != 201 && menuTitleModel.getType() == type)
                    || (type == 201
                    && menuTitleModel.getType() == type && !StringHelper.isEmptyChars(link) && link.equals(menuTitleModel.getLink()))) {
                return true;
            }
        }
        return false;
    }

    @Override
    public List<MenuTitleModel> loadMenuList(Context context) {
        // With no cached string the result is an empty new list rather than null.
        if (StringHelper.isEmptyChars(PreferenceUtils.getString("menu_list", null))) {
            return new ArrayList<>();
        }
        List<MenuTitleModel> menuTitleModels = JSON.parseArray(PreferenceUtils.getString("menu_list", null), MenuTitleModel.class);
        if (ListUtils.isEmptyCollection(menuTitleModels)) {
            return new ArrayList<>();
        }

        // On the order list screen, type 103 entries, which route to the search page, are removed.
        if (context instanceof OrderListActivity) {
            removeMenuItem(103, null, menuTitleModels);
        }
        return menuTitleModels;
    }

    @Override
    public void onMenuItemClick(Context context, MenuTitleModel menuTitleModel, int position) {
        // The click dot and skip action come from TitleActivity, so other contexts do nothing.
        if (menuTitleModel == null || !(context instanceof TitleActivity)) {
            return;
        }
        TitleActivity titleActivity = (TitleActivity) context;
        // The click is recorded before any routing, even when a 201 item turns out to have no
        // link.
        titleActivity.menuItemClickDot(position);
        BaseAction.ActionBuilder builder = titleActivity.menuItemClickSkipAction(position);
        // For link items the link is set as the tracking action's next URL before commit.
        if (menuTitleModel.getType() == 201) {
            builder.buildNextUrl(menuTitleModel.getLink());
        }
        if (menuTitleModel.getType() == 201) {
            if (!StringHelper.isEmptyChars(menuTitleModel.getLink())) {
                RouterInitializer.createRouter(context).url(menuTitleModel.getLink()).putExtra("com_quanoto_modules_track_skip_action", builder.commit()).start();
            }
            return;
        }
        switch (menuTitleModel.getType()) {
            case 101:
                // Types 101 and 107 open the main activity at tab index 0 and 4. 102 is handed to
                // MessageCount, 103 to 106 open named router pages, and unknown types do nothing.
                HomeTabDelegate.startMainActivityWithAction(context, null, 0, builder.commit());
                break;
            case 102:
                MessageCount.getInstance().route(context, "menu", "title");
                break;
            case 103:
                RouterInitializer.createRouter(context).page("searchKeyPage").putExtra("com_quanoto_modules_track_skip_action", builder.commit()).start();
                break;
            case 104:
                RouterInitializer.createRouter(context).page("myStepPage").putExtra("com_quanoto_modules_track_skip_action", builder.commit()).start();
                break;
            case 105:
                RouterInitializer.createRouter(context).page("favoritePage").putExtra("com_quanoto_modules_track_skip_action", builder.commit()).start();
                break;
            case 106:
                RouterInitializer.createRouter(context).page("cartPage").putExtra("com_quanoto_modules_track_skip_action", builder.commit()).start();
                break;
            case 107:
                HomeTabDelegate.startMainActivityWithAction(context, null, 4, builder.commit());
                break;
            default:
                break;
        }
    }
}
