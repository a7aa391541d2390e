package com.quanoto.modules.main.dynamic.event;

/**
 * An event of the dynamic home, posted on the Tangram page's bus: its type ("type_jump",
 * "type_banner_loop", ...) and its content, which the home page's receiver reads by type.
 */
public class DynamicEventProducer {

    private final Object event;
    public final String type;
    public Object key;
    public Object targetObject;
    public Object improveParameter;

    public DynamicEventProducer(Object event, String type) {
        this.event = event;
        this.type = type;
    }

    public Object getEvent() {
        return event;
    }

    public String getType() {
        return type;
    }
}
