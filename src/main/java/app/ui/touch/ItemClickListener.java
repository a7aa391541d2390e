/*
 * Callback that receives the clicked view together with its position.
 */
package app.ui.touch;

import android.view.View;

public interface ItemClickListener {

    void onItemClick(View view, int position);
}
