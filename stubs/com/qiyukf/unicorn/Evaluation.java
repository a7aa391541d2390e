// Stand-in for the Qiyu (NetEase) customer-service SDK (com.qiyukf): a local, in-memory chat with
// no server behind it.
package com.qiyukf.unicorn;

import android.content.Context;

import com.qiyukf.nimlib.invocation.CompletedFuture;
import com.qiyukf.nimlib.sdk.RequestCallback;
import com.qiyukf.nimlib.sdk.msg.model.IMMessage;
import com.qiyukf.unicorn.session.SessionHelper;

import java.util.List;

/** Rating a chat session. Ratings go to the service's server; with none, each one fails. */
public class Evaluation {

    private static final Evaluation INSTANCE = new Evaluation();

    private OnEvaluationEventListener onEvaluationEventListener;

    public static Evaluation getInstance() {
        return INSTANCE;
    }

    public OnEvaluationEventListener getOnEvaluationEventListener() {
        return onEvaluationEventListener;
    }

    public void setOnEvaluationEventListener(OnEvaluationEventListener listener) {
        this.onEvaluationEventListener = listener;
    }

    public void evaluate(String exchange, int score, String remark, List<String> tags,
                         RequestCallback<Void> callback) {
        new CompletedFuture<Void>(SessionHelper.CODE_NO_SERVER, null).setCallback(callback);
    }

    /** Hears the rating card being tapped and the rating state changing. */
    public abstract static class OnEvaluationEventListener {
        public void onEvaluationMessageClick(IMMessage message) {
        }

        public void onEvaluationStateChange(int state) {
        }

        public CharSequence getEvaluationThanks(Context context) {
            return null;
        }
    }
}
