/*
 * Serializable event payload carrying a visible height for keyboard events.
 */
package com.quanoto.modules.brick.event;

public class KeyBoardEventData implements IEventData {
    private static final long serialVersionUID = -2610456086956311095L;
    public int visibleHeight;
}
