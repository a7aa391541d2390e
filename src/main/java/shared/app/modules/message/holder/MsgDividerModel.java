package shared.app.modules.message.holder;

import app.ui.corner.ListItem;

/** The gap between the message centre's header and its boxes. */
public class MsgDividerModel implements ListItem {
    private static final long serialVersionUID = 1L;
}
