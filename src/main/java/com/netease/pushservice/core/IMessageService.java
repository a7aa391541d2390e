/*
 * Defines the push service's Binder contract and implements the AIDL-style plumbing itself: a stub
 * that unpacks incoming transactions and a proxy that packs outgoing calls. A client turns an
 * IBinder into an IMessageService with asInterface. In the same process it gets the local object;
 * otherwise it gets a proxy. Each proxy method writes the interface token and its arguments into a
 * Parcel, transacts with a fixed code and reads the reply. onTransact switches on that code,
 * checks the token, reads the arguments in the same order and calls the abstract method, which a
 * subclass implements. The descriptor string, the codes and the argument order must match on both
 * sides.
 */
package com.netease.pushservice.core;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.Map;

/**
 * Binder interface of the push message service.
 */
public interface IMessageService extends IInterface {

	/**
	 * Server-side base class: it is a Binder, so it can be passed across processes, and it leaves
	 * the IMessageService methods abstract for a subclass to implement.
	 */
	abstract class MessageServiceStub extends Binder implements IMessageService{
		public MessageServiceStub(){
			// Registers this object under the descriptor, so queryLocalInterface with the same
			// string returns it inside this process.
			this.attachInterface(this, "com.netease.pushservice.core.IMessageService");
		}
		
		 /**
         * Cast an IBinder object into an IMessageService interface,
         * generating a proxy if needed.
         */
		public static IMessageService asInterface(IBinder obj){
			// A null binder gives a null interface, so callers must check the result before use.
			if(obj == null){
				return null;
			}
			// When the binder is in this process, this returns the stub attached in the
			// constructor, and calls go straight to it without marshalling.
			IInterface iface = obj.queryLocalInterface("com.netease.pushservice.core.IMessageService");
			if(iface != null && (iface instanceof IMessageService)){
				return (IMessageService)iface;
			}
			// Otherwise every call goes through a proxy that marshals it via transact.
			return new MessageServiceProxy(obj);
		}
		
		@Override
		public IBinder asBinder(){
			return this;
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
	            throws RemoteException {
			// A Parcel is read sequentially, so each case must read its arguments in exactly the
			// order the matching proxy method wrote them.
			switch (code) {
            // Answers the framework's interface query with the descriptor string.
            case INTERFACE_TRANSACTION: {
                reply.writeString("com.netease.pushservice.core.IMessageService");
                return true;
            }

            case TRANSACTION_register2: {
                // enforceInterface checks the token the proxy wrote first and throws if it names
                // another interface, so a mismatched caller never reaches register2.
                data.enforceInterface("com.netease.pushservice.core.IMessageService");
                String _arg0;
                _arg0 = data.readString();
                String _arg1;
                _arg1 = data.readString();
                String _arg2;
                _arg2 = data.readString();
                String _arg3;
                _arg3 = data.readString();
                Map _arg4;
                // readHashMap needs a class loader to rebuild any custom values in the map; this
                // class's loader is used.
                _arg4 = data.readHashMap(getClass().getClassLoader());
                this.register2(_arg0, _arg1, _arg2, _arg3, _arg4);
                // Marks the reply as successful, so the proxy's readException returns normally.
                reply.writeNoException();
                return true;
            }

            case TRANSACTION_isRegistered2: {
                data.enforceInterface("com.netease.pushservice.core.IMessageService");
                String _arg0;
                _arg0 = data.readString();
                boolean _result = this.isRegistered2(_arg0);
                reply.writeNoException();
                // Booleans travel as ints, 1 for true and 0 for false; the proxy treats any
                // non-zero value as true.
                reply.writeInt(((_result) ? (1) : (0)));
                return true;
            }

            case TRANSACTION_bindAccount2: {
                data.enforceInterface("com.netease.pushservice.core.IMessageService");
                String _arg0;
                _arg0 = data.readString();
                String _arg1;
                _arg1 = data.readString();
                String _arg2;
                _arg2 = data.readString();
                String _arg3;
                _arg3 = data.readString();
                String _arg4;
                _arg4 = data.readString();
                String _arg5;
                _arg5 = data.readString();
                String _arg6;
                _arg6 = data.readString();
                String _arg7;
                _arg7 = data.readString();
                boolean _arg8;
                // The ninth value is an int, and non-zero means true, which matches the 1 or 0 the
                // proxy writes.
                _arg8 = (0 != data.readInt());
                Map _arg9;
                _arg9 = data.readHashMap(getClass().getClassLoader());
                // Ten values in wire order: eight strings, then the flag, then the map.
                this.bindAccount2(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5, _arg6, _arg7, _arg8, _arg9);
                reply.writeNoException();
                return true;
            }

            case TRANSACTION_cancelBind2: {
                data.enforceInterface("com.netease.pushservice.core.IMessageService");
                String _arg0;
                _arg0 = data.readString();
                String _arg1;
                _arg1 = data.readString();
                String _arg2;
                _arg2 = data.readString();
                this.cancelBind2(_arg0, _arg1, _arg2);
                reply.writeNoException();
                return true;
            }

            case TRANSACTION_reportInfo2: {
                data.enforceInterface("com.netease.pushservice.core.IMessageService");
                String _arg0;
                _arg0 = data.readString();
                String _arg1;
                _arg1 = data.readString();
                Map _arg2;
                _arg2 = data.readHashMap(getClass().getClassLoader());
                this.reportInfo2(_arg0, _arg1, _arg2);
                reply.writeNoException();
                return true;
            }

            case TRANSACTION_sendMessage2: {
                data.enforceInterface("com.netease.pushservice.core.IMessageService");
                String _arg0;
                _arg0 = data.readString();
                String _arg1;
                _arg1 = data.readString();
                Map _arg2;
                _arg2 = data.readHashMap(getClass().getClassLoader());
                this.sendMessage2(_arg0, _arg1, _arg2);
                reply.writeNoException();
                return true;
            }

            // There are no arguments, so only the token is checked before the result is written as
            // 1 or 0.
            case TRANSACTION_isConnected: {
                data.enforceInterface("com.netease.pushservice.core.IMessageService");
                boolean _result = this.isConnected2();
                reply.writeNoException();
                reply.writeInt(((_result) ? (1) : (0)));
                return true;
            }
        }
		// Codes with no case above go to Binder's own onTransact, which handles the framework's
		// system codes.
		return super.onTransact(code, data, reply, flags);
	   }

		/**
		 * Client side: implements each interface method by packing its arguments into a Parcel and
		 * sending them to the remote binder.
		 */
		private static class MessageServiceProxy implements IMessageService{
			
			private IBinder remote;
			
			MessageServiceProxy(IBinder remote){
				this.remote = remote;
			}

			@Override
			public IBinder asBinder() {
				// Returns the remote binder rather than this proxy, so it can be passed on or
				// compared.
				return remote;
			}


			@Override
			public void register2(String appKey, String domain, String account,
					String token, Map callBackInfo) throws RemoteException {
				// Parcels come from a pool and are returned with recycle in the finally block,
				// even if transact or readException throws.
				Parcel data = Parcel.obtain();
	            Parcel reply = Parcel.obtain();
	            try {
	                // The token must go first, because the stub's enforceInterface reads it before
	                // any argument.
	                data.writeInterfaceToken("com.netease.pushservice.core.IMessageService");
	                data.writeString(appKey);
	                data.writeString(domain);
	                data.writeString(account);
	                data.writeString(token);
	                data.writeMap(callBackInfo);
	                // Flags 0 makes the call synchronous: transact blocks until the stub has
	                // filled in reply.
	                remote.transact(TRANSACTION_register2, data, reply, 0);
	                // Rethrows an exception that the remote side wrote into the reply; otherwise
	                // it consumes the no-exception marker.
	                reply.readException();
	            } finally {
	                reply.recycle();
	                data.recycle();
	            }
			}
			

			@Override
			public boolean isRegistered2(String account) throws RemoteException {
				Parcel data = Parcel.obtain();
	            Parcel reply = Parcel.obtain();
	            boolean _result;
	            try {
	                data.writeInterfaceToken("com.netease.pushservice.core.IMessageService");
	                data.writeString(account);
	                remote.transact(TRANSACTION_isRegistered2, data, reply, 0);
	                reply.readException();
	                // The result is read only after readException, because the marker comes first
	                // in the reply.
	                _result = (0 != reply.readInt());
	            } finally {
	                reply.recycle();
	                data.recycle();
	            }
	            return _result;
			}

			@Override
			public void bindAccount2(String appKey, String domain, String account,
					String sessionid, String callBackUrl, String callBackSecret,
					String alias, String tags, boolean isOffline, Map callBackInfo)
					throws RemoteException {
				Parcel data = Parcel.obtain();
	            Parcel reply = Parcel.obtain();
	            try {
	                data.writeInterfaceToken("com.netease.pushservice.core.IMessageService");
	                data.writeString(appKey);
	                data.writeString(domain);
	                data.writeString(account);
	                data.writeString(sessionid);
	                data.writeString(callBackUrl);
	                data.writeString(callBackSecret);
	                data.writeString(alias);
	                data.writeString(tags);
	                // The flag goes in ninth position as 1 or 0, where the stub reads an int.
	                data.writeInt(((isOffline) ? (1) : (0)));
	                data.writeMap(callBackInfo);
	                remote.transact(TRANSACTION_bindAccount2, data, reply, 0);
	                reply.readException();
	            } finally {
	                reply.recycle();
	                data.recycle();
	            }
			}

			@Override
			public void cancelBind2(String appKey, String domain, String account)
					throws RemoteException {
				Parcel data = Parcel.obtain();
	            Parcel reply = Parcel.obtain();
	            try {
	                data.writeInterfaceToken("com.netease.pushservice.core.IMessageService");
	                data.writeString(appKey);
	                data.writeString(domain);
	                data.writeString(account);
	                remote.transact(TRANSACTION_cancelBind2, data, reply, 0);
	                reply.readException();
	            } finally {
	                reply.recycle();
	                data.recycle();
	            }
			}

			@Override
			public void reportInfo2(String appKey, String domain, Map application)
					throws RemoteException {
				Parcel data = Parcel.obtain();
	            Parcel reply = Parcel.obtain();
	            try {
	                data.writeInterfaceToken("com.netease.pushservice.core.IMessageService");
	                data.writeString(appKey);
	                data.writeString(domain);
	                data.writeMap(application);
	                remote.transact(TRANSACTION_reportInfo2, data, reply, 0);
	                reply.readException();
	            } finally {
	                reply.recycle();
	                data.recycle();
	            }
			}

			@Override
			public void sendMessage2(String appKey, String domain, Map message)
					throws RemoteException {
				Parcel data = Parcel.obtain();
	            Parcel reply = Parcel.obtain();
	            try {
	                data.writeInterfaceToken("com.netease.pushservice.core.IMessageService");
	                data.writeString(appKey);
	                data.writeString(domain);
	                data.writeMap(message);
	                remote.transact(TRANSACTION_sendMessage2, data, reply, 0);
	                reply.readException();
	            } finally {
	                reply.recycle();
	                data.recycle();
	            }
			}
			
			@Override
			public boolean isConnected2() throws RemoteException{
				Parcel data = Parcel.obtain();
	            Parcel reply = Parcel.obtain();
	            boolean _result;
	            try {
	                data.writeInterfaceToken("com.netease.pushservice.core.IMessageService");
	                remote.transact(TRANSACTION_isConnected, data, reply, 0);
	                reply.readException();
	                _result = (0 != reply.readInt());
	            } finally {
	                reply.recycle();
	                data.recycle();
	            }
	            return _result;
			}
		}
	}
	
	
	/**
	 * Codes run consecutively from FIRST_CALL_TRANSACTION. Proxy and stub must use the same value
	 * for each method; changing one side alone would route calls to the wrong method.
	 */
	static final int TRANSACTION_register2 = (IBinder.FIRST_CALL_TRANSACTION + 0);
	static final int TRANSACTION_isRegistered2 = (IBinder.FIRST_CALL_TRANSACTION + 1);
	static final int TRANSACTION_bindAccount2 = (IBinder.FIRST_CALL_TRANSACTION + 2);
	static final int TRANSACTION_cancelBind2 = (IBinder.FIRST_CALL_TRANSACTION + 3);
	static final int TRANSACTION_reportInfo2 = (IBinder.FIRST_CALL_TRANSACTION + 4);
	static final int TRANSACTION_sendMessage2 = (IBinder.FIRST_CALL_TRANSACTION + 5);
	/**
	 * This name lacks the 2 suffix, but it is the code that isConnected2 uses on both sides.
	 */
	static final int TRANSACTION_isConnected = (IBinder.FIRST_CALL_TRANSACTION + 6);
	

    /*
	 * Sends a register message for the given domain.
   */
	void register2(String appKey, String domain, String account, String token,
            Map callBackInfo) throws RemoteException;
	
    /*
	 * @return true if registered, otherwise false
     */
	boolean isRegistered2(String account) throws RemoteException;
	
    /*
	 * Binds an account.
     */
	void bindAccount2(String appKey, String domain, String account,
			String sessionid, String callBackUrl, String callBackSecret,
			String alias,String tags, boolean isOffline,
            Map callBackInfo) throws RemoteException;
	
	/*
	 * Removes a bound account.
	 */
	void cancelBind2(String appKey, String domain, String account) throws RemoteException;
	
	/*
	 * Sends a report information message.
	 */
	void reportInfo2(String appKey, String domain, Map application) throws RemoteException;
	
	void sendMessage2(String appKey, String domain, Map message) throws RemoteException;

	/**
	 * Reports whether the service's connection is up; through the proxy the answer arrives as an
	 * int, and non-zero means true.
	 */
	boolean isConnected2() throws RemoteException;
}
