/*
 * Routes incoming packets to response objects and their handlers. dispatchPacket looks up a
 * per-command priority in the shared ResponseFactory for the push or UI side, then queues
 * handlePacket on the executor. handlePacket builds the response and, on the push side, forwards
 * the raw packet to the other process. It then unpacks the body, handles any packet nested in it,
 * and runs the listener and handler for the outer response.
 */
package com.qiyukf.nimlib.biz.handler;

import com.qiyukf.basesdk.log.NimLog;
import com.qiyukf.basesdk.utils.TaskExecutor;
import com.qiyukf.nimlib.SDKState;
import com.qiyukf.nimlib.biz.response.Response;
import com.qiyukf.nimlib.ipc.RemoteAgent;
import com.qiyukf.nimlib.push.packet.PacketHeader;
import com.qiyukf.nimlib.push.packet.pack.Unpack;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class ResponseDispatcher {

    /**
     * Selects the push-side or UI-side factory. In push mode packets may be forwarded across
     * processes and commands with no class are dropped. In UI mode such commands fall back to
     * FakeResponse.
     */
    private boolean push;

    private TaskExecutor executor;

    private ResponseProcessListener listener;

    private ResponseFactory factory;

    static {
        ReportUtil.addClassCallTime(-1746735885);
    }

    public ResponseDispatcher(boolean push, TaskExecutor executor, ResponseProcessListener listener) {
        this.push = push;
        this.executor = executor;
        this.listener = listener;
        this.factory = ResponseFactory.getInstance(push);
    }

    public void dispatchPacket(Response.Raw raw) {
        dispatchPacket(raw.header, raw.body);
    }

    /**
     * A nested packet is handled synchronously and completely before the outer response's handler
     * runs. An exception while unpacking drops the packet without calling the listener or any
     * handler.
     */
    public void handlePacket(final PacketHeader header, final Unpack body, final Integer priority) {
        Response r = makeResponse(header, body);

        if (r == null) {
            return;
        }

        r.setHeader(header);

        Unpack unpack = null;
        PacketHeader headerX = null;
        boolean handleNext;
        boolean hasBody = r.hasBody();
        try {
            if (hasBody && body != null) {
                unpack = r.unpackBody(body);
                if (unpack != null) {
                    // the body carries a nested packet with its own header
                    headerX = new PacketHeader();
                    unpack.popMarshallable(headerX);
                }
                handleNext = true;
            } else {
                handleNext = true;
            }
        } catch (Throwable e) {
            e.printStackTrace();
            handleNext = false;
        }

        if (handleNext) {
            if (headerX != null) {
                // On the push side, a nested packet with no registered handler ends processing
                // here, so the outer response is not executed either.
                if (push && factory.queryResponseHandler(headerX) == null) {
                    return;
                }
                handlePacket(headerX, unpack, null);
            }

            NimLog.v("core", "handle packet: " + header);
            executeResponse(r);
        }
    }

    private void dispatchPacket(final PacketHeader header, final Unpack body) {
        dispatchPacket(header, body, factory.queryResponsePriority(header));
    }

    private void dispatchPacket(final PacketHeader header, final Unpack body, final Integer priority) {
        Runnable handleRunnable = new Runnable() {
            @Override
            public void run() {
                handlePacket(header, body, priority);
            }
        };
        // Null when the command's annotation entry had no "#priority" part.
        if (priority == null) {
            executor.execute(handleRunnable);
        } else {
            executor.execute(handleRunnable, priority);
        }
    }

    private Response makeResponse(PacketHeader header, Unpack body) {
        Response r = factory.newResponse(header);

        if (push) {
            // A command whose class is registered here is forwarded even while no service is
            // bound, and forwarding happens before the push-side handler runs.
            if (SDKState.serviceBound() || factory.registered(header)) {
                sendToUI(header, body);
            }
        }

        // On the UI side an unknown command still reaches the listener. No handler runs for it
        // because registerHandler always maps a class together with its handler.
        if (r == null && !push) {
            r = new FakeResponse();
        }

        return r;
    }

    private void sendToUI(PacketHeader header, Unpack body) {
        Response.Raw raw = new Response.Raw();
        raw.header = header;
        raw.body = body;
        RemoteAgent.response(raw);
    }

    /**
     * Exceptions from the listener or handler are caught and logged, so later executor tasks still
     * run. onProcessed is skipped when the handler throws.
     */
    private void executeResponse(Response r) {
        try {
            if (listener != null) {
                listener.onPreProcess(r);
            }
            BaseResponseHandler handler = factory.queryResponseHandler(r.getHeader());
            if (handler != null) {
                handler.processResponse(r);
            }
            if (listener != null) {
                listener.onProcessed(r);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            NimLog.i("core", "process response exception: " + e + " on packet: " + r.getHeader());
        }
    }

    public static class FakeResponse extends Response {
        static {
            ReportUtil.addClassCallTime(1001283303);
        }

        @Override
        public Unpack unpackBody(Unpack unpack) throws Exception {
            return null;
        }
    }
}
