/*
 * Describes one navigation step: the context to start from, a target activity class or a url, and
 * a Bundle of page arguments. Callers chain setters on a Builder, then build() copies its four
 * fields into the final fields here; the extras Bundle is the builder's own object, passed by
 * reference.
 */
package router;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * description : 一步跳转的目标：页面类或链接，以及带给页面的参数
 */
public class RouteIntent {

    public final Context context;
    public final Class<? extends Activity> target;
    public final String url;
    public final Bundle extras;

    public RouteIntent(Builder builder) {
        this.context = builder.context;
        this.target = builder.target;
        this.url = builder.url;
        this.extras = builder.extras;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        public Context context;
        public Class<? extends Activity> target;
        public String url;
        /**
         * Created once per builder, so every extra() call adds to this same Bundle.
         */
        public final Bundle extras = new Bundle();

        public Builder context(Context context) {
            this.context = context;
            return this;
        }

        public Builder target(Class<? extends Activity> target) {
            this.target = target;
            return this;
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        /**
         * Parcelables are put as Parcelable, other values as Serializable (Boolean stays Boolean).
         */
        public Builder extra(String key, Object value) {
            // Parcelable is tested first, so a value that is both Parcelable and Serializable goes
            // in as Parcelable.
            if (value instanceof Parcelable) {
                extras.putParcelable(key, (Parcelable) value);
            } else if (value instanceof Serializable) {
                extras.putSerializable(key, (Serializable) value);
            } else if (value != null) {
                extras.putString(key, String.valueOf(value));
            }
            return this;
        }

        public RouteIntent build() {
            return new RouteIntent(this);
        }
    }
}
