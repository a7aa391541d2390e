/*
 * Prompts for a goods id in a dialog with a text field. On the positive button, it opens the
 * product page with the entered text passed as "goods_id".
 */
package app.debugpanel;

import android.content.Context;
import android.widget.EditText;

import app.dialog.DialogBuilder;
import app.dialog.DialogFactory;

import app.util.StringHelper;

import com.quanoto.modules.debugpanel.DebugItemAdapter;

import router.RouterInitializer;

public class OpenGoodsDetailById extends DebugItem {

    public OpenGoodsDetailById() {
        title = "输入ID打开商品详情页";
        kind = 2;
    }

    @Override
    public void show2(Context ctx, DebugItemAdapter.AdapterUpdateListener updateListener) {
        final EditText input = new EditText(ctx);
        // The field is new and empty, so this places the cursor at position 0.
        input.setSelection(input.getText().length());
        DialogFactory.getInstance().createBaseDialog(ctx, "请输入goodsId", "", input, "取消", "打开商品详情页").setPositiveListener(new DialogBuilder.ButtonListener() {
            @Override
            public void onClick() {
                String goodsId = input.getText().toString();
                // Empty input, as judged by StringHelper.isEmptyChars, leads to no navigation.
                // Otherwise the text is passed exactly as typed, with no numeric check.
                if (!StringHelper.isEmptyChars(goodsId)) {
                    RouterInitializer.createRouter(ctx).toPage("productPage")
                            .putExtra("goods_id", String.valueOf(goodsId))
                            .start();
                }
            }
        }).show();
    }
}
