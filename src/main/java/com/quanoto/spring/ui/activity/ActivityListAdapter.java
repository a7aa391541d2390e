/*
 * Feeds a ListView of activity items, giving each row one of four layouts: a large image, a module
 * banner, a two-image horizontal row, or an ActivitySecondKillView row. getItemViewType reads the
 * item's type code, then its module or activity subtype, to choose the layout. getView dispatches
 * to the matching builder, which reuses convertView through the view it stored as its own tag.
 * Codes that map to no layout get IGNORE_ITEM_VIEW_TYPE and an empty View. The items list comes
 * from the constructor or setItems, and displayPosition is passed to each horizontal row as it is
 * bound.
 */
package com.quanoto.spring.ui.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.quanoto.R;
import app.util.DensityUtils;
import com.quanoto.spring.common.image.QuanotoImageLoader;
import com.quanoto.spring.common.widget.kaolawidget.ActivitySecondKillView;
import com.quanoto.spring.common.widget.kaolawidget.ImageHorizontalView;
import com.quanoto.spring.common.widget.kaolawidget.QuanotoImageItemView;
import com.quanoto.spring.common.widget.kaolawidget.QuanotoImageView;
import com.quanoto.spring.model.QuanotoItem;
import com.quanoto.spring.model.activity.ActivityModule;
import com.quanoto.spring.model.activity.ActivitySpecial;

import java.util.List;

public class ActivityListAdapter extends BaseAdapter {

    /**
     * These ids must stay within 0 to getViewTypeCount() - 1 (0 to 3), because the ListView
     * recycler indexes its scrap lists by view type.
     */
    private static final int IMAGE_VIEW_TYPE = 0;
    private static final int MODULE_VIEW_TYPE = 1;
    private static final int HORIZONTAL_VIEW_TYPE = 2;
    private static final int SECOND_KILL_TYPE = 3;

    Context context;
    private List<QuanotoItem> items;
    /**
     * Forwarded to each ImageHorizontalView only when that row is bound, so a new value reaches
     * rows that are bound after it is set.
     */
    private int displayPosition;

    public ActivityListAdapter(Context context, List<QuanotoItem> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * 获取大图ImageView
     */
    private View getImageItemView(int position, View convertView, ViewGroup parent, QuanotoItem data) {
        QuanotoImageItemView itemView = null;
        String imageUrl = null;
        String linkUrl = null;
        int screenWidth = DensityUtils.getScreenWidth();
        // The height keeps a 64:45 width-to-height ratio. For example, a 1080 px screen gives
        // 45/64 * 1080 = 759.375, which is truncated to 759.
        int imageHeight = (int) ((45f / 64f) * screenWidth);
        if (convertView == null) {
            itemView = new QuanotoImageItemView(context);
            itemView.setBackgroundResource(android.R.color.white);
            // The view stores itself as its tag, so the recycled branch below gets it back by
            // casting getTag().
            itemView.setTag(itemView);
            final int imagePaddingBottom = context.getResources().getDimensionPixelSize(R.dimen.activity_large_image_padding_bottom);
            itemView.setPadding(0, 0, 0, imagePaddingBottom);
            // The row height adds the bottom padding to the image height, so the image still gets
            // its full computed height.
            itemView.setLayoutParams(new AbsListView.LayoutParams(screenWidth, imageHeight + imagePaddingBottom));
            convertView = itemView;
        } else {
            itemView = (QuanotoImageItemView) convertView.getTag();
        }

        // Only type 3 (cast to ActivityModule) and type 6 (cast to ActivitySpecial) fill the URLs.
        // Any other code leaves both null, and they are passed on as null.
        switch (data.getQuanotoItemType()) {
            case 3:
                ActivityModule moduleData = (ActivityModule) data;
                imageUrl = moduleData.getImageUrl();
                linkUrl = moduleData.getLinkUrl();
                break;
            case 6:
                ActivitySpecial specialData = (ActivitySpecial) data;
                imageUrl = specialData.getImageUrl();
                linkUrl = specialData.getLinkUrl();
                break;
        }
        // A new listener is set on every bind, so a recycled view opens the link of the item it
        // now shows.
        itemView.setOnClickListener(new ActivityImageClickListener(this, linkUrl));

        QuanotoImageLoader.displayThumbnail(imageUrl, screenWidth, imageHeight, false, itemView.getmQuanotoImageLayoutView());
        return convertView;
    }

    /**
     * 获取模块invertView
     */
    private View getModuleView(int position, View convertView, ViewGroup parent, ActivityModule moduleData) {

        QuanotoImageView itemView = null;
        int screenWidth = DensityUtils.getScreenWidth();
        // 0.21875 is 7/32 of the width. For example, a 1080 px screen gives 236.25, which is
        // truncated to 236.
        int imageHeight = (int) (screenWidth * 0.21875f);
        if (convertView == null) {
            itemView = new QuanotoImageView(context);
            itemView.setBackgroundResource(android.R.color.white);
            itemView.setTag(itemView);
            final int imagePaddingTop = context.getResources().getDimensionPixelSize(R.dimen.title_image_padding_top);
            final int imagePaddingBottom = context.getResources().getDimensionPixelSize(R.dimen.title_image_padding_bottom);
            itemView.setPadding(0, 0, 0, imagePaddingBottom);
            itemView.setLayoutParams(new AbsListView.LayoutParams(screenWidth, imageHeight + imagePaddingBottom));
            convertView = itemView;
        } else {
            itemView = (QuanotoImageView) convertView.getTag();
        }
        // The listener and the image are reset on every call because a recycled convertView still
        // holds the previous module's state.
        itemView.setOnClickListener(new ActivityModuleClickListener(this, moduleData));
        QuanotoImageLoader.displayThumbnail(moduleData.getImageUrl(), screenWidth, imageHeight, false, itemView);
        return convertView;
    }

    /**
     * 秒杀模块
     */
    private View getSecondKillView(int position, View convertView, ViewGroup parent, ActivitySpecial specialData) {

        ActivitySecondKillView itemView = null;
        if (convertView == null) {
            itemView = new ActivitySecondKillView(context);
            itemView.setTag(itemView);
            convertView = itemView;
        } else {
            itemView = (ActivitySecondKillView) convertView.getTag();
        }
        // All binding for this row is left to ActivitySecondKillView.setData. No layout params are
        // set here, so the list supplies its defaults.
        itemView.setData(specialData);
        return convertView;
    }

    /**
     * 获取左右两个的view
     */
    private View getHorizontalItemView(int position, View convertView, ViewGroup parent, QuanotoItem data) {

        ImageHorizontalView itemView = null;
        if (convertView == null) {
            itemView = new ImageHorizontalView(context);
            itemView.setTag(itemView);
            convertView = itemView;
        } else {
            itemView = (ImageHorizontalView) convertView.getTag();
        }

        // The last row uses GONE, which drops the separator's space. Other rows use INVISIBLE,
        // which keeps the space but draws nothing. Both branches set a state because a recycled
        // view may carry the other one.
        if (position == getCount() - 1) {
            itemView.setDisplaySeparateLine(View.GONE);
        } else {
            itemView.setDisplaySeparateLine(View.INVISIBLE);
        }
        itemView.setDisplayPosition(displayPosition);
        // The link is read from whichever model class the item is. Any other QuanotoItem leaves it
        // null, and that null goes to both setTargetUrl and the click listener.
        String mUrl = null;
        if (data instanceof ActivityModule) {
            mUrl = ((ActivityModule) data).getLinkUrl();
        } else if (data instanceof ActivitySpecial) {
            mUrl = ((ActivitySpecial) data).getLinkUrl();
        }
        itemView.setTargetUrl(mUrl);
        itemView.setCheckAllListener(new ActivityItemClickListener(this, data, mUrl));
        itemView.setData(data);

        return convertView;
    }

    public void setDisplayPosition(int displayPosition) {
        this.displayPosition = displayPosition;
    }

    public void setItems(List<QuanotoItem> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list counts as empty. getItemViewType and getView skip the null check because the
        // ListView only asks for positions below this count.
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return items != null ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so an item's id changes when items before it are inserted
        // or removed.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // This must match the number of view type constants above. A constant of 4 or more would
        // become IGNORE_ITEM_VIEW_TYPE at the check in getItemViewType.
        return 4;
    }

    @Override
    public int getItemViewType(int position) {

        QuanotoItem item = items.get(position);
        // 8 is the fallback for unknown codes. Because 8 is not below getViewTypeCount() (4), it
        // ends as IGNORE_ITEM_VIEW_TYPE. For example, item type 6 with activity type 5 maps to 8
        // and the row is ignored.
        int type = 8;
        switch (item.getQuanotoItemType()) {
            case 3:
                type = getModuleViewType(((ActivityModule) item).getModuleType());
                break;
            case 6:
                type = getSpecialViewType(((ActivitySpecial) item).getActivityType());
                break;
        }
        return type < getViewTypeCount() ? type : IGNORE_ITEM_VIEW_TYPE;
    }

    /**
     * 根据横幅排版类型获得view类型
     * 
     * @param moduleType
     *            横幅类型
     * @return view类型
     */
    private int getModuleViewType(int moduleType) {
        // Module type 1 gives the large image, 2 the module banner, and 3 to 6 the horizontal row.
        // Anything else keeps 8, which getItemViewType turns into IGNORE_ITEM_VIEW_TYPE.
        int type = 8;
        switch (moduleType) {
            case 1:
                type = IMAGE_VIEW_TYPE;
                break;
            case 2:
                type = MODULE_VIEW_TYPE;
                break;
            case 3:
            case 4:
            case 5:
            case 6:
                type = HORIZONTAL_VIEW_TYPE;
                break;
        }
        return type;
    }

    /**
     * 根据秒杀类型判断view类型
     * 
     * @param specialType
     *            秒杀类型
     * @return view类型
     */
    private int getSpecialViewType(int specialType) {
        // Activity type 1 gives the large image, 2 the ActivitySecondKillView row, and 3 or 4 the
        // horizontal row. Other values keep 8 and are ignored.
        int type = 8;
        switch (specialType) {
            case 1:
                type = IMAGE_VIEW_TYPE;
                break;
            case 2:
                type = SECOND_KILL_TYPE;
                break;
            case 3:
            case 4:
                type = HORIZONTAL_VIEW_TYPE;
                break;
        }
        return type;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The type is recomputed rather than cached, so it matches what the ListView was told for
        // this position. The casts below rely on MODULE_VIEW_TYPE coming only from ActivityModule
        // items and SECOND_KILL_TYPE only from ActivitySpecial items.
        int map = getItemViewType(position);
        QuanotoItem item = items.get(position);
        View view = null;
        switch (map) {
            case IMAGE_VIEW_TYPE:
                view = getImageItemView(position, convertView, parent, item);
                break;
            case HORIZONTAL_VIEW_TYPE:
                view = getHorizontalItemView(position, convertView, parent, item);
                break;
            case MODULE_VIEW_TYPE:
                view = getModuleView(position, convertView, parent, (ActivityModule) item);
                break;
            case SECOND_KILL_TYPE:
                view = getSecondKillView(position, convertView, parent, (ActivitySpecial) item);
                break;
            default:
                // Ignored rows get a fresh empty View on each call, because the ListView does not
                // recycle views of IGNORE_ITEM_VIEW_TYPE.
                view = new View(context);
                break;
        }
        return view;
    }
}
