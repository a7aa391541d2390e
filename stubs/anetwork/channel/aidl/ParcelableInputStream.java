// Stand-in for the ANet network library of Taobao (anetwork.channel): requests go out through
// HttpURLConnection.
package anetwork.channel.aidl;

import android.os.RemoteException;

public interface ParcelableInputStream {
    /** The expected length of the body, -1 when unknown. */
    int length() throws RemoteException;

    int read(byte[] buffer) throws RemoteException;

    void close() throws RemoteException;
}
