/*
 * Defines the Binder callback a service uses to report back to its caller: onResult delivers an
 * integer code and a string, and getId asks the caller for an identifying string. The caller
 * implements Stub and passes it across as a binder. The service wraps the received binder with
 * asInterface and calls through a Proxy when the caller lives in another process. Each call writes
 * the interface token first, and onTransact checks it with enforceInterface before reading
 * arguments. The transaction codes are the first and second call codes, so onResult and getId must
 * keep this order on both ends.
 */
package com.netease.mkey;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ILoginAuthServiceCallback extends IInterface {

    void onResult(int code, String result) throws RemoteException;

    String getId() throws RemoteException;
    public static abstract class Stub extends Binder implements ILoginAuthServiceCallback {

        private static final String DESCRIPTOR = "com.netease.mkey.ILoginAuthServiceCallback";

        static final int TRANSACTION_onResult = IBinder.FIRST_CALL_TRANSACTION;
        /**
         * This must be the next code in sequence; reusing FIRST_CALL_TRANSACTION here would route
         * getId calls into onResult.
         */
        static final int TRANSACTION_getId = IBinder.FIRST_CALL_TRANSACTION + 1;


        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an ILoginAuthServiceCallback interface,
         * generating a proxy if needed.
         */
        public static ILoginAuthServiceCallback asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof ILoginAuthServiceCallback))) {
                return ((ILoginAuthServiceCallback) iin);
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply,
                int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onResult: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    String _arg1 = data.readString();
                    // Arguments are read as int then string, matching the write order in
                    // Proxy.onResult.
                    this.onResult(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getId: {
                    data.enforceInterface(DESCRIPTOR);
                    String _result = getId();
                    // The no-exception marker is written before the result because Proxy reads the
                    // exception status first and the string after it.
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }

                default: {
                    break;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements ILoginAuthServiceCallback {

            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void onResult(int code, String result)
                    throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(code);
                    _data.writeString(result);
                    mRemote.transact(Stub.TRANSACTION_onResult, _data, _reply, 0);
                    // This blocks until the remote onResult finishes, since flags are 0. A
                    // transport RemoteException or a rethrown remote exception reaches the caller.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getId() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getId, _data, _reply, 0);
                    _reply.readException();
                    // This returns the string written after the status marker; the finally block
                    // still recycles both Parcels after the value is read.
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

        }

    }
}
