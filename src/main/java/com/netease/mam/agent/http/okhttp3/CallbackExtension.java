/*
 * Completes the TransactionState started by CallExtension.enqueue and reports it through
 * Tracer.addState when a call ends. When the IP-addressed call fails with a socket error, it
 * reports that attempt and enqueues the original call with a fresh state and isHttpDns false, so a
 * second socket failure reaches the caller. Other failures and all responses go on to the wrapped
 * callback.
 */
package com.netease.mam.agent.http.okhttp3;

import com.netease.mam.agent.MamAgent;
import com.netease.mam.agent.collector.DataCollector;
import com.netease.mam.agent.tracer.Tracer;
import com.netease.mam.agent.tracer.TransactionState;

import java.io.IOException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.Request;
import okhttp3.Response;

public class CallbackExtension implements Callback {
    private Callback impl;
    private TransactionState transactionState;
    private Request originalRequest;
    private Call originalCall;
    private boolean isHttpDns;
    public CallbackExtension(Callback impl, TransactionState transactionState,Request originalRequest, Call originalCall,boolean isHttpDns) {
        this.impl = impl;
        this.transactionState=transactionState;
        this.originalRequest=originalRequest;
        this.originalCall=originalCall;
        this.isHttpDns=isHttpDns;
    }
    /**
     * The message is the class name, a bar and the message, e.g.
     * java.net.SocketTimeoutException|timeout. The code is -1001 for an unknown host, which also
     * counts one DNS failure, and -1000 otherwise; the state is then reported.
     */
    private void error(IOException e) {
        if(transactionState==null){
            return;
        }
        transactionState.setErrorMsg(e.getClass().getName() + "|" + e.getMessage());
        if(e instanceof UnknownHostException){
            int dnsFailNumber=transactionState.getDnsFailNumber();
            transactionState.setDnsFailNumber(dnsFailNumber+1);
            transactionState.setErrorCode(-1001);
        }else{
            transactionState.setErrorCode(-1000);
        }
        readEnd(e);
    }
    /**
     * Reports only when a DataCollector exists; each call overwrites the read-end time with the
     * current time.
     */
    private void readEnd(Exception e) {
        if (DataCollector.get() != null&&transactionState!=null) {
            transactionState.setReadEndTime(System.currentTimeMillis());
            Tracer.addState(transactionState,e);
        }
    }
    /**
     * Only called after checking that transactionState is non-null.
     */
    private void responseEnd(){
        transactionState.setResponseEndTime(System.currentTimeMillis());
        transactionState.setReadEndTime(System.currentTimeMillis());
    }
    @Override
    public void onFailure(Call call, IOException e) {
        // The caller's onFailure is skipped on this path; the caller hears only from the retry.
        if(isHttpDns&&(e instanceof SocketException||e instanceof SocketTimeoutException)){
            error(e);
            TransactionState state=new TransactionState();
            state.setRequestStartTime((System.currentTimeMillis()));
            state.setUrl(originalRequest.url().toString());
            Headers headers=originalRequest.headers();
            for(int i=0;i<headers.size();i++){
                if(MamAgent.get()!=null&&MamAgent.get().getConfig().passFilter(state.getUrl(),headers.name(i))){
                    state.getRequestHeaders().put(headers.name(i),headers.value(i));
                }
            }
            try {
                if (originalRequest.body() != null && originalRequest.body().contentLength() > 0) {
                    state.setSendBytes(originalRequest.body().contentLength());
                }
                if(originalRequest.body()!=null&&originalRequest.body() instanceof RequestBodyExtension) {
                    ((RequestBodyExtension) originalRequest.body()).setState(state);
                }
            }catch (IOException e1){
                // If the body length cannot be read, the original call is retried untraced with
                // the caller's callback.
                originalCall.enqueue(impl);
                return;
            }
            // originalCall was not run on the IP path, so this is its first run.
            originalCall.enqueue(new CallbackExtension(impl,state,originalRequest,originalCall,false));
        }else {
            error(e);
            impl.onFailure(call, e);
        }
    }
    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // The body is buffered before the times are taken, so its read time falls before
        // responseEnd.
        Response.Builder builder=response.newBuilder();
        ResponseBuilderExtension builderExtension=new ResponseBuilderExtension(builder);
        Response newResponse=builderExtension.body(response.body()).build();
        if(transactionState!=null) {
            responseEnd();
            transactionState.setStatusCode(newResponse.code());
            Headers headers = newResponse.headers();
            for (int i = 0; i < headers.size(); i++) {
                if (MamAgent.get() != null && MamAgent.get().getConfig().passFilter(transactionState.getUrl(), headers.name(i))) {
                    transactionState.getResponseHeaders().put(headers.name(i), headers.value(i));
                }
            }
            if (newResponse.body() != null && newResponse.body().contentLength() >= 0) {
                transactionState.setReceivedBytes(newResponse.body().contentLength());
            }
        }
        impl.onResponse(call, newResponse);
        // Runs after the caller's onResponse, so the reported read-end time includes the caller's
        // handling time.
        readEnd(null);
    }
}
