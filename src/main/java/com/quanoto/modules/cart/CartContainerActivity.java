/*
 * Opens the cart screen. A routed launch carries a LaunchCartModel. onCreate builds a PelriTo
 * manager with custom widgets and event handlers, then places a CartUltronFragment built from the
 * launch data and from optional locate parameters in the intent URI. The manager is kept in a
 * static field, which getDXManager hands to anything that reaches this activity as a ChannelHost.
 * dump adds a "list" mode that prints each cart item held by the fragment's view model.
 */
package com.quanoto.modules.cart;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.brick.component.BaseFragment;
import com.quanoto.modules.cart.model.CartCombo;
import com.quanoto.modules.cart.model.CartComboItem;
import com.quanoto.modules.cart.model.CartGoods;
import com.quanoto.modules.cart.model.CartGoodsItem;
import com.quanoto.modules.cart.model.CartItem;
import com.quanoto.modules.cart.model.LaunchCartModel;
import com.taobao.android.dinamicx.DinamicXEngine;

import app.util.ActivityStack;
import app.util.FragmentUtils;
import app.garrarex.PelriToManager;
import app.pelrito.widget3.CountDownWidgetNode;
import app.pelrito.widget3.ImageRichTextWidgetNode;
import app.pelrito.widget3.NoFontPaddingTextWidgetNode;
import app.pelrito.event.HomeRefreshEventHandler;
import app.pelrito.event.ExposureEventHandler;
import app.pelrito.event.HomeTapEventHandler;
import pelrito.events.TrackSkipEventHandler;
import pelrito.events.LongClickEventHandler;
import pelrito.PelriToNotificationListener;
import dx.channel.ChannelHost;
import dx.channel.InfoChannel;
import dx.channel.ActionCallback;
import com.quanoto.modules.cart.CartConfig;
import app.cart.switches.CartAllUltronSwitch;
import router.RouterInitializer;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.List;

/**
 * Hosts the cart fragment and hands the PelriTo manager to it through ChannelHost.
 */
public class CartContainerActivity extends BaseActivity implements ChannelHost {
    public static final String TAG = "CartContainerActivity";

    /**
     * Static, so every instance of this activity shares it. Each setupDX call replaces it, and
     * getDXManager returns whichever manager was stored last.
     */
    public static PelriToManager mPelriToManager;

    /**
     * The model goes in as extra "cart_data", the same key onCreate reads back with
     * getSerializableExtra, so LaunchCartModel must stay Serializable.
     */
    public static void startActivity(Context context, LaunchCartModel model) {
        RouterInitializer.createRouter(context)
                .target(CartContainerActivity.class)
                .putExtra("cart_data", model)
                .start();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart_with_ultron_container);

        // Builds the manager before the fragment is created, so mPelriToManager is already set by
        // the time the fragment is placed.
        setupDX();

        // Shared static setting, written before the fragment below is built.
        CartConfig.type = 2;

        LaunchCartModel launchCartModel = (LaunchCartModel) getIntent().getSerializableExtra("cart_data");

        // Fragment arguments: "cart_from" is false here, and "cart_data" passes the launch model
        // on unchanged, which is null if the intent had none.
        Bundle bundle = new Bundle();
        bundle.putBoolean("cart_from", false);
        bundle.putSerializable("cart_data", launchCartModel);
        // 传递locateSku参数进入购物车
        Uri routerUri = getIntent().getData();
        // Only launches with a data URI carry these values; a missing query parameter is stored as
        // a null string.
        if (null != routerUri) {
            String locateSku = routerUri.getQueryParameter("locateSku");
            bundle.putString("locateSku", locateSku);
            String locateComboId = routerUri.getQueryParameter("locateComboId");
            bundle.putString("locateComboId", locateComboId);
        }
        BaseFragment fragment = CartUltronFragment.newInstance(bundle);

        // Added under TAG, which dump later passes to findFragmentByTag to get the fragment back.
        FragmentUtils.replaceFragment(getSupportFragmentManager(), R.id.fragment_container_cart, fragment, TAG);
        ActivityStack.trimToTwoInstances(this);

        // The second call makes a new PelriToManager and overwrites mPelriToManager, so
        // getDXManager returns this one rather than the one built at the start of onCreate.
        setupDX();
    }

    /**
     * Creates a manager for "homec" and registers on its DinamicX engine four widget builders,
     * five event handlers and one notification listener, each widget and handler under a fixed
     * long key.
     */
    public void setupDX() {
        PelriToManager pelriToManager = new PelriToManager(this, "homec");
        mPelriToManager = pelriToManager;

        DinamicXEngine pelriToEngine = pelriToManager.engine;
        pelriToEngine.registerWidget(-9076525177660862494L,
                new CountDownWidgetNode.CountDownWidgetNodeBuilder());
        pelriToEngine.registerWidget(-5970347840947453419L, new app.solvilio.CountDownWidgetNode.Builder());
        pelriToEngine.registerWidget(4347187227595185100L,
                new ImageRichTextWidgetNode.ImageRichTextWidgetNodeBuilder());
        pelriToEngine.registerEventHandler(6175477670775015381L, new HomeRefreshEventHandler());
        pelriToEngine.registerEventHandler(-7628109391399997604L, new ExposureEventHandler());
        pelriToEngine.registerEventHandler(33253194828L, new HomeTapEventHandler());
        pelriToEngine.registerEventHandler(6725249037533136217L, new TrackSkipEventHandler());
        pelriToEngine.registerEventHandler(-7243135267429335322L, new LongClickEventHandler());
        pelriToEngine.registerWidget(-2672364288628517304L,
                new NoFontPaddingTextWidgetNode.NoFontPaddingTextWidgetNodeBuilder());

        // 注册一个 notificationListener
        pelriToEngine.registerNotificationListener(new PelriToNotificationListener());
    }

    /**
     * No data channel is provided; ChannelHost callers get null here and from getViewEngine.
     */
    @Override
    public InfoChannel getDXDataChannel() {
        return null;
    }

    @Override
    public PelriToManager getDXManager() {
        return mPelriToManager;
    }

    @Override
    public ActionCallback getViewEngine() {
        return null;
    }

    /**
     * For this host, flow tracking is off and exposure tracking is on.
     */
    @Override
    public boolean shouldFlowTrack() {
        return false;
    }

    @Override
    public boolean shouldExposure() {
        return true;
    }

    @SuppressLint("DefaultLocale")
    @Override
    public void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) {
        // Any call whose first argument is not "list" falls back to the default Activity dump
        // output.
        if (args == null || args.length == 0 || !"list".equals(args[0])) {
            super.dump(prefix, fd, writer, args);
            return;
        }
        writer.println("\nCart dump data:\n");
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(TAG);
        // Also covers a null lookup: reports exception code 3 and prints nothing after the
        // heading.
        if (!(fragment instanceof CartUltronFragment)) {
            CartTrack.trackException(3, "expect not null value");
            return;
        }
        List<CartItem> listData = ((CartUltronFragment) fragment).getCartViewModel().getCartItems();
        // Reports code 2 when the switch is off, but still goes on to print the list.
        if (!CartAllUltronSwitch.getInstance().isEnabled()) {
            CartTrack.trackException(2, "supposed to be CartListFragment");
        }
        for (int i = 0; i < listData.size(); i++) {
            CartItem cartItem = listData.get(i);
            // Each item prints its index and class name, e.g. "[0] CartGoodsItem"; goods and combo
            // items add one detail line below it.
            writer.println(String.format("[%d] %s", i, cartItem.getClass().getSimpleName()));
            if (cartItem instanceof CartGoodsItem) {
                CartGoods cartGoods = ((CartGoodsItem) cartItem).getGoods();
                writer.println(String.format("GoodsName: %s , GoodsId: %d , SkuName: %s , SkuId: %s , CartId: %s , ComboId: %s",
                        cartGoods.getGoodsName(),
                        cartGoods.getGoodsId(),
                        cartGoods.getGoodsSkuLabelApp(),
                        cartGoods.getSkuId(), cartGoods.getCartId(), cartGoods.getComboId()));
            }
            if (cartItem instanceof CartComboItem) {
                CartCombo cartCombo = ((CartComboItem) cartItem).getCartCombo();
                // A combo item with no combo prints only its index line.
                if (cartCombo != null) {
                    writer.println(String.format("ComboName %s , ComboId: %s", cartCombo.getComboName(), cartCombo.getComboId()));
                }
            }
        }
    }
}
