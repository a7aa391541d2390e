/*
 * Maps a payment channel name to a numeric code and keeps the channel, code and label in static
 * fields. Every instance, including the shared `instance`, therefore reads and writes the same
 * values. setChannel must run before getChannelCode for it to return anything but 0.
 */
package app.payment;

public final class PayChannel {
    public static final PayChannel instance = new PayChannel();
    /**
     * Static, so a value set through any instance replaces it for all callers.
     */
    public static String channel;
    public static int code;
    public static String label;

    /**
     * Compares the string's hash first and confirms with equals, so only the exact, case-sensitive
     * names "alipay", "wechat" and "taobao" map to 3, 4 and 7. Null or any other name returns 0.
     */
    public final int getChannelCode() {
        String str = channel;
        if (str != null) {
            int hashCode = str.hashCode();
            if (hashCode != -1414960566) {
                if (hashCode != -881000146) {
                    if (hashCode == -791770330 && str.equals("wechat")) {
                        return 4;
                    }
                } else if (str.equals("taobao")) {
                    return 7;
                }
            } else if (str.equals("alipay")) {
                return 3;
            }
        }
        return 0;
    }

    public final int getCode() {
        return code;
    }

    public final String getLabel() {
        return label;
    }

    public final void setChannel(String value) {
        channel = value;
    }

    public final void setCode(int value) {
        code = value;
    }

    public final void setLabel(String value) {
        label = value;
    }
}
