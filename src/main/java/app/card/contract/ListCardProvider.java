/*
 * Contract for a list card view that creates a WidgetCallback holder for a parent ViewGroup, binds
 * item type, position and text, and renders with a NotificationListener.
 */
package app.card.contract;

import android.content.Context;
import android.view.ViewGroup;

import account.BaseView;

import app.notification.NotificationListener;

public interface ListCardProvider extends BaseView {
    WidgetCallback createHolder(ViewGroup parent);

    void bindCard(Context ctx, String itemType, int position, String text);

    void renderCard(Context ctx, String v1, int v2, NotificationListener listener);
}
