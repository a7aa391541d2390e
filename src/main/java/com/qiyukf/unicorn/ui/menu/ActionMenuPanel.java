/*
 * Builds an action menu inside the given container. With one or two items they sit in a row; with
 * three or more, the first item sits next to a more icon that opens a popup listing the rest.
 * setMenuList drives everything. It hides the container for an empty list and skips rebuilding
 * when the list matches the last one by id and enabled flag. Otherwise it initialises each
 * MenuItem, rebuilds the row and asks a hosting QiyuActivity to refresh its title bar promotion
 * config. Item clicks close any open popup and go to the one listener; opening the popup dims the
 * window to half alpha and dismissing it restores full alpha. Call setUICustomization before
 * setMenuList, because the dark style is read only while views are built.
 */
package com.qiyukf.unicorn.ui.menu;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quanoto.modules.customer.activity.QiyuActivity;
import app.util.DensityUtils;
import com.qiyukf.nim.uikit.ImageLoaderKit;
import com.quanoto.R;
import com.qiyukf.unicorn.api.UICustomization;
import com.qiyukf.unicorn.util.ListUtils;
import com.qiyukf.unicorn.util.ViewUtils;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

public class ActionMenuPanel {

    private Context context;
    private UICustomization customization;
    /**
     * Stays null when the constructor got null; setMenuList then returns at once and builds
     * nothing.
     */
    private ViewGroup actionMenuContainer;
    public LinearLayout innerContainer;
    /**
     * The last non-empty list shown, kept so isChanged can skip a rebuild; null until the first
     * one arrives.
     */
    private List<MenuItem> menuItemList;
    /**
     * Created only in initPopupMenu, so it exists only after a folded menu has been built.
     */
    public PopupWindow popupWindow;

    public OnMenuItemClickListener onMenuItemClickListener;

    static {
        ReportUtil.addClassCallTime(366523249);
    }

    public interface OnMenuItemClickListener {
        void onMenuItemClick(MenuItem item);
    }

    /**
     * Takes its Context from the container and replaces all of the container's children with its
     * own horizontal row.
     */
    public ActionMenuPanel(ViewGroup actionMenuContainer) {
        if (actionMenuContainer == null) {
            return;
        }
        this.actionMenuContainer = actionMenuContainer;
        this.context = actionMenuContainer.getContext();

        initView();
    }

    public void setUICustomization(UICustomization customization) {
        this.customization = customization;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
        this.onMenuItemClickListener = onMenuItemClickListener;
    }

    public void setMenuList(List<MenuItem> list) {
        if (actionMenuContainer == null) {
            return;
        }

        // A null or empty list only hides the container and keeps the old views and menuItemList,
        // so passing the same earlier list again just shows it without a rebuild.
        if (ListUtils.isEmpty(list)) {
            actionMenuContainer.setVisibility(View.GONE);
            return;
        } else {
            actionMenuContainer.setVisibility(View.VISIBLE);
        }

        // Uses MenuItem.equals, which compares only id and enabled flag, so a new title or icon
        // URL alone does not trigger a rebuild.
        if (!isChanged(list)) {
            return;
        }
        menuItemList = list;

        // Any popup from the previous list is closed before the row and popup are rebuilt.
        dismissPopupMenu();
        // init fills in the icon ids and titles that genMenuItem reads, so it must run before any
        // view is made.
        for (MenuItem item : menuItemList) {
            item.init(context);
        }

        innerContainer.removeAllViews();

        // Example: two items show side by side, while three show item 0 plus the more icon, with
        // items 1 and 2 in the popup.
        if (menuItemList.size() < 3) {
            showNormalMenu();
        } else {
            showFoldedMenu();
        }

        updateByPromotion();
    }

    public void dismissPopupMenu() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * Sets the activity window alpha: 0.5 when the popup opens, 1 when it is dismissed. Does
     * nothing when the context is not an Activity.
     */
    public void setBackgroundAlpha(float bgAlpha) {
        if (context instanceof Activity) {
            WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
            lp.alpha = bgAlpha;
            ((Activity) context).getWindow().setAttributes(lp);
        }
    }

    private void initView() {
        innerContainer = new LinearLayout(context);
        innerContainer.setOrientation(LinearLayout.HORIZONTAL);
        innerContainer.setGravity(Gravity.CENTER_VERTICAL);
        int padding = DensityUtils.dp2px(10);
        innerContainer.setPadding(padding, 0, padding, 0);

        actionMenuContainer.removeAllViews();
        actionMenuContainer.addView(innerContainer);
    }

    /**
     * True when there is no previous list, the sizes differ, or any position holds an item that
     * differs in id or enabled flag.
     */
    private boolean isChanged(List<MenuItem> list) {
        if (menuItemList == null || menuItemList.size() != list.size()) {
            return true;
        }

        for (int i = 0; i < menuItemList.size(); i++) {
            MenuItem item = menuItemList.get(i);
            if (!item.equals(list.get(i))) {
                return true;
            }
        }

        return false;
    }

    private boolean isDarkStyle() {
        // A titleBarStyle of 1 counts as dark; with no customization the style is light.
        return customization != null && customization.titleBarStyle == 1;
    }

    /**
     * Only item 0 stays in the row; items from index 1 on go into the popup built at the end.
     */
    private void showFoldedMenu() {
        MenuItem firstItem = menuItemList.get(0);
        View itemView = genMenuItem(firstItem, false);
        innerContainer.addView(itemView);

        ImageView iv = new ImageView(context);
        iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        int imageId = isDarkStyle() ? R.drawable.unicorn_icon_biz_more_dark_style
            : R.drawable.unicorn_icon_biz_more_light_style;
        iv.setImageResource(imageId);
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null) {
                    // Drops the popup below the row, shifted 30 dp left and 10 dp down.
                    popupWindow.showAsDropDown(innerContainer, -DensityUtils.dp2px(30), DensityUtils.dp2px(10));
                    setBackgroundAlpha(0.5f);
                }
                // The listener also receives a DROP_DOWN item, so it sees a tap on the more icon
                // as a menu click.
                if (onMenuItemClickListener != null) {
                    onMenuItemClickListener.onMenuItemClick(new MenuItem(MenuItem.MenuId.DROP_DOWN));
                }
            }
        });
        int iconSize = (int) context.getResources().getDimension(R.dimen.ysf_action_menu_icon_size);
        ViewGroup.LayoutParams lp = new LinearLayout.LayoutParams(iconSize, iconSize);
        ((LinearLayout.LayoutParams) lp).leftMargin = DensityUtils.dp2px(10);
        innerContainer.addView(iv, lp);

        initPopupMenu(menuItemList);
    }

    private void showNormalMenu() {
        for (int i = 0; i < menuItemList.size(); i++) {
            MenuItem item = menuItemList.get(i);
            View itemView = genMenuItem(item, false);

            // Each item after the first gets a 10 dp left gap; the first keeps default params.
            if (i > 0) {
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.leftMargin = DensityUtils.dp2px(10);
                itemView.setLayoutParams(lp);
            }

            innerContainer.addView(itemView);
        }
    }

    /**
     * Popup items always use the dark icon and normal text color. Row items use the light icon and
     * light text on a dark title bar, and the dark icon otherwise.
     */
    private View genMenuItem(final MenuItem menuItem, boolean popupMenu) {
        int layoutId = popupMenu ? R.layout.ysf_action_menu_popup_item : R.layout.ysf_action_menu_item;
        View itemView = LayoutInflater.from(context).inflate(layoutId, null);

        ImageView iconView = (ImageView)itemView.findViewById(R.id.action_menu_item_icon);
        TextView titleView = (TextView)itemView.findViewById(R.id.action_menu_item_title);

        titleView.setText(menuItem.getTitle());
        if (popupMenu) {
            iconView.setImageResource(menuItem.getDarkIconId());
            titleView.setTextColor(context.getResources().getColorStateList(R.color.ysf_action_menu_text_color_normal));
        } else {
            if (isDarkStyle()) {
                iconView.setImageResource(menuItem.getLightIconId());
                titleView.setTextColor(context.getResources().getColorStateList(R.color.ysf_action_menu_text_color_normal_light));
            } else {
                iconView.setImageResource(menuItem.getDarkIconId());
                titleView.setTextColor(context.getResources().getColorStateList(R.color.ysf_action_menu_text_color_normal));
            }
        }

        // A non-empty icon URL loads a remote image into the icon view at the action icon size,
        // after the resource icon has been set, and tags the view true under the icon id.
        if (!TextUtils.isEmpty(menuItem.getIconUrl())) {
            int iconSize = (int) this.context.getResources().getDimension(R.dimen.ysf_action_menu_icon_size);
            iconView.setTag(R.id.action_menu_item_icon, true);
            ImageLoaderKit.displayImage(menuItem.getIconUrl(), iconView, iconSize, iconSize);
        }

        // Shop entrance titles are capped at 3 ems and end in an ellipsis.
        if (menuItem.getMenuId() == MenuItem.MenuId.SHOP_ENTRANCE) {
            titleView.setMaxEms(3);
            titleView.setEllipsize(TextUtils.TruncateAt.END);
        }

        ViewUtils.setEnabled(itemView, menuItem.isEnable());
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every click closes the popup first, so choosing a popup item also dismisses it.
                dismissPopupMenu();
                if (onMenuItemClickListener != null) {
                    onMenuItemClickListener.onMenuItemClick(menuItem);
                }
            }
        });

        return itemView;
    }

    /**
     * Starts at index 1 because item 0 is already in the row, and puts a 0.5 dp separator before
     * every popup item except the first. Example: four items give popup rows 1, 2 and 3, with
     * separators before 2 and 3.
     */
    private void initPopupMenu(List<MenuItem> list) {
        LinearLayout popupMenuContainer = new LinearLayout(context);
        popupMenuContainer.setOrientation(LinearLayout.VERTICAL);
        popupMenuContainer.setBackgroundResource(R.drawable.ysf_action_popup_background);

        for (int i = 1; i < list.size(); i++) {
            MenuItem item = list.get(i);
            if (i > 1) {
                View line = LayoutInflater.from(context).inflate(R.layout.ysf_action_menu_popup_line, popupMenuContainer, false);
                popupMenuContainer.addView(line, ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(0.5f));
            }

            View itemView = genMenuItem(item, true);
            popupMenuContainer.addView(itemView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        // The popup is 100 dp wide with a transparent background, is focusable, and is not closed
        // by outside touches.
        popupWindow = new PopupWindow(context);
        popupWindow.setWidth(DensityUtils.dp2px(100));
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(popupMenuContainer);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(true);
        // Restores full window alpha however the popup gets closed.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(1f);
            }
        });
    }

    private void updateByPromotion() {
        if (context instanceof QiyuActivity) {
            ((QiyuActivity) context).notifyTitleBarPromotionConfig();
        }
    }
}
