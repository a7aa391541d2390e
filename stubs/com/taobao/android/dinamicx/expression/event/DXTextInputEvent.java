// Stand-in for part of the DinamicX template engine SDK (com.taobao.android.dinamicx).
// A plain stand-in: the event a template text input sends when its text changes, with the text.
package com.taobao.android.dinamicx.expression.event;

public class DXTextInputEvent extends DXEvent {

    private CharSequence text;

    public DXTextInputEvent(long eventId) {
        super(eventId);
    }

    public CharSequence getText() {
        return text;
    }

    public void setText(CharSequence text) {
        this.text = text;
    }
}
