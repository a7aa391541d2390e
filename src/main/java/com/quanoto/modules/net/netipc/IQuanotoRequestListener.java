/*
 * Binder glue for the callback a service uses to answer a client. onSuccess carries one string
 * under transaction 1; onFailure carries an int code, a message and a type string under
 * transaction 2. Stub unpacks a transaction and calls the matching method on the receiving side,
 * and Proxy2 packs the arguments on the sending side. asInterface returns the local object when
 * the listener lives in the same process, and a Proxy2 otherwise.
 */
package com.quanoto.modules.net.netipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.taobao.codetrack.sdk.util.ReportUtil;

public interface IQuanotoRequestListener extends IInterface {
    void onSuccess(String result) throws RemoteException;

    void onFailure(int code, String msg, String type) throws RemoteException;

    abstract class Stub extends Binder implements IQuanotoRequestListener {
        private static final String DESCRIPTOR = "com.quanoto.modules.net.netipc.IQuanotoRequestListener";

        static {
            ReportUtil.addClassCallTime(1627164603);
            ReportUtil.addClassCallTime(265200023);
        }

        public Stub () {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IQuanotoRequestListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            } else {
                IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
                return iin != null && iin instanceof IQuanotoRequestListener ? (IQuanotoRequestListener)iin : new Proxy2(obj);
            }
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                // These codes must stay equal to the ones Proxy2 passes to transact. Otherwise a
                // success could arrive as a failure, or fall through to Binder.onTransact.
                case 1: {
                    data.enforceInterface(DESCRIPTOR);
                    this.onSuccess(data.readString());
                    reply.writeNoException();
                    return true;
                }
                case 2: {
                    data.enforceInterface(DESCRIPTOR);
                    // Java evaluates arguments left to right, so the int is read before the two
                    // strings, matching the write order in Proxy2.onFailure.
                    this.onFailure(data.readInt(), data.readString(),data.readString());
                    reply.writeNoException();
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static final class Proxy2 implements IQuanotoRequestListener {

            private IBinder mRemote;

            static {
                ReportUtil.addClassCallTime(894298149);
                ReportUtil.addClassCallTime(265200023);
            }

            Proxy2(IBinder remote) {
                mRemote = remote;
            }

            public final IBinder asBinder() {
                return mRemote;
            }

            @Override
            public final void onSuccess(String mResult) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(mResult);
                    // With flags 0 the sender blocks until the receiver's onSuccess returns, so a
                    // slow listener holds up the thread that delivers the result.
                    mRemote.transact(1, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public final void onFailure(int errorCode, String msg, String errorType) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(errorCode);
                    _data.writeString(msg);
                    _data.writeString(errorType);
                    // Code 2 selects onFailure on the receiving side, and readException rethrows
                    // any exception the receiver wrote back.
                    mRemote.transact(2, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
