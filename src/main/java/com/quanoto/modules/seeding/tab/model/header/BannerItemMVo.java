/*
 * Holds one banner entry for a list adapter: an image, a link, a mark and a sign-in flag, each set
 * and read through plain accessors.
 */
package com.quanoto.modules.seeding.tab.model.header;

import com.quanoto.R;
import com.quanoto.modules.brick.adapter.BaseItem;

public class BannerItemMVo implements BaseItem {
    private static final long serialVersionUID = 6766707995111124963L;
    private String image;
    private String link;
    private String mark;
    private boolean needSignIn;

    @Override
    public int getItemType() {
        // The view type is a layout resource id, so the adapter can inflate this item's layout
        // straight from the type it reads.
        return R.layout.pb;
    }

    @Override
    public String getItemId() {
        // The link doubles as the item id, so two banners with the same link share an id, and a
        // null link gives a null id.
        return getLink();
    }

    public String getImage() {
        return image;
    }

    public String getLink() {
        return link;
    }

    public String getMark() {
        return mark;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public boolean isNeedSignIn() {
        return needSignIn;
    }

    public void setNeedSignIn(boolean needSignIn) {
        this.needSignIn = needSignIn;
    }
}
