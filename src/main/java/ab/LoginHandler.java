package ab;

import android.content.Context;

import androidx.core.util.Consumer;

import app.garrarex.PelritoLoginManager;
import app.ralmerio.PelriToContext;

/**
 * "klLogin": starts login through PelritoLoginManager (as KlLoginAbility does) and tells the host
 * the outcome; an account already logged in counts as success at once. Args are not read.
 */
public class LoginHandler extends DxEventHandler<Void> {

    @Override
    public Void parseArgs(Object[] args) {
        return null;
    }

    @Override
    public void handle(final PelriToContext context, Void parsedArgs) {
        if (context == null) {
            return;
        }
        PelritoLoginManager loginManager = PelritoLoginManager.INSTANCE;
        if (loginManager.isLoggedIn()) {
            notifyRenderer(context, true);
            return;
        }
        Context androidContext = null;
        if (context.runtimeContext != null) {
            androidContext = context.runtimeContext.getContext();
        }
        if (androidContext == null && context.rootView != null) {
            androidContext = context.rootView.getContext();
        }
        loginManager.login(androidContext, new Consumer<Boolean>() {
            @Override
            public void accept(Boolean isSuccess) {
                notifyRenderer(context, Boolean.TRUE.equals(isSuccess));
            }
        });
    }
}
