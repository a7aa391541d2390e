/*
 * Adds an optional drop-down menu to a message title bar, switched on by bit 0x800 of
 * mTitleConfig.flags. changeElementFlag loads the menu items from the registered
 * AdvertiseMenuProvider and clears that bit when there are none. Otherwise it decodes any cached
 * icons on a background task and then creates the popup. The popup holds a ListView whose
 * MenuAdapter, kept in mAdapter, draws each item of mMenuList with a cached bitmap or a drawable
 * picked by item type, plus a message badge on type 102. showMenuPop, hideMenuPop and updateMenu
 * act only once that popup or adapter exists, and item clicks are passed back to the provider.
 */
package com.quanoto.modules.brick.menu;

import app.menu.AdvertiseMenuProvider;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import account.ServiceRegistry;

import com.quanoto.modules.brick.component.TitleActivity;
import com.quanoto.modules.brick.component.basewindow.BaseWhiteBgPopupWindow;
import com.quanoto.modules.brick.component.TitleMenu;
import com.quanoto.modules.brick.title.MsgTitleLayout;

import app.util.DensityUtils;
import app.util.StatusBarUtils;
import app.util.StorageUtils2;
import app.util.StringHelper;
import app.util2.ListUtils;
import app.hash.StringHashUtils;

import lifecycle.LifecycleTask;
import task.AsyncCallback;
import task.TaskExecutor;

import java.util.ArrayList;
import java.util.List;

public class MenuTitleLayout extends MsgTitleLayout implements TitleMenu {
    /**
     * Fixed popup width, scaled once when the class loads.
     */
    private static final int MENU_WIDTH = DensityUtils.scaleInt(181);

    /**
     * Filled by changeElementFlag and refilled in place by updateMenu; the adapter reads it
     * directly, so it is never copied for display.
     */
    private List<MenuTitleModel> mMenuList;

    /**
     * Null until the background icon load completes, so showMenuPop does nothing before then.
     */
    private MenuPopupWindow mMenuPopupWindow;

    @Override
    public int getHintTag() {
        return 0x800;
    }

    public MenuTitleLayout(Context context) {
        super(context);
    }

    public MenuTitleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MenuTitleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void changeElementFlag() {
        super.changeElementFlag();
        if ((mTitleConfig.flags & 0x800) != 0) {
            AdvertiseMenuProvider provider = ServiceRegistry.getService(AdvertiseMenuProvider.class);
            mMenuList = provider.loadMenuList(getContext( ));
            // An empty list turns the menu bit off, so shouldHideMsg and later checks of this bit
            // treat the menu as absent.
            if (ListUtils.isEmptyCollection(mMenuList)) {
                mTitleConfig.flags &= ~0x800;
            } else {
                // The background loop iterates this copy rather than mMenuList, so later changes
                // to mMenuList do not alter the loop.
                final List<MenuTitleModel> snapshot = new ArrayList<>();
                snapshot.addAll(mMenuList);
                // 在后台加载已缓存的菜单图标,完成后再创建弹框
                TaskExecutor.getInstance().execute(new LifecycleTask<>(new AsyncCallback<Object>() {
                    @Override
                    public Object doInBackground() {
                        // Each load replaces any earlier map; bitmaps are keyed by item type, so
                        // two items of the same type end up sharing the last icon decoded.
                        mBitmaps = new SparseArray<>(snapshot.size());
                        String key = ServiceRegistry.getService(AdvertiseMenuProvider.class).getMenuKey();
                        for (MenuTitleModel menuTitleModel : snapshot) {
                            if (null != menuTitleModel && !StringHelper.isEmptyChars(menuTitleModel.getIcon())) {
                                // Only icons already stored under the provider's menu key and the
                                // hash of the icon string are decoded, and nothing is fetched
                                // here; a failed decode stores null, which the adapter treats like
                                // a missing bitmap.
                                if (StorageUtils2.fileExists(key, StringHashUtils.stringHash(menuTitleModel.getIcon()))) {
                                    mBitmaps.put(menuTitleModel.getType(), BitmapFactory.decodeFile(StorageUtils2.getFilePath(key, StringHashUtils.stringHash(menuTitleModel.getIcon()))));
                                }
                            }
                        }
                        return null;
                    }

                    @Override
                    public void onComplete(Object value) {
                        // Built on completion, after the bitmaps exist; its constructor also
                        // creates mAdapter.
                        mMenuPopupWindow = new MenuPopupWindow();
                    }
                }, null));
            }
        }
    }

    @Override
    public void hideMenuPop() {
        if (mMenuPopupWindow != null && mMenuPopupWindow.isShowing()) {
            mMenuPopupWindow.dismiss();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mBitmaps != null) {
            // Drops the bitmap references; the map object stays until the next load replaces it.
            mBitmaps.clear();// gc bitmap memory
        }
    }

    @Override
    public boolean shouldHideMsg() {
        // The message badge is hidden when the menu bit is off, when the view tagged 0x800 is not
        // visible, or when a freshly loaded menu list has no item of type 102.
        boolean isMenuEnabled = (mTitleConfig.flags & 0x800) != 0;
        if (!isMenuEnabled) {
            return true;
        }
        View msgView = findViewWithTag(0x800);
        if (msgView.getVisibility() != View.VISIBLE) {
            return true;
        }
        List<MenuTitleModel> menuList = ServiceRegistry.getService(AdvertiseMenuProvider.class)
                .loadMenuList(getContext( ));
        return !ServiceRegistry.getService(AdvertiseMenuProvider.class)
                .containsMenuItem(102, null, menuList);
    }

    /**
     * Icons decoded in the background, keyed by MenuTitleModel type; read by MenuAdapter and
     * cleared on detach.
     */
    public SparseArray<Bitmap> mBitmaps;

    /**
     * Created together with the popup and null before that, which makes updateMenu skip the
     * refresh.
     */
    private MenuAdapter mAdapter;

    private int getResIdByType(int type) {
        // Fallback icon when no cached bitmap exists for a type; types 101 to 107 each have their
        // own drawable, and any other type gets the default.
        switch (type) {
            case 101:
                return R.drawable.ysf_message_left_bg_no_padding;
            case 102:
                return R.drawable.ysf_message_right_bg_no_padding;
            case 103:
                return R.drawable.ysf_message_right_bg_product_selector;
            case 104:
                return R.drawable.ysf_message_image_cover_left_selector;
            case 105:
                return R.drawable.ysf_image_placeholder_loading;
            case 106:
                return R.drawable.ysf_good;
            case 107:
                return R.drawable.ysf_message_plus_photo_selector;
            default:
                return R.drawable.ysf_left_clickable_list_bg;
        }
    }

    @Override
    public void showMenuPop(View anchor) {
        if (mMenuPopupWindow != null && !mMenuPopupWindow.isShowing()) {
            // Drops below the anchor, lifted by 15 scaled units, and only when the popup is built
            // and not already showing.
            mMenuPopupWindow.showAsDropDown(anchor, 0, -DensityUtils.scaleInt(15));
        }
    }

    @Override
    public void updateMenu(String userId, String bag) {
        // The provider fills the existing mMenuList using the given userId and bag; the adapter,
        // if created, then redraws from it.
        ServiceRegistry.getService(AdvertiseMenuProvider.class).fillMenuList(mMenuList, userId, bag, getContext( ));
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    public class MenuAdapter extends BaseAdapter {

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder vh;
            if (convertView == null) {
                convertView = View.inflate(getContext( ), R.layout.item_main_left_menu, null);
                vh = new ViewHolder();
                vh.icon = convertView.findViewById(R.id.iv_item_main_left_menu_icon);
                vh.title = convertView.findViewById(R.id.tv_item_main_left_menu_title);
                vh.divider = convertView.findViewById(R.id.divider_item_main_left_menu);
                vh.badge = convertView.findViewById(R.id.tv_item_main_left_menu_badge);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            final MenuTitleModel model = (MenuTitleModel) getItem(position);
            // The last row gets no divider.
            vh.divider.setVisibility(position == getCount( ) - 1 ? View.GONE : View.VISIBLE);
            vh.title.setText(model.getTitle());

            // A cached bitmap wins; otherwise the drawable for the item type is used.
            if (mBitmaps != null && mBitmaps.get(model.getType()) != null) {
                vh.icon.setImageBitmap(mBitmaps.get(model.getType()));
            } else {
                vh.icon.setImageResource(getResIdByType(model.getType()));
            }

            // The badge shows only on type 102 with a nonzero getMsgNum: a positive count appears
            // as text capped at "9+" (12 shows "9+", 4 shows "4"), and a negative one as an 8x8
            // dot with no text.
            if (model.getType() == 102 && getMsgNum() != 0) {
                vh.badge.setVisibility(View.VISIBLE);
                if (getMsgNum() > 0) {
                    vh.badge.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    vh.badge.getLayoutParams().height = DensityUtils.scaleInt(15);
                    vh.badge.setPadding(DensityUtils.scaleInt(5), 0, DensityUtils.scaleInt(5), 0);
                    vh.badge.setText(getMsgNum() > 9 ? "9+" : String.valueOf(getMsgNum()));
                } else {
                    vh.badge.getLayoutParams().width = DensityUtils.scaleInt(8);
                    vh.badge.getLayoutParams().height = DensityUtils.scaleInt(8);
                    vh.badge.setPadding(0, 0, 0, 0);
                    vh.badge.setText("");
                }
            } else {
                vh.badge.setVisibility(View.GONE);
            }
            // A new listener is set on every bind so it captures this row's model; the provider
            // receives a 1-based position (row 0 is reported as 1), and the popup closes
            // afterwards.
            convertView.setOnClickListener(new OnClickListener( ) {
                @Override
                public void onClick(View v) {
                    ServiceRegistry.getService(AdvertiseMenuProvider.class).onMenuItemClick(getContext( ), model, position + 1);
                    hideMenuPop();
                }
            });
            return convertView;
        }

        @Override
        public int getCount() {
            // Zero rows whenever ListUtils reports mMenuList empty.
            return ListUtils.isEmptyCollection(mMenuList) ? 0 : mMenuList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns a blank model for an empty list instead of indexing into it.
            return ListUtils.isEmptyCollection(mMenuList) ? new MenuTitleModel() : mMenuList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Holds a row's views so a recycled convertView skips the findViewById calls.
         */
        public class ViewHolder {
            public ImageView icon;
            public TextView title;
            public TextView badge;
            public View divider;
        }
    }

    public class MenuPopupWindow extends BaseWhiteBgPopupWindow {
        public MenuPopupWindow() {
            // The inflated layout's root is used directly as the ListView.
            ListView menulist = (ListView) View.inflate(getContext( ), R.layout.layout_main_left_menu, null);
            setContentView(menulist);
            setWidth(MENU_WIDTH);
            setHeight(LayoutParams.WRAP_CONTENT);
            // Focusable and outside-touchable with a transparent ColorDrawable background, so a
            // tap outside the popup closes it.
            setFocusable(true);
            setOutsideTouchable(true);
            setBackgroundDrawable(new ColorDrawable(0x00ffffff));
            if (getContext( ) instanceof TitleActivity) {
                // With an immersive title on a device with a cutout, the popup content asks for
                // light status bar icons and a layout under the status bar.
                if (((TitleActivity) getContext( )).isImmersiveTitle() && StatusBarUtils.hasCutout()) {
                    getContentView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                }
            }
            // Storing the adapter here lets updateMenu refresh the open list later.
            mAdapter = new MenuAdapter();
            menulist.setAdapter(mAdapter);
        }
    }
}
