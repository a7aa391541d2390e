/*
 * Holds the status code and error body of a non-200 response; its constructor is package-private,
 * so only this package creates it.
 */
package com.netease.hearttouch.hthttpdns.http;

public class HttpException extends Exception{

    private int mResponseCode;
    private String mErrorMsg;

    HttpException(int code, String msg){
        this.mResponseCode = code;
        mErrorMsg = msg;
    }

    public String getErrorMsg() {
        return mErrorMsg;
    }

    public int getResponseCode() {
        return mResponseCode;
    }
}
