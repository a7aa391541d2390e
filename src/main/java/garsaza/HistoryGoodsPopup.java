/*
 * Popup window that lists history goods in a vertical RecyclerView backed by HistoryGoodsAdapter.
 * The constructor inflates the layout and wires the adapter, the close button and a dismiss
 * listener. Callers then pass goods to setHistoryGoods, which stores them and replaces the
 * adapter's items. Any dismissal, including the close button, removes the RecyclerView's child
 * views.
 */
package garsaza;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanoto.modules.seeding.idea.model.HistoryGood;
import com.bradelor.popup.KLBaseBlackBgPopupWindow;

import app.util.ActivityStack;

import java.util.List;

public class HistoryGoodsPopup extends KLBaseBlackBgPopupWindow {
    public Context context;
    public ImageView closeButton;
    public RecyclerView recyclerView;
    public View contentView;
    public HistoryGoodsAdapter adapter;
    public List<HistoryGood> historyGoods;

    public HistoryGoodsPopup(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    private void initView() {
        // When the activity behind context is no longer alive, the popup dismisses itself and
        // leaves every view field null, so setHistoryGoods then only stores the list.
        if (!ActivityStack.isActivityAlive(context)) {
            dismiss();
            return;
        }
        contentView = LayoutInflater.from(context).inflate(R.layout.view_seeding_goods_pop, null, false);
        closeButton = contentView.findViewById(R.id.close);
        recyclerView = contentView.findViewById(R.id.rv_content);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter starts with null items; the list arrives later through setHistoryGoods.
        adapter = new HistoryGoodsAdapter(context, null);
        recyclerView.setAdapter(adapter);
        setContentView(contentView);
        setOnDismissListener(() -> clearRecyclerView());
        closeButton.setOnClickListener(v -> onCloseClick(v));
    }

    private void clearRecyclerView() {
        if (recyclerView != null) {
            recyclerView.removeAllViews();
        }
    }

    public void setHistoryGoods(List<HistoryGood> goods) {
        this.historyGoods = goods;
        if (adapter != null) {
            adapter.setItems(goods, true);
        }
    }

    private void onCloseClick(View v) {
        dismiss();
    }

    @Override
    public void dismiss() {
        super.dismiss();

    }
}
