/*
 * Declares a push message handler as a boolean check on a message and a separate handling step,
 * both given a Context.
 */
package app.push.agoo;

import android.content.Context;

import com.quanoto.modules.agoo.model.AgooMessage;

public interface AgooMessageHandler {

    /**
     * 能否处理
     */
    boolean tryHandle(Context context, AgooMessage message);

    /**
     * 具体的处理逻辑
     */
    void handle(Context context, AgooMessage message);
}
