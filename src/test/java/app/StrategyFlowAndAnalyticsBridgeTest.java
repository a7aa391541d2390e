package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.provider.Settings;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.HolderTypeRegistry;
import com.quanoto.modules.personalcenter.model.GoodsModel;
import com.quanoto.modules.personalcenter.model.PCStrategyFlowModel;
import com.quanoto.modules.personalcenter.viewholder.strategyflow.PCStrategyFlowGoodsWidget;
import com.quanoto.modules.personalcenter.viewholder.strategyflow.PCStrategyFlowHolder;

import java.lang.reflect.Constructor;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The personal centre's strategy flow card and header, and the analytics script bridge.
 */
@RunWith(RobolectricTestRunner.class)
public class StrategyFlowAndAnalyticsBridgeTest {

    @Before
    public void setUp() {
        com.quanoto.modules.boot.init.AppInitializer.init();
    }

    /**
     * The personal centre's strategy card, made as the personal centre's holder registry makes
     * it: its layout gives the goods slots that the card casts to and fills.
     */
    @Test
    public void strategyFlowCardShowsItsGoods() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HolderTypeRegistry registry = new HolderTypeRegistry().register(PCStrategyFlowHolder.class);
        int viewType = registry.getViewType(PCStrategyFlowModel.class, -1);
        @SuppressWarnings("unchecked")
        BaseViewHolder<PCStrategyFlowModel> holder = (BaseViewHolder<PCStrategyFlowModel>)
                registry.createViewHolder(activity, viewType, new FrameLayout(activity));

        GoodsModel first = new GoodsModel();
        first.setPricePrefix("new");
        first.setPriceStr("9.9");
        first.setLabel("first order");
        GoodsModel second = new GoodsModel();
        second.setPriceStr("19");
        PCStrategyFlowModel model = new PCStrategyFlowModel();
        model.setUserType(1);
        model.setGoodsList(Arrays.asList(first, second));
        holder.bindVM(model, 0, null);

        View card = holder.itemView;
        PCStrategyFlowGoodsWidget firstSlot = card.findViewById(R.id.pc_strategry_flow_first_goods);
        String unit = activity.getString(R.string.unit_of_monkey);
        assertEquals("new" + unit + "9.9",
                ((TextView) firstSlot.findViewById(R.id.goods_price)).getText().toString());
        assertEquals("first order",
                ((TextView) firstSlot.findViewById(R.id.bubble_content)).getText().toString());
        assertEquals(View.VISIBLE, card.findViewById(R.id.pc_strategry_flow_second_goods).getVisibility());
        // Only two goods: the third slot keeps its place but shows nothing.
        assertEquals(View.INVISIBLE, card.findViewById(R.id.pc_strategry_flow_third_goods).getVisibility());
    }

    /**
     * A strategy card shown as a red packet without a button title (bold first line, no button)
     * and then rebound as an activity tile: the tile's first line is drawn at normal weight and
     * its default button shows.
     */
    @Test
    public void strategyFlowHeaderRedrawsAnActivityTileAfterARedPacket() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HolderTypeRegistry registry = new HolderTypeRegistry().register(PCStrategyFlowHolder.class);
        @SuppressWarnings("unchecked")
        BaseViewHolder<PCStrategyFlowModel> holder = (BaseViewHolder<PCStrategyFlowModel>)
                registry.createViewHolder(activity, registry.getViewType(PCStrategyFlowModel.class, -1), new FrameLayout(activity));
        PCStrategyFlowModel redPacket = new PCStrategyFlowModel();
        redPacket.setUserType(1);
        redPacket.setActionType(2);
        holder.bindVM(redPacket, 0, null);
        PCStrategyFlowModel tile = new PCStrategyFlowModel();
        tile.setUserType(1);
        tile.setActionType(4);
        holder.bindVM(tile, 0, null);

        TextView firstLine = holder.itemView.findViewById(R.id.first_line_txt);
        assertEquals(Typeface.NORMAL, firstLine.getTypeface().getStyle() & Typeface.BOLD);
        TextView action = holder.itemView.findViewById(R.id.action);
        assertEquals(View.VISIBLE, action.getVisibility());
        assertEquals("立即使用", action.getText().toString());
    }

    /**
     * The analytics SDK's script bridge, called as a page's script calls it: the user id it gives
     * falls back to the device id when the tracker has no signed-in user, beside the extras it was
     * made with; an event from the page is taken.
     */
    @Test
    public void analyticsScriptBridgeGivesTheDeviceAsUser() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "device-42");
        Class<?> bridgeClass = Class.forName("com.netease.mobidroid.AppWebViewInterface");
        Constructor<?> constructor = bridgeClass.getDeclaredConstructor(Context.class, JSONObject.class);
        constructor.setAccessible(true);
        Object bridge = constructor.newInstance(context, new JSONObject("{\"channel\":\"web\"}"));

        JSONObject answer = new JSONObject((String) bridgeClass.getMethod("hubbledata_call_app").invoke(bridge));
        assertEquals("device-42", answer.getString("userId"));
        assertEquals("web", answer.getString("channel"));
        assertTrue((Boolean) bridgeClass.getMethod("hubbledata_track", String.class).invoke(bridge, "{\"event\":\"view\"}"));
    }
}
