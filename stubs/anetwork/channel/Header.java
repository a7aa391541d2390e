// Stand-in for the ANet network library of Taobao (anetwork.channel): requests go out through
// HttpURLConnection.
package anetwork.channel;

public interface Header {
    String getName();

    String getValue();
}
