// Stand-in for a widget of the bradelor UI kit (com.bradelor), the maker's library.
// A message that UI widgets post through the app's message listener.
package com.bradelor.utils;

public class KluiMsg {

    public int type;
    public String msgId;
    public Object obj;

    public KluiMsg(int type) {
        this.type = type;
    }
}
