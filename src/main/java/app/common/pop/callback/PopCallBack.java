package app.common.pop.callback;

/** What the caller that opened a pop layer hears of it. */
public interface PopCallBack {

    void onSuccess();

    void onError(int code, String msg);

    void onClose();
}
