/*
 * Holds per-thread tracing data: the TransactionState of the thread's current request, which is
 * null until resetState, and a per-thread scratch map for values kept between tracer calls.
 */
package com.netease.mam.agent.tracer;

import java.util.HashMap;
import java.util.Map;

public class ThreadLocalVar {
	private static final ThreadLocal<TransactionState> stateThreadLocal = new ThreadLocal<TransactionState>() {
		@Override
		protected final TransactionState initialValue() {
			return null;
		}
	};

	private static final ThreadLocal<Map<String, Object>> cacheThreadLocal = new ThreadLocal<Map<String, Object>>() {
		@Override
		protected final Map<String, Object> initialValue() {
			return new HashMap<String, Object>();
		}
	};


	public static Map<String, Object> cache() {
		return cacheThreadLocal.get();
	}

	/**
	 * Clears only the state, so a later state() returns null; the cache map keeps its entries.
	 */
	public static void remove() {
		stateThreadLocal.remove();
	}

	public static void resetState() {
		stateThreadLocal.set(new TransactionState());
	}

	public static TransactionState state() {
		return stateThreadLocal.get();
	}

}
