package shared.app.modules.message;

/** The page that hears when a row of its list shows its action cover. */
public interface ActionCoverHost {
    void onShowMsgActionCover();
}
