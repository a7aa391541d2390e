/*
 * Lists the user's bank cards and keeps the list current. onCreate registers a local receiver for
 * the wallet-refresh and card-added actions, and onCreateSdkActivity builds the title bar, the
 * list with its CardAdapter and the optional footer ad parsed from the "extras" string. Loading is
 * driven by the needRefrsh flag: setup and each broadcast set it, and refresh(), called from
 * onResume or from the receiver while in the foreground, clears it and requests the card list.
 * Tapping a card opens CardDetailActivity, the add buttons route to the card controller, and
 * leaving notifies the wallet controller.
 */
package com.netease.epay.sdk.klvc.cardlist;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.quanoto.modules.track.click.ClickTracker;
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented;
import com.netease.epay.sdk.NetCallback;
import com.netease.epay.sdk.base.datacoll.DataCollect;
import com.netease.epay.sdk.base.event.BaseEvent;
import com.netease.epay.sdk.base.network.HttpClient;
import com.netease.epay.sdk.base.ui.SdkActivity;
import com.netease.epay.sdk.base.util.UiUtil;
import com.netease.epay.sdk.base.view.ActivityTitleBar;
import com.netease.epay.sdk.base.view.NetLoadImageView;
import com.netease.epay.sdk.controller.ControllerCallback;
import com.netease.epay.sdk.controller.ControllerJsonBuilder;
import com.netease.epay.sdk.controller.ControllerResult;
import com.netease.epay.sdk.controller.ControllerRouter;
import com.netease.epay.sdk.datac.SdkDataPointWrapper;
import com.netease.epay.sdk.klvc.R;
import com.netease.epay.sdk.klvc.model.CardInfo;
import com.netease.epay.sdk.klvc.model.CardsArray;
import com.netease.epay.sdk.model.JsonBuilder;

import org.json.JSONObject;

/**
 * 用户卡列表
 */
public class CardListActivity extends SdkActivity implements AdapterView.OnItemClickListener {
    private static final String BROADCAST_KEY_URL = "url";
    private ActivityTitleBar activityTitleBar;
    private ListView listViewBank;
    private View llAddCard;
    CardAdapter adapter = null;
    /**
     * Set when the list is stale; refresh() consumes it, so repeated resumes do not reload unless
     * something marked the data stale again.
     */
    boolean needRefrsh = false;
    View.OnClickListener addCardClick = new View.OnClickListener() {

        @AutoDataInstrumented
        @Override
        public void onClick(View v) {
            ClickTracker.trackClick(v);
            DataCollect.append(new SdkDataPointWrapper().eventId("addBankCard").label("bankList").category("bankBind").build());
            //添加卡
            ControllerRouter.route("card"
                    , CardListActivity.this
                    , ControllerJsonBuilder.getCardJson(false, 3, null), new ControllerCallback() {
                        // The controller's result is ignored; reloading depends on the broadcasts
                        // registered in onCreate and on needRefrsh.
                        @Override
                        public void dealResult(ControllerResult result) {
                        }
                    });
        }
    };

    CardListAdInfo adInfo;
    View.OnClickListener adClick = new View.OnClickListener() {
        @AutoDataInstrumented
        @Override
        public void onClick(View v) {
            ClickTracker.trackClick(v);
            // With no ad info, both the tracked page title and the broadcast url fall back to an
            // empty string.
            DataCollect.append(new SdkDataPointWrapper().eventId("click_banner").label("bankList").category("bankBind")
                    .appendAttrs("pagetitle", adInfo != null ? adInfo.schemaUrl : "").build());
            Intent intent = new Intent();
            intent.setAction("epaysdk.quanoto.wallet.cardlist.ad_click");
            intent.putExtra(BROADCAST_KEY_URL, adInfo != null ? adInfo.schemaUrl : "");

            LocalBroadcastManager.getInstance(CardListActivity.this).sendBroadcast(intent);
            // The screen closes right after broadcasting, leaving the url to whoever receives the
            // ad-click action.
            back(null);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered in onCreate and removed only in onDestroy, so the receiver stays active while
        // the activity is paused or in the background.
        IntentFilter filter = new IntentFilter("epaysdk.wallet.refresh");
        filter.addAction("com.netease.epay.sdk.add.card.suc");
        LocalBroadcastManager.getInstance(getApplicationContext())
                .registerReceiver(refreshReceiver, filter);
        DataCollect.append(new SdkDataPointWrapper().eventId("enter").label("bankList").category("bankBind").build());
    }

    @Override
    protected void onCreateSdkActivity(Bundle savedInstanceState) {
        if (getIntent() != null) {
            String extra = getIntent().getStringExtra("extras");
            // newInstance returns null unless the extras mention the ad key, and in that case the
            // footer image is hidden.
            adInfo = CardListAdInfo.newInstance(extra);
        }

        setContentView(R.layout.klpsdk_actv_card_list);

        activityTitleBar = (ActivityTitleBar) findViewById(R.id.atb);
        activityTitleBar.setDoneTextColor(this, R.color.klpsdk_black);
        activityTitleBar.setDoneTextSize(1, 15);
        activityTitleBar.setTitle(getString(R.string.klpsdk_bankcard));
        listViewBank = (ListView) findViewById(R.id.lv);
        adapter = new CardAdapter(this, null);
        listViewBank.setAdapter(adapter);
        listViewBank.setOnItemClickListener(this);

        // Marks the first load as pending, so the onResume that follows creation fetches the
        // cards.
        needRefrsh = true;

        // Two entry points share addCardClick, the title-bar done text and the fl_AddCard block;
        // after each successful load, refresh shows exactly one of them.
        activityTitleBar.getTvDone().setText(R.string.epaysdk_add);
        activityTitleBar.getTvDone().setOnClickListener(addCardClick);
        llAddCard = findViewById(R.id.fl_AddCard);
        llAddCard.setOnClickListener(addCardClick);

        initAdView();


    }

    @Override
    protected boolean isTransparentStatusBar() {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        refresh();
    }

    @Override
    public void back(View view) {
        super.back(view);
        WalletController controller = (WalletController) ControllerRouter.getController("wallet");
        if (controller != null) {
            // After the normal back handling, the wallet controller, when one is registered, gets
            // an event carrying this activity.
            controller.deal(new BaseEvent("000000", null, this));
        }
    }

    @AutoDataInstrumented
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ClickTracker.trackItemClick(parent, view, position);
        // getItem returns null for positions outside the card list, so only real cards open the
        // detail screen.
        CardInfo card = (CardInfo) adapter.getItem(position);
        if (card != null) {
            CardDetailActivity.startActivity(CardListActivity.this, card);
        }

    }

    private void initAdView() {
        View adView = getLayoutInflater().inflate(R.layout.klpsdk_view_cardlist_footer_ad, null);
        NetLoadImageView image = (NetLoadImageView) adView.findViewById(R.id.adImage);
        if (adInfo != null) {
            image.setRadius(5);
            image.setOnClickListener(adClick);
            image.setImageUrl(adInfo.adImageUrl);
            int screenWidth = UiUtil.getScreenWidthInPixels(this);
            int paddingPx = UiUtil.dp2px(this, 30);
            // Keeps a 17:69 height-to-width ratio over the screen width minus 30dp. For example, a
            // 1080px screen where 30dp is 90px gives (1080-90)*17/69 = 16830/69 = 243px;
            // multiplying before dividing keeps integer precision.
            image.getLayoutParams().height = (screenWidth - paddingPx) * 17 / 69;
            image.requestLayout();
        } else {
            image.setVisibility(View.GONE);
        }
        // The footer is added even when the image is hidden, and as non-selectable, so taps on it
        // never reach onItemClick.
        listViewBank.addFooterView(adView, null, false);
    }

    /**
     * 刷新列表卡
     */
    private synchronized void refresh() {
        if (needRefrsh) {
            JSONObject jsonObject = new JsonBuilder().build();
            // The flag is cleared before the request is sent, so a second call before the response
            // does not start another request; synchronized makes the check and the clear one step.
            needRefrsh = false;
            HttpClient.startRequest("get_user_bank_card_list.htm", jsonObject, false,
                    this, new NetCallback<CardsArray>() {
                        @Override
                        public void success(FragmentActivity activity, CardsArray result) {
                            // An empty or missing list clears the adapter and swaps the done
                            // button for the inline add-card block; a non-empty list does the
                            // reverse.
                            if (result.cardInfos == null || result.cardInfos.size() == 0) {
                                activityTitleBar.setDoneShow(false);
                                llAddCard.setVisibility(View.VISIBLE);
                                adapter.setData(null);
                                adapter.notifyDataSetChanged();
                            } else {
                                activityTitleBar.setDoneShow(true);
                                llAddCard.setVisibility(View.GONE);
                                adapter.setData(result.cardInfos);
                                adapter.notifyDataSetChanged();
                            }
                        }

                    });
        }
    }

    BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            needRefrsh = true;
            // In the background only the flag is kept, and the reload waits for onResume.
            if (isBackground) {
                return;
            } else {
                refresh();
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(refreshReceiver);
    }

}
