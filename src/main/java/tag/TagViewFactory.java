/*
 * Turns tag text and two style flags into a ready TextView; each implementation decides which
 * flags it honors.
 */
package tag;

import android.widget.TextView;

public interface TagViewFactory {
    TextView createView(String content, boolean isChinaPass, boolean hexiao);
}
