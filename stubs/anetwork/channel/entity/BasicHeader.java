// Stand-in for the ANet network library of Taobao (anetwork.channel): requests go out through
// HttpURLConnection.
package anetwork.channel.entity;

import anetwork.channel.Header;

public class BasicHeader implements Header {
    private final String name;
    private final String value;

    public BasicHeader(String name, String value) {
        this.name = name;
        this.value = value;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getValue() {
        return value;
    }
}
