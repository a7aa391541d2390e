/*
 * BaseEvent subtype that holds a NetworkInfo state and a network type name; isConnected is true
 * only for State.CONNECTED, and toString prints both fields.
 */
package com.quanoto.modules.event;

import android.net.NetworkInfo;

public class NetworkChangeEvent extends BaseEvent{
	
	private static final long serialVersionUID = 5068015671057289051L;

	private NetworkInfo.State mNetworkState;
	
	private String mNetworkType;
	
	/**
	 * A null state reports not connected.
	 */
	public boolean isConnected() {
		synchronized(this) {
			return (mNetworkState == NetworkInfo.State.CONNECTED);
		}
	}
	
	public NetworkInfo.State getNetworkState() {
		return mNetworkState;
	}
	
	public String getNetworkType() {
		return mNetworkType;
	}
	
	public void setNetworkState(NetworkInfo.State state) {
		mNetworkState = state;
	}
	
	public void setNetworkType(String networkType) {
		mNetworkType = networkType;
	}
	
	@Override
	public String toString() {
		return "NetworkChangeEvent [mNetworkType = " + mNetworkType
			+ ", mNetworkState = " + mNetworkState + "]"; 
	}
}
