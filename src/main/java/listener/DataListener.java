package listener;

/**
 * Told when a bottom buy view's SKU data changes; the data comes as its JSON text.
 */
public interface DataListener {
    void onDataChanged(String skuJson);
}
