/*
 * Chains requests as a singly linked list of nodes, each holding one ticket. append adds nodes at
 * the tail, of sets the host activity, and exe gives every node the same receiver before sending
 * this node's request. On success, a node passes the data to the next node's handlePreResult, or
 * to the receiver if it is last. The base handlePreResult does nothing, so a later node only acts
 * when its class overrides it. Errors go first to the next node's handlePreError, then to
 * receiver.fall. Only unclaimed unhandled failures reach NetCallback's default handling.
 */
package com.netease.epay.sdk.train;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.netease.epay.sdk.NetCallback;
import com.netease.epay.sdk.base.network.HttpClient;
import com.netease.epay.sdk.base.network.NewBaseResponse;

public class Train {
    protected FragmentActivity host;

    protected BaseTicket nowTicket;
    protected IReceiver receiver;

    private Train next;

    public Train(BaseTicket ticket) {
        nowTicket = ticket;
    }


    /**
     * Updates this node and all nodes after it, but none before, so call it on the head.
     */
    public Train of(FragmentActivity host) {
        this.host = host;
        Train t=this.next;
        while (t!=null){
            t.host=host;
            t=t.next;
        }
        return this;
    }

    public Train of(Fragment fragment) {
        // A null fragment leaves the host unchanged.
        return fragment != null ? of(fragment.getActivity()) : this;
    }


    /**
     * A ticket may supply its own Train subclass. A null result gives a plain Train.
     */
    public static Train get(BaseTicket ticket) {
        Train ret = ticket.getTargetTrain();
        if (ret == null) {
            ret = new Train(ticket);
        }
        return ret;
    }

    protected void handlePreResult(BaseTicket preTicket, Object data) {

    }

    protected boolean handlePreError(BaseTicket preTicket, NewBaseResponse response, IReceiver.OtherCase oc) {
        return false;
    }

    /**
     * Only the last node delivers to the receiver. Earlier nodes hand the data and their own
     * ticket to the next node.
     */
    protected final void handleSuccessResult(Object data) {
        if (next != null) {
            next.handlePreResult(nowTicket, data);
        } else if (receiver != null) {
            receiver.success(data);
        }
    }

    /**
     * The last node has no follower, so it never claims an error here.
     */
    protected final boolean handleNextError(NewBaseResponse response, IReceiver.OtherCase oc) {
        if (next != null) {
            return next.handlePreError(nowTicket, response, oc);
        }
        return false;
    }

    /**
     * Links a new node at the tail and returns the head, so calls can be chained. The new node
     * copies this node's host, so of works whether called before or after append.
     */
    public Train append(BaseTicket nextTicket) {
        Train tail = move2TailTrain(this);
        tail.next = get(nextTicket);
        tail.next.host=this.host;
        return this;
    }

    /**
     * The do-while sets the receiver on this node too, even when it has no follower.
     */
    public final void exe(IReceiver customerReceiver) {
        Train t = this;
        do {
            t.receiver = customerReceiver;
            t = t.next;
        } while (t != null);
        go();
    }

    protected void go() {
        HttpClient.startRequest(
                nowTicket.url(),
                nowTicket.getReq(),
                nowTicket.isHome,
                host,
                new NetCallback<Object>() {
                    @Override
                    public void success(FragmentActivity activity, Object rawData) {
                        handleSuccessResult(rawData);
                    }

                    @Override
                    public void onUnhandledFail(FragmentActivity activity, NewBaseResponse response) {
                        // Default failure handling runs only if neither the next node nor the
                        // receiver claims the error.
                        if (!handleError(response, null)) {
                            super.onUnhandledFail(activity, response);
                        }
                    }

                    @Override
                    public void onLaterDeal(FragmentActivity activity, NewBaseResponse response) {
                        // The result is ignored: these callbacks only pass the case on to the next
                        // node or the receiver.
                        handleError(response, IReceiver.OtherCase.PWD_FIND_BACK_SUCC);
                    }

                    @Override
                    public void onUIChanged(FragmentActivity activity, NewBaseResponse response) {
                        handleError(response, IReceiver.OtherCase.PWD_ERROR_RE_INPUT);
                    }

                    @Override
                    public void onResponseArrived() {
                        if (receiver != null) {
                            receiver.arrive(nowTicket.url());
                        }
                        super.onResponseArrived();
                    }

                    @Override
                    public boolean onSuggestionError(FragmentActivity activity, String msg, NewBaseResponse response, boolean isRetry) {
                        return super.onSuggestionError(activity, msg, response, isRetry);
                    }

                    @Override
                    public void onRiskBlock(FragmentActivity activity, NewBaseResponse response) {
                        super.onRiskBlock(activity, response);
                    }

                    @Override
                    public Class targetResponseClass() {
                        return nowTicket.responseClass;
                    }


                    // Returns true when the next node claims the error, or when there is no
                    // receiver at all. Otherwise the result is the receiver's fall. A null
                    // response is replaced by a "-101" response built in place.
                    private boolean handleError(NewBaseResponse response, IReceiver.OtherCase oc) {
                        if (!handleNextError(response, oc)) {
                            if (receiver != null) {
                                return response != null ? receiver.fall(response, oc) : receiver.fall(new NewBaseResponse("-101", "SDK内部出现错误退出"), oc);
                            } else {
                                return true;
                            }
                        } else {
                            return true;
                        }
                    }

                },
                nowTicket.loadMsg,
                nowTicket.loadingConfig
        );
    }

    /**
     * Recursive, so the call depth equals the number of nodes after t.
     */
    Train move2TailTrain(Train t) {
        if (t.next != null) {
            return move2TailTrain(t.next);
        } else {
            return t;
        }
    }
}
