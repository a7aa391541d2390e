/*
 * Binder glue for one remote call, execute, which passes four strings and a listener binder from a
 * client to a service. Stub is the receiving side: it unpacks transaction 1 and calls its own
 * execute. Proxy2 is the sending side: it packs the same values in the same order and waits for
 * the reply. asInterface chooses between the two, so callers use one interface whether the service
 * is in this process or another.
 */
package com.quanoto.modules.net.netipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.taobao.codetrack.sdk.util.ReportUtil;

public interface IQuanotoNetAidlInterface extends IInterface {
    void execute(String type, String host, String path, String method, IQuanotoRequestListener listener) throws RemoteException;

    abstract class Stub extends Binder implements IQuanotoNetAidlInterface {
        private static final String DESCRIPTOR = "com.quanoto.modules.net.netipc.IQuanotoNetAidlInterface";

        static {
            ReportUtil.addClassCallTime(233481946);
            ReportUtil.addClassCallTime(-1066904808);
        }

        public Stub () {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IQuanotoNetAidlInterface asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            } else {
                // queryLocalInterface finds the object only when it was attached with this
                // DESCRIPTOR in the same process; calls then go straight to it without any
                // parceling.
                IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
                return iin != null && iin instanceof IQuanotoNetAidlInterface ? (IQuanotoNetAidlInterface)iin : new Proxy2(obj);
            }
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case 1: {
                    // Rejects a parcel whose interface token is not DESCRIPTOR. The reads below
                    // must match, in order, the four writeString calls and the writeStrongBinder
                    // in Proxy2.execute.
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    String _arg2 = data.readString();
                    String _arg3 = data.readString();
                    // A null binder gives a null listener, which is handed to execute as is.
                    IQuanotoRequestListener _arg4 = IQuanotoRequestListener.Stub.asInterface(data.readStrongBinder());
                    this.execute(_arg0, _arg1, _arg2, _arg3, _arg4);
                    reply.writeNoException();
                    return true;
                }
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static final class Proxy2 implements IQuanotoNetAidlInterface {

            private IBinder mRemote;

            static {
                ReportUtil.addClassCallTime(250604548);
                ReportUtil.addClassCallTime(-1066904808);
            }

            Proxy2(IBinder remote) {
                mRemote = remote;
            }

            public final IBinder asBinder() {
                return mRemote;
            }

            @Override
            public final void execute(String type, String host, String path, String method, IQuanotoRequestListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(type);
                    _data.writeString(host);
                    _data.writeString(path);
                    _data.writeString(method);
                    _data.writeStrongBinder((listener != null ? listener.asBinder() : null));
                    // Flags 0 make this a blocking call: it returns after the stub's execute has
                    // finished, and readException rethrows any exception the stub wrote into the
                    // reply.
                    mRemote.transact(1, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    // Both parcels go back to the pool here, even when transact throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
