package shared.app.modules.message;

/** A list row with an action cover over it, which the page closes. */
public interface ActionCoverListener {
    void onHideMsgActionCover();
}
