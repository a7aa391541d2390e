/*
 * Event that describes a network change by its NetworkInfo.State and a network type string.
 * isConnected reduces the state to a yes or no answer, and toString formats both fields.
 */
package com.quanoto.spring.model.event;

import android.net.NetworkInfo;

import java.io.Serializable;

/**
 * 代表网络状态改变事件
 */
public class NetworkChangeEvent extends BaseEvent implements Serializable {
	private static final long serialVersionUID = 5068015671057289051L;
	/**
	 * 网络状态
	 */
	private NetworkInfo.State networkState;
	/**
	 * 网络类型
	 */
	private String networkType;
	
	public NetworkInfo.State getNetworkState() {
		return networkState;
	}
	public String getNetworkType() {
		return networkType;
	}
	/**
	 * Returns true only for State.CONNECTED. CONNECTING, DISCONNECTED, any other state, and a null
	 * state all return false.
	 */
	public boolean isConnected() {
		synchronized (this) {
			return networkState == NetworkInfo.State.CONNECTED;
		}
	}
	public void setNetworkState(NetworkInfo.State networkState) {
		this.networkState = networkState;
	}
	public void setNetworkType(String networkType) {
		this.networkType = networkType;
	}
	
	@Override
	public String toString() {
		return "NetworkChangeEvent [mNetworkType = " + networkType + ", mNetworkState = " + networkState + "]";
	}
}
