/*
 * Wraps a single Android Pair of an Integer and an arbitrary object in a mutable field.
 */
package app.goods.detail;

import android.util.Pair;

public class PairHolder {
    public Pair<Integer, Object> pair;

    public PairHolder(Pair<Integer, Object> pair) {
        this.pair = pair;
    }
}
