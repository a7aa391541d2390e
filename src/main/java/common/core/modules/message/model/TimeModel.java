package common.core.modules.message.model;

import app.ui.corner.ListItem;

/** A time line between the message centre's rows. */
public class TimeModel implements ListItem {
    private static final long serialVersionUID = 1L;
}
