package app.common.biz.customer.model;

/** A card the user sends into the chat (an order's goods line, a recently viewed goods). */
public interface CustomerSendModel {
    String getTitle();

    String getDesc();

    String getNote();

    String getPicture();

    String getUrl();

    String getExt();

    String getTagsString();

    int getShow();

    boolean openReselect();

    String relectText();

    boolean sendNeedReqStaff();

    boolean sendToServer();
}
