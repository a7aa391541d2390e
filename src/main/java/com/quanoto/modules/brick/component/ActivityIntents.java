package com.quanoto.modules.brick.component;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Intents for a fragment host such as {@link SingleFragmentActivity}, which adds the fragment
 * named by "fragment_name" under the tag "fragment_tag" with "fragment_argu" as its arguments.
 */
public final class ActivityIntents {
    private ActivityIntents() {
    }

    public static Intent buildFragmentIntent(Context context, Class<?> hostClass, String fragmentName, String fragmentTag, Bundle arguments) {
        Intent intent = new Intent(context, hostClass);
        intent.putExtra("fragment_name", fragmentName);
        intent.putExtra("fragment_tag", fragmentTag);
        if (arguments != null) {
            intent.putExtra("fragment_argu", arguments);
        }
        return intent;
    }
}
