/*
 * Wraps an OkHttp call so each synchronous or asynchronous request is traced, and can be rerouted
 * through a DNS lookup configured on MamAgent. Both execute and enqueue first ask
 * httpDnsAndNewRequest for an IP-addressed copy of the request. When they get one, they run it as
 * ipCall on client; for https, client is first replaced by a rebuilt copy. Otherwise they run
 * impl. execute records through the static Tracer calls and falls back to impl after a socket
 * error, while enqueue fills a TransactionState and leaves failure handling and retry to
 * CallbackExtension. ipCall is volatile because cancel may run on another thread.
 */
package com.netease.mam.agent.http.okhttp3;

import com.netease.mam.agent.MamAgent;
import com.netease.mam.agent.http.HttpsHostnameVerifier;
import com.netease.mam.agent.httpdns.Dns;
import com.netease.mam.agent.tracer.Tracer;
import com.netease.mam.agent.tracer.TransactionState;
import com.netease.mam.agent.util.DnsUtils;

import java.io.IOException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Call wrapper that records request and response data through Tracer. When a DNS is configured, it
 * may first send the request to a resolved IP instead of the host. isCanceled, isExecuted and
 * request always go to impl, the original call, never to an IP-addressed call made here; cancel
 * goes to impl and also to such a call.
 */
public class CallExtension implements Call {
    /**
     * The original call; it answers the status queries and runs whenever no IP request is made or
     * the IP attempt falls back to it.
     */
    private Call impl;
    private volatile Call ipCall;
    /**
     * Replaced for https IP requests by a copy with another hostname verifier, so later lookups on
     * this instance build from that copy.
     */
    private OkHttpClient client;
    private Request request;
    public CallExtension(OkHttpClient client, Request request, Call impl) {
        this.client = client;
        this.request = request;
        this.impl=impl;
    }
    private void error(Exception e){
        Tracer.exception(e);
    }
    /**
     * Data is sent only when Tracer.requestStart returns true for this request's hash code. The
     * body length is recorded only when above zero, so an empty body (0) or an unknown length (-1)
     * is skipped.
     */
    private void getRequestInfo() throws IOException {
        if(Tracer.requestStart(request.hashCode())) {
            Tracer.url(request.url().toString());
            Headers headers = request.headers();
            for (int i = 0; i < headers.size(); i++) {
                Tracer.requestHeader(headers.name(i),headers.value(i));
            }
            if (request.body() != null && request.body().contentLength() > 0) {
                Tracer.bytesSend(request.body().contentLength());
            }
        }
    }
    private void getRequestInfo(Request request) throws IOException{
        if(Tracer.requestStart(request.hashCode())) {
            Tracer.url(this.request.url().toString());
            Tracer.ip(request.url().host());
            Tracer.httpDns(true);
            Headers headers = request.headers();
            for (int i = 0; i < headers.size(); i++) {
                Tracer.requestHeader(headers.name(i),headers.value(i));
            }
            if (request.body() != null && request.body().contentLength() > 0) {
                Tracer.bytesSend(request.body().contentLength());
            }
        }
    }
    /**
     * The response end is marked before anything is read and the read end after, even for a null
     * response; a length of -1 (unknown) is skipped while 0 is recorded.
     */
    private void getResponseInfo(Response response) throws IOException {
        Tracer.responseEnd();
        if (response != null) {
            Tracer.status(response.code());
            Headers headers=response.headers();
            for(int i = 0; i<headers.size(); i++){
                Tracer.responseHeader(headers.name(i),headers.value(i));
            }
            if (response.body() != null && response.body().contentLength() >= 0) {
                Tracer.bytesReceived(response.body().contentLength());
            }
        }
        Tracer.readEnd();
    }
    // Resolves the host through the configured DNS and returns a copy of the request addressed by IP,
    // or null when no lookup applies or it yields nothing.
    private Request httpDnsAndNewRequest(boolean isAsync){
        Request newRequest=null;
        if (MamAgent.get() != null && (MamAgent.get().getConfig().getDns() != null) && request.url() != null) {
            final String oldIp = request.url().host();
            // A host that is already an IP literal needs no lookup.
            if (oldIp == null || DnsUtils.isIp(oldIp)) {
                return null;
            }
            List<String> ips=null;
            // enqueue passes true: the lookup runs on Dns.threadPool and the caller waits at most
            // 2000 ms. A timeout or lookup error is only printed, ips stays null, and the call
            // proceeds by host name.
            if(isAsync){
                Future<List<String>> future=Dns.threadPool.submit(new Callable<List<String>>() {
                    @Override
                    public List<String> call() throws Exception {
                        return MamAgent.get().getConfig().getDns().lookup(oldIp);
                    }
                });
                try {
                    ips = future.get(2000, TimeUnit.MILLISECONDS);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }else {
                // execute passes false, so the lookup blocks the calling thread with no limit set
                // here.
                ips = MamAgent.get().getConfig().getDns().lookup(oldIp);
            }
            // Only the first address is used; an empty list or a null first entry yields null.
            if (ips != null && ips.size() != 0 && ips.get(0) != null) {
                String newIp = ips.get(0);
                String urlString = request.url().toString().replaceFirst(oldIp, newIp);
                String scheme = request.url().scheme();
                // An https request by IP gets its own client. The listed settings are copied,
                // sharing the dispatcher and connection pool, but the hostname verifier is built
                // from the original host name rather than the IP in the URL.
                if (scheme != null && scheme.equals("https")) {
                    OkHttpClient.Builder newBuilder=new OkHttpClient.Builder();
                    newBuilder.dispatcher(client.dispatcher());
                    newBuilder.proxy(client.proxy());
                    newBuilder.protocols(client.protocols());
                    newBuilder.connectionSpecs(client.connectionSpecs());
                    for(Interceptor in:client.interceptors()){
                        newBuilder.addInterceptor(in);
                    }
                    for(Interceptor in:client.networkInterceptors()){
                        newBuilder.addNetworkInterceptor(in);
                    }
                    newBuilder.proxySelector(client.proxySelector());
                    newBuilder.cookieJar(client.cookieJar());
                    newBuilder.cache(client.cache());
                    newBuilder.socketFactory(client.socketFactory());
                    newBuilder.sslSocketFactory(client.sslSocketFactory());
                    newBuilder.hostnameVerifier(new HttpsHostnameVerifier(oldIp));
                    newBuilder.certificatePinner(client.certificatePinner());
                    newBuilder.proxyAuthenticator(client.proxyAuthenticator());
                    newBuilder.authenticator(client.authenticator());
                    newBuilder.connectionPool(client.connectionPool());
                    newBuilder.dns(client.dns());
                    newBuilder.followSslRedirects(client.followSslRedirects());
                    newBuilder.followRedirects(client.followRedirects());
                    newBuilder.retryOnConnectionFailure(client.retryOnConnectionFailure());
                    newBuilder.connectTimeout(client.connectTimeoutMillis(),TimeUnit.MILLISECONDS);
                    newBuilder.readTimeout(client.readTimeoutMillis(),TimeUnit.MILLISECONDS);
                    newBuilder.writeTimeout(client.writeTimeoutMillis(),TimeUnit.MILLISECONDS);
                    client=newBuilder.build();
                }
                // Only the URL changes; method, headers and body stay those of the original
                // request.
                newRequest = request.newBuilder().url(urlString).build();
            }
        }
        return newRequest;
    }

    @Override
    public void cancel() {
        impl.cancel();
        // Reading the volatile field once keeps the null check and the cancel on the same call.
        Call c = ipCall;
        if (c != null) {
            c.cancel();
        }
    }

    @Override
    public void enqueue(Callback ac) {
        // Set to false when reading the body length throws; the call then runs untraced with the
        // caller's own callback.
        boolean result=true;
        // The lookup runs before the start time is taken, so its wait of up to 2000 ms is not part
        // of the recorded request time.
        Request newRequest=httpDnsAndNewRequest(true);
        TransactionState state=new TransactionState();
        state.setRequestStartTime((System.currentTimeMillis()));
        state.setUrl(request.url().toString());
        Headers headers=request.headers();
        for(int i=0;i<headers.size();i++){
            // Only headers passing the configured filter for this URL are kept; with no MamAgent
            // instance none are.
            if(MamAgent.get()!=null&&MamAgent.get().getConfig().passFilter(state.getUrl(),headers.name(i))){
                state.getRequestHeaders().put(headers.name(i),headers.value(i));
            }
        }
        try {
            if (request.body() != null && request.body().contentLength() > 0)
                state.setSendBytes(request.body().contentLength());
            // The state goes to the body of whichever request will be sent, when that body is a
            // RequestBodyExtension.
            if(newRequest!=null){
                if(newRequest.body()!=null&&newRequest.body() instanceof RequestBodyExtension) {
                    ((RequestBodyExtension) newRequest.body()).setState(state);
                }
            }else {
                if(request.body()!=null&&request.body() instanceof RequestBodyExtension) {
                    ((RequestBodyExtension) request.body()).setState(state);
                }
            }
        } catch (IOException e) {
            result=false;
        }
        if(result) {
            if(newRequest!=null){
                List<String> ips=new ArrayList<>();
                ips.add(newRequest.url().host());
                state.setIps(ips);
                state.setHttpDns(true);
                // impl is not run here; CallbackExtension receives it so it can enqueue impl if
                // the IP call fails with a socket error.
                ipCall = client.newCall(newRequest);
                // A cancel that reached impl before ipCall existed would otherwise miss the new
                // call.
                if (impl.isCanceled()) {
                    ipCall.cancel();
                }
                ipCall.enqueue(new CallbackExtension(ac, state,request,impl,true));
            }else {
                impl.enqueue(new CallbackExtension(ac, state,request,impl,false));
            }
        }else {
            impl.enqueue(ac);
        }
    }

    @Override
    public Response execute() throws IOException {
        Response newResponse;
        Request newRequest=null;
        newRequest=httpDnsAndNewRequest(false);
        if (newRequest != null) {
            // After a socket fallback, getRequestInfo() below starts a second trace, this time for
            // the original request.
            getRequestInfo(newRequest);
            try {
                ipCall = client.newCall(newRequest);
                if (impl.isCanceled()) {
                    ipCall.cancel();
                }
                // ResponseBuilderExtension reads the body fully into memory before the response is
                // traced and returned.
                Response response=ipCall.execute();
                Response.Builder builder=response.newBuilder();
                ResponseBuilderExtension builderExtension=new ResponseBuilderExtension(builder);
                newResponse=builderExtension.body(response.body()).build();
                getResponseInfo(newResponse);
                return newResponse;
            }catch (SocketException e) {
                error(e);
            } catch (SocketTimeoutException e) {
                error(e);
            } catch (IOException e) {
                error(e);
                throw e;
            }
        }
        getRequestInfo();
        Response response;
        try {
            response = impl.execute();
            Response.Builder builder=response.newBuilder();
            ResponseBuilderExtension builderExtension=new ResponseBuilderExtension(builder);
            newResponse=builderExtension.body(response.body()).build();
        } catch (IOException e) {
            error(e);
            throw e;
        }
        getResponseInfo(newResponse);
        return newResponse;
    }

    @Override
    public boolean isCanceled() {
        return impl.isCanceled();
    }

    @Override
    public boolean isExecuted() {
        // In the IP path impl runs only on fallback, so this can stay false after a successful IP
        // call.
        return impl.isExecuted();
    }

    @Override
    public Request request(){
        return impl.request();
    }
}
