/*
 * Serializable bean that holds four integer status values (send, paid, unpaid, wait-comment), each
 * read and written through a plain getter and setter.
 */
package com.quanoto.spring.model.response;

import java.io.Serializable;

public class StatusStatic implements Serializable {
	private static final long serialVersionUID = 5785388892369962102L;

	/**
	 * These explicit zero starts match Java's default; the setters accept any int, negatives
	 * included, with no range check.
	 */
	private int statusSend = 0;
	private int statusPaid = 0;
	private int statusUnpaid = 0;
	private int waitComment = 0;
	
	public int getStatusPaid()
	{
	  return this.statusPaid;
	}
	
	public int getStatusSend()
	{
	  return this.statusSend;
	}
	
	public int getStatusUnpaid() 
	{
	  return this.statusUnpaid;
	}
	
	public int getWaitComment() 
	{
	  return this.waitComment;
	}

	public void setStatusPaid(int statusPaid)
	{
	  this.statusPaid = statusPaid;
	}
	
	public void setStatusSend(int statusSend)
	{
	  this.statusSend = statusSend;
	}
	
	public void setStatusUnpaid(int statusUnpaid) {
	  this.statusUnpaid = statusUnpaid;
	}
	
	public void setWaitComment(int waitComment) {
	  this.waitComment = waitComment;
	}
}
