/*
 * BaseEvent subtype for a share outcome: a success flag and a transaction string, both behind
 * plain accessors. The success flag is false until it is set.
 */
package com.quanoto.modules.event;

public class ShareEvent extends BaseEvent {
	
	private static final long serialVersionUID = 4199967757672303146L;
	private boolean mResult;
	
	private String transaction;
	
	public boolean getResult(){
		return mResult;
	}
	
	public String getTransaction(){
		return transaction;
	}
	
	public void setResult(boolean result){
		mResult = result;
	}
	
	public void setTransaction(String transaction){
		this.transaction = transaction;
	}
}
