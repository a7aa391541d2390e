// Stand-in for the ANet network library of Taobao (anetwork.channel): requests go out through
// HttpURLConnection.
package anetwork.channel;

public interface Param {
    String getKey();

    String getValue();
}
