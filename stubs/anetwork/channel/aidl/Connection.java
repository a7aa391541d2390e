// Stand-in for the ANet network library of Taobao (anetwork.channel): requests go out through
// HttpURLConnection.
package anetwork.channel.aidl;

import android.os.RemoteException;

import java.util.List;
import java.util.Map;

public interface Connection {
    int getStatusCode() throws RemoteException;

    String getDesc() throws RemoteException;

    Map<String, List<String>> getConnHeadFields() throws RemoteException;

    ParcelableInputStream getInputStream() throws RemoteException;

    void cancel() throws RemoteException;
}
