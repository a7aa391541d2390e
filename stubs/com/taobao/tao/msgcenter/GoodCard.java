// Stand-in for the message center's shared goods card (com.taobao.tao.msgcenter): the bean that the
// message center hands back as JSON ("msg_return_share_good_card"); only the id is read by the callers.
package com.taobao.tao.msgcenter;

public class GoodCard {

    private String id;

    public GoodCard() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
