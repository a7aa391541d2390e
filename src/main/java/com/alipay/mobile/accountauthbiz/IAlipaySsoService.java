/*
 * Defines a Binder IPC contract with two calls, one returning an int version and one returning an
 * AlipaySsoInfo, plus the Stub and Proxy that carry those calls between processes. A service
 * subclasses Stub and implements both methods. Stub's onTransact reads the transaction code,
 * checks the interface token, runs the method and writes the reply. A client passes its IBinder to
 * asInterface, which returns the object itself when it is a local IAlipaySsoService and otherwise
 * wraps it in a Proxy. Proxy and Stub must agree on the codes 1 and 2 and on the descriptor string
 * sent as the interface token.
 */
package com.alipay.mobile.accountauthbiz;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.taobao.codetrack.sdk.util.ReportUtil;

public interface IAlipaySsoService extends IInterface {

	public abstract int getAlipaySsoVersion()
				throws RemoteException;

	public abstract AlipaySsoInfo getAlipaySsoInfo()
				throws RemoteException;

	public static abstract class Stub extends Binder implements IAlipaySsoService {

        static {
            ReportUtil.addClassCallTime(827039892);
            ReportUtil.addClassCallTime(233614622);
        }

        /**
         * Registering this object under DESCRIPTOR lets queryLocalInterface on the same binder
         * find it, which is what asInterface relies on for in-process calls.
         */
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IAlipaySsoService asInterface(IBinder ibinder) {
            if (ibinder == null)
                return null;
            IInterface iinterface = ibinder.queryLocalInterface(DESCRIPTOR);
            // A local object that does not implement this interface is also wrapped in a Proxy, so
            // its calls then go through transact like remote ones.
            if (iinterface == null || !(iinterface instanceof IAlipaySsoService))
                return new Proxy(ibinder);
            else
                return (IAlipaySsoService)iinterface;
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int i, Parcel parcel, Parcel parcel1, int j)
                throws RemoteException {
            // Dispatches on the transaction code i; any code not handled here falls through to
            // Binder's own handling.
            switch (i) {
            case INTERFACE_TRANSACTION:
                parcel1.writeString(DESCRIPTOR);
                return true;

            case TRANSACTION_getAlipaySsoVersion: //'\001'
                // enforceInterface rejects a request whose leading token is not this descriptor,
                // so a call meant for another interface never reaches the method.
                parcel.enforceInterface(DESCRIPTOR);
                int k = getAlipaySsoVersion();
                parcel1.writeNoException();
                parcel1.writeInt(k);
                return true;

            case TRANSACTION_getAlipaySsoInfo: //'\002'
                parcel.enforceInterface(DESCRIPTOR);
                AlipaySsoInfo alipaysso = getAlipaySsoInfo();
                parcel1.writeNoException();
                // A 1 or 0 marker is written before the object so the Proxy can tell a null result
                // apart; the 1 passed to writeToParcel is the flag for a return value.
                if (alipaysso != null)
                {
                    parcel1.writeInt(1);
                    alipaysso.writeToParcel(parcel1, 1);
                } else
                {
                    parcel1.writeInt(0);
                }
                return true;
            }
            return super.onTransact(i, parcel, parcel1, j);
        }

        private static final String DESCRIPTOR = "com.alipay.mobile.accountauthbiz.IAlipaySsoService";
        /**
         * These codes must equal the literal 1 and 2 that Proxy passes to transact.
         */
        static final int TRANSACTION_getAlipaySsoVersion = 1;
        static final int TRANSACTION_getAlipaySsoInfo = 2;

        public static class Proxy implements IAlipaySsoService {

            static {
                ReportUtil.addClassCallTime(-1992740290);
                ReportUtil.addClassCallTime(233614622);
            }

            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            public int getAlipaySsoVersion()
                    throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                // Both parcels are recycled in finally, so they go back to the pool even when
                // transact or readException throws.
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(1, parcel, parcel1, 0);
                    // readException rethrows any exception the service reported, before the int is
                    // read from the reply.
                    parcel1.readException();
                    return parcel1.readInt();
                } finally {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            public AlipaySsoInfo getAlipaySsoInfo()
                    throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(2, parcel, parcel1, 0);
                    parcel1.readException();
                    // a leading 0 marks a null result
                    if (parcel1.readInt() == 0) {
                        return null;
                    }
                    return AlipaySsoInfo.CREATOR.createFromParcel(parcel1);
                } finally {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            private IBinder mRemote;

            public Proxy(IBinder ibinder) {
                mRemote = ibinder;
            }
        }
    }

}
