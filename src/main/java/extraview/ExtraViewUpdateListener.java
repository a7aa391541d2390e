package extraview;

/**
 * Told when the dynamic container shows or drops the extra native view registered under a key
 * (KLDynamicContainerPlus.registerExtraNativeWidget).
 */
public interface ExtraViewUpdateListener {

    void onViewAdded(String key);

    void onViewRemoved(String key);
}
