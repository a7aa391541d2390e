// Stand-in for the executor kinds of the Ariver mini-app kernel (com.alibaba.ariver).
package com.alibaba.ariver.kernel.common.service.executor;

public enum ExecutorType {
    UI, URGENT_DISPLAY, URGENT, NORMAL, IO, NETWORK, IDLE, SYNC
}
