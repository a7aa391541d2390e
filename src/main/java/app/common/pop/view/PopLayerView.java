package app.common.pop.view;

/** A pop layer shown over a page: what the layer's own page asks of it through the bridge. */
public interface PopLayerView {

    /** The page is ready: the layer shows itself (if the pop rules let it). */
    void showEvnelor();

    void closeEvnelor();

    /** Who takes touches: "NATIVE" (the layer), "H5" (the page), "OPACITY" (the page where it is drawn). */
    void setInputEventType(String inputType);
}
