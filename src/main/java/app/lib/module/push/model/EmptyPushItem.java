package app.lib.module.push.model;

import app.ui.corner.ListItem;

/**
 * The leading row of the push settings list (the notification state header that PushTitleHolder
 * binds); it carries no data.
 */
public class EmptyPushItem implements ListItem {
}
