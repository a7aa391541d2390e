/*
 * Maps a service and command pair from a packet header to a response class, an optional handler
 * and an optional scheduling priority. All three sparse arrays use the same packed int key. There
 * is one instance per side, push or UI, and each subclass fills it through registerHandlers and
 * registerResponses, which read command lists from the @ResponseID annotation on each class.
 * Registration runs from the constructor and again from getInstance until one attempt completes.
 */
package com.qiyukf.nimlib.biz.handler;

import android.util.SparseArray;

import com.qiyukf.basesdk.log.NimLog;
import com.qiyukf.nimlib.biz.response.Response;
import com.qiyukf.nimlib.biz.response.ResponseID;
import com.qiyukf.nimlib.push.packet.PacketHeader;
import com.qiyukf.unicorn.analytics.Analytics;
import com.taobao.codetrack.sdk.util.ReportUtil;

public abstract class ResponseFactory {

    static {
        ReportUtil.addClassCallTime(1090544190);
    }

    /**
     * Set only after both registration passes finish without throwing, so a failed attempt is
     * retried on the next getInstance call. Entries added before the failure stay in the maps.
     */
    private volatile boolean registered = false;
    private SparseArray<Class<? extends Response>> mResponses = new SparseArray<>();
    private SparseArray<Integer> mPriorities = new SparseArray<>();
    private SparseArray<BaseResponseHandler> mHandlers = new SparseArray<>();

    public ResponseFactory() {
        ensureRegistered();
    }

    private static volatile ResponseFactory pushIns = null;
    private static volatile ResponseFactory uiIns = null;

    /**
     * Double-checked locking creates each side's instance once, and the volatile fields make the
     * published instance visible to other threads.
     */
    public static ResponseFactory getInstance(boolean push) {
        if ((push ? pushIns : uiIns) == null) {
            synchronized (ResponseFactory.class) {
                if ((push ? pushIns : uiIns) == null) {
                    if (push) {
                        pushIns = new ResponseFactoryPush();
                    } else {
                        uiIns = new ResponseFactoryUI();
                    }
                }
            }
        }
        ResponseFactory ins = push ? pushIns : uiIns;
        ins.ensureRegistered();
        return ins;
    }

    private static int key(byte service, byte command) {
        // Puts service in bits 16 and up and command in the low bits. For service 2 and command 5
        // the key is 131072 | 5 = 131077.
        return service << 16 | command;
    }

    private static int key(PacketHeader header) {
        return key(header.getServiceId(), header.getCommandId());
    }

    public Response newResponse(PacketHeader header) {
        Class<? extends Response> c = queryResponseClass(header);
        if (c == null) {
            return null;
        }
        try {
            // Needs an accessible no-argument constructor. Failures are printed and yield null,
            // which the dispatcher treats as an unmapped command.
            return c.newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;
    }

    public Class<? extends Response> queryResponseClass(PacketHeader header) {
        if (header != null && mResponses != null) {
            return mResponses.get(key(header));
        }
        return null;
    }

    public BaseResponseHandler queryResponseHandler(PacketHeader header) {
        if (header != null && mHandlers != null) {
            return mHandlers.get(key(header));
        }
        return null;
    }

    public Integer queryResponsePriority(PacketHeader header) {
        if (header != null && mPriorities != null) {
            return mPriorities.get(key(header));
        }
        return null;
    }

    public void registerHandler(Class<? extends Response> c, BaseResponseHandler handler) {
        ResponseID pktId = c.getAnnotation(ResponseID.class);
        if (pktId == null) {
            return;
        }
        byte service = pktId.service();
        String[] commands = pktId.command();
        if (commands == null || commands.length == 0) {
            return;
        }

        for (String command : commands) {
            // Each entry is "command" or "command#priority", so "3#1" maps command 3 to priority
            // 1. A parse failure throws out of the loop and aborts the whole registration pass.
            String[] tmp = command.split("#");
            if (tmp == null || tmp.length == 0) {
                continue;
            }
            byte cmd = Byte.parseByte(tmp[0]);
            int k = key(service, cmd);

            if (tmp.length >= 2) {
                int priority = Integer.parseInt(tmp[1]);
                // SparseArray.append acts like put when the key is not larger than the existing
                // keys, so a repeated key replaces the earlier value.
                mPriorities.append(k, priority);
            }

            mResponses.append(k, c);

            if (handler != null) {
                mHandlers.append(k, handler);
            }
        }
    }

    public void registerResponse(Class<? extends Response> c) {
        ResponseID pktId = c.getAnnotation(ResponseID.class);
        if (pktId == null) {
            return;
        }
        byte service = pktId.service();
        String[] commands = pktId.command();
        if (commands == null || commands.length == 0) {
            return;
        }

        for (String command : commands) {
            String[] tmp = command.split("#");
            if (tmp == null || tmp.length == 0) {
                continue;
            }
            byte cmd = Byte.parseByte(tmp[0]);

            if (tmp.length >= 2) {
                int priority = Integer.parseInt(tmp[1]);
                mPriorities.put(key(service, cmd), priority);
            }

            mResponses.put(key(service, cmd), c);
        }
    }

    /**
     * True for any class mapped by either registerHandler or registerResponse.
     */
    public boolean registered(PacketHeader header) {
        return header != null && mResponses.indexOfKey(key(header)) >= 0;
    }

    public abstract void registerHandlers();

    public abstract void registerResponses();

    // ====================== Private methods ======================

    private synchronized void ensureRegistered() {
        if (registered) {
            return;
        }

        try {
            registerHandlers();
            registerResponses();
            registered = true;
        } catch (Throwable t) {
            NimLog.i("RF", "register handlers error");
            Analytics.exception(t);
            t.printStackTrace();
        }
    }
}
