package dynamicx;

/**
 * Finds the page handler that dx.track's event handlers hand an engine's events on to, by the
 * engine's business type and id. The listener a page registers on its engine
 * (PelriToEngineHelper.registerEngineListener) hears the engine's business events; no page of this
 * version registers click or engine event handlers.
 */
public final class DynamicXManager {

    private static final DynamicXManager INSTANCE = new DynamicXManager();

    private DynamicXManager() {
    }

    public static DynamicXManager getInstance() {
        return INSTANCE;
    }

    public BizEventProvider getBizEventProvider(String bizType, String engineId) {
        DynamicXProvider listener = PelriToEngineRegistry.getInstance().getListener(bizType, engineId);
        return listener == null ? null : listener::onAction;
    }

    public ClickEventProvider getClickEventProvider(String bizType, String engineId) {
        return null;
    }

    public EngineEventProvider getEngineEventProvider(String bizType, String engineId) {
        return null;
    }
}
