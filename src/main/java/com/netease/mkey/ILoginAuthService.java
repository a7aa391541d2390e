/*
 * Defines a Binder interface with one call, uploadOtp, which sends a string and a callback binder
 * to a service. Stub is the service side: the service implements uploadOtp and hands out the Stub
 * as its binder, and onTransact unpacks each incoming call. Clients wrap the binder they receive
 * with asInterface. In the same process this returns the local object; otherwise it returns a
 * Proxy that packs arguments into a Parcel. Proxy and Stub must use the same descriptor and
 * transaction code and must write and read fields in the same order.
 */
package com.netease.mkey;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ILoginAuthService extends IInterface {

    void uploadOtp(String otp, ILoginAuthServiceCallback callBack) throws RemoteException;

    public static abstract class Stub extends Binder implements ILoginAuthService {

        private static final String DESCRIPTOR = "com.netease.mkey.ILoginAuthService";

        /**
         * Proxy sends this code and onTransact matches it; changing it on only one side makes
         * calls fall through to the default handler.
         */
        static final int TRANSACTION_uploadOtp = IBinder.FIRST_CALL_TRANSACTION;


        public Stub() {
            // Registering this object under DESCRIPTOR lets queryLocalInterface return it, so
            // in-process callers skip Parcel marshalling.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an ILoginAuthService interface,
         * generating a proxy if needed.
         */
        public static ILoginAuthService asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof ILoginAuthService))) {
                return ((ILoginAuthService) iin);
            }
            // When no matching local interface exists, calls go through a Proxy that transacts
            // with the remote binder.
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
                case TRANSACTION_uploadOtp: {
                    // The string is read before the binder because Proxy writes them in that
                    // order; a null callback binder becomes a null callback here.
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    ILoginAuthServiceCallback _arg1 = ILoginAuthServiceCallback.Stub.asInterface(data.readStrongBinder());
                    this.uploadOtp(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                default: {
                    break;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements ILoginAuthService {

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
            public void uploadOtp(String otp, ILoginAuthServiceCallback callBack)
                    throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(otp);
                    _data.writeStrongBinder((callBack != null) ? callBack.asBinder() : null);
                    // Flags 0 make the call synchronous, and readException rethrows any exception
                    // the service reported. The finally block recycles both Parcels on every path.
                    mRemote.transact(Stub.TRANSACTION_uploadOtp, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

        }

    }

}
