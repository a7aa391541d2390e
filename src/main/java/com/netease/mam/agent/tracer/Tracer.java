/*
 * Records timing, byte counts, DNS and error data for one request per thread in the thread's
 * TransactionState, and hands finished states to the DataCollector. requestStart submits any state
 * still open on the thread and creates a fresh one. The other hooks only update that state and do
 * nothing while it is null. readEnd, also reached through exception, ends the request: it submits
 * the state if it passes sampling and, when a collector is set, clears it.
 */
package com.netease.mam.agent.tracer;

import com.netease.mam.agent.AgentConfig;
import com.netease.mam.agent.MamAgent;
import com.netease.mam.agent.collector.DataCollector;
import com.netease.mam.agent.util.SampleUtils;

import java.net.SocketException;
import java.net.UnknownHostException;

public class Tracer {
	private static final String DNS_START_TIME_CACHE = "dns_start_time";

	public static void addState(TransactionState transactionState) {
		addState(transactionState, null);
	}

	/**
	 * Submits a state built by the caller instead of the thread's, under the same sampling filter;
	 * nothing happens without a collector or an agent.
	 */
	public static void addState(TransactionState transactionState, Exception e) {

		if (DataCollector.get()==null||transactionState == null||MamAgent.get() == null) {
			return;
		}

		if (SampleUtils.passFilter(MamAgent.get().getConfig().getSamplingRate(), transactionState)) {
			DataCollector.get().addData(transactionState);
		}

	}

	public static void bytesReceived(long i) {
		if (checkNullState()) {
			return;
		}

		long bytesReceived = ThreadLocalVar.state().getReceivedBytes();
		ThreadLocalVar.state().setReceivedBytes(bytesReceived + i);
	}

	public static void bytesSend(long i) {
		if (checkNullState()) {
			return;
		}

		long send = ThreadLocalVar.state().getSendBytes();
		ThreadLocalVar.state().setSendBytes(send + i);
	}

	private static boolean checkNullState() {
		return ThreadLocalVar.state() == null;
	}

	public static void dnsEnd() {
		if (checkNullState()) {
			return;
		}

		// The key exists only after a dnsStart that has not yet ended; times add up over lookups,
		// e.g. 40 ms then 25 ms give a dnsTime of 65.
		if (ThreadLocalVar.cache().containsKey(DNS_START_TIME_CACHE)) {
			long start = (Long) ThreadLocalVar.cache().get(DNS_START_TIME_CACHE);
			long now = System.currentTimeMillis();
			long dnsTime = ThreadLocalVar.state().getDnsTime();
			ThreadLocalVar.state().setDnsTime(now - start + dnsTime);
			ThreadLocalVar.cache().remove(DNS_START_TIME_CACHE);
		}
	}

	public static void dnsStart() {
		if (checkNullState()) {
			return;
		}

		ThreadLocalVar.cache().put(DNS_START_TIME_CACHE, System.currentTimeMillis());
		int num = ThreadLocalVar.state().getDnsNumber();
		ThreadLocalVar.state().setDnsNumber(num + 1);
	}

	public static void exception(Exception e) {
		if (checkNullState()) {
			return;
		}

		ThreadLocalVar.state().setErrorMsg(e.getClass().getName() + "|" + e.getMessage());

		// A failed name lookup closes the open DNS timer and counts a DNS failure with code -1001;
		// other exceptions get -1000.
		if (e instanceof UnknownHostException) {
			dnsEnd();
			int failCount = ThreadLocalVar.state().getDnsFailNumber();
			ThreadLocalVar.state().setDnsFailNumber(failCount + 1);
			ThreadLocalVar.state().setErrorCode(-1001);
		} else {
			ThreadLocalVar.state().setErrorCode(-1000);
		}

		// When a collector exists, readEnd submits and clears the state, so hooks after an
		// exception find none until the next requestStart.
		responseEnd();
		readEnd();
	}

	/**
	 * Classes are matched by simple name, so org.apache.http.conn.ConnectTimeoutException becomes
	 * ConnectTimeoutException and gives -1002; types that match no branch give 0.
	 */
	public static int getErrorCode(Exception e) {
		int errorCode = 0;

		if (e instanceof UnknownHostException) {
			errorCode = -1001;
		} else if (e instanceof SocketException) {
			errorCode = -1005;
		} else {
			String classFullName = e.getClass().getName();
			String className = classFullName.substring(classFullName.lastIndexOf(".") + 1);
			if (className.equals("ConnectTimeoutException") || className.equals("ConnectionPoolTimeoutException")) {
				errorCode = -1002;
			}
		}

		return errorCode;
	}

	public static void headersFinished() {
		if (checkNullState()) {
			return;
		}

		ThreadLocalVar.state().setFinishHeadersTime(System.currentTimeMillis());
	}

	public static void httpDns(boolean isUsingHttpDns) {
		if (checkNullState()) {
			return;
		}

		ThreadLocalVar.state().setHttpDns(isUsingHttpDns);
	}

	public static void ip(String ip) {
		if (checkNullState()) {
			return;
		}
		ThreadLocalVar.state().getIps().add(ip);
	}

	/**
	 * Without a collector it returns before the removal, so the state stays on the thread; with
	 * one, the state is removed whether or not sampling let it through.
	 */
	private static void mayAddState() {
        if (DataCollector.get() == null || ThreadLocalVar.state() == null) {
            return;
        }

        if (MamAgent.get()!=null&&SampleUtils.passFilter(MamAgent.get().getConfig().getSamplingRate(), ThreadLocalVar.state())) {
            DataCollector.get().addData(ThreadLocalVar.state());
        }

        ThreadLocalVar.remove();
    }

	public static void packageArrived() {
		if (checkNullState()) {
			return;
		}

		ThreadLocalVar.state().setFirstPackageTime(System.currentTimeMillis());
	}

	public static void readEnd() {
		if (checkNullState()) {
			return;
		}

		ThreadLocalVar.state().setReadEndTime(System.currentTimeMillis());
		mayAddState();
	}

	public static void redirect(String url) {
		if (checkNullState()) {
			return;
		}

		ThreadLocalVar.state().getRedirectUrls().add(url);
	}

	public static void requestEnd() {
		if (checkNullState()) {
			return;
		}

		ThreadLocalVar.state().setRequestEndTime(System.currentTimeMillis());
	}

	public static void requestHeader(String name, String value) {
		if (checkNullState()) {
			return;
		}

        // A header is kept only when the config filter accepts its name for the URL set so far
        // through url.
        if (MamAgent.get()!=null && MamAgent.get().getConfig().passFilter(ThreadLocalVar.state().getUrl(), name)) {
            ThreadLocalVar.state().getRequestHeaders().put(name, value);
        }

	}

	/**
	 * Callers without a request id always replace the open state, submitting it first.
	 */
	public static void requestStart() {
		mayAddState();

		ThreadLocalVar.resetState();
		ThreadLocalVar.state().setRequestStartTime(System.currentTimeMillis());

		AgentConfig.setSdkVersion(AgentConfig.getOldSDKVersion());
	}

	 /**
     * @param id 用于标记每个请求的id
     */
    public static boolean requestStart(int id) {

        // Repeating the id of the open request returns false and keeps its state, so several hooks
        // on one request start it only once; a new id passes the old state to mayAddState first.
        if (!checkNullState()) {
            if (ThreadLocalVar.state().getHashCode() == id) {
                return false;
            }

            mayAddState();
        }

        ThreadLocalVar.resetState();
        ThreadLocalVar.state().setHashCode(id);
        ThreadLocalVar.state().setRequestStartTime(System.currentTimeMillis());

        AgentConfig.setSdkVersion(AgentConfig.getNewSDKVersion());

        return true;
    }


	public static void responseEnd() {
		if (checkNullState()) {
			return;
		}

		ThreadLocalVar.state().setResponseEndTime(System.currentTimeMillis());
		// Read end is stamped too; readEnd later overwrites it.
		ThreadLocalVar.state().setReadEndTime(System.currentTimeMillis());
	}

	public static void responseHeader(String name, String value) {
		if (checkNullState()) {
			return;
		}

        if (MamAgent.get()!=null&&MamAgent.get().getConfig().passFilter(ThreadLocalVar.state().getUrl(), name)) {
            ThreadLocalVar.state().getResponseHeaders().put(name, value);
        }

	}

	public static void responseStart() {
		if (checkNullState()) {
			return;
		}

		ThreadLocalVar.state().setResponseStartTime(System.currentTimeMillis());
	}

	public static void status(int statusCode) {
		if (checkNullState()) {
			return;
		}

		ThreadLocalVar.state().setStatusCode(statusCode);
	}

	public static void url(String url) {
		if (checkNullState()) {
			return;
		}

		ThreadLocalVar.state().setUrl(url);
	}
}
