/*
 * Posts a DXMessage on the default EventBus carrying what code 10, the add-cart flag and the
 * caller's context hash code; a null context posts nothing.
 */
package app.detail.event;

import android.content.Context;

import com.quanoto.goodsdetail.pelrito.msg.DXMessage;

import de.greenrobot.event.EventBus;

public final class DetailEventPoster {
    public static final DetailEventPoster instance = new DetailEventPoster();

    public static final void postDetailMessage(Context context, boolean hasAddCart) {
        if (context == null) {
            return;
        }
        DXMessage msg = new DXMessage();
        msg.mWhat = 10;
        msg.mArg2 = hasAddCart;
        msg.hashCode = context.hashCode();
        EventBus.getDefault().post(msg);
    }
}
