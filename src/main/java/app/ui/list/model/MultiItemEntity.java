package app.ui.list.model;

/** An item of a list of several kinds: its view type, and the address of the video it plays (null: none). */
public interface MultiItemEntity {
    int getItemType();

    String getPlayUrl();
}
