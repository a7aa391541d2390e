// Stand-in for the ANet network library of Taobao (anetwork.channel): requests go out through
// HttpURLConnection.
package anetwork.channel;

import java.util.List;
import java.util.Map;

public interface Response {
    /** The HTTP status, or a negative code when no answer came. */
    int getStatusCode();

    String getDesc();

    byte[] getBytedata();

    Map<String, List<String>> getConnHeadFields();

    Throwable getError();
}
