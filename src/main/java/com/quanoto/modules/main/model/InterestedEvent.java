/*
 * Event posted on the application's event bus to mark a goods item, album or brand as not
 * interested. Each static helper fills the id and an OPT_* type.
 */
package com.quanoto.modules.main.model;

import com.quanoto.app.HTApplication;
import com.quanoto.modules.event.BaseEvent;

public class InterestedEvent extends BaseEvent{

    private static final long serialVersionUID = 724773841545307398L;

    /**
     * The OPT_* codes are passed to setOptType so that subscribers can tell which kind of item the
     * id refers to.
     */
    public static final int OPT_GOODS = 1;

    public static final int OPT_ALBUM = 2;

    public static final int OPT_BRAND = 3;

    public static void sendAlbumNotInterestedMsg(String albumId) {
        InterestedEvent event = new InterestedEvent();
        event.setId(albumId);
        event.setOptType(OPT_ALBUM);
        HTApplication.getEventBus().post(event);
    }

    /**
     * Numeric ids are turned into strings, so all three event kinds use the one String id field.
     */
    public static void sendBrandNotInterestedMsg(long brandId) {
        InterestedEvent event = new InterestedEvent();
        event.setId(brandId + "");
        event.setOptType(OPT_BRAND);
        HTApplication.getEventBus().post(event);
    }

    public static void sendGoodsNotInterestedMsg(long goodsId) {
        InterestedEvent event = new InterestedEvent();
        event.setId(goodsId + "");
        event.setOptType(OPT_GOODS);
        HTApplication.getEventBus().post(event);
    }

    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
