/*
 * Lists the user's bound bank cards, fetched from get_user_bank_card_list.htm, and leads either to
 * adding a card or to WalletBankCardDetailActivity. The needRefresh flag controls loadCards. It is
 * set on creation and whenever an epaysdk.wallet.refresh broadcast arrives, and it is cleared
 * before each request, so a resume refetches only after something has changed. The receiver is
 * registered in onCreate and unregistered in onDestroy, so stale marks are caught even while
 * another screen is in front.
 */
package com.netease.epay.sdk.wallet.ui;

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
import com.netease.epay.sdk.base.core.CoreData;
import com.netease.epay.sdk.base.model.Card;
import com.netease.epay.sdk.base.network.HttpClient;
import com.netease.epay.sdk.base.ui.SdkActivity;
import com.netease.epay.sdk.base.view.ActivityTitleBar;
import com.netease.epay.sdk.controller.ControllerJsonBuilder;
import com.netease.epay.sdk.controller.ControllerRouter;
import com.netease.epay.sdk.klvc.xcard.ui.CardListAdapter;
import com.netease.epay.sdk.model.BizType;
import com.netease.epay.sdk.model.JsonBuilder;
import com.netease.epay.sdk.wallet.R;
import com.netease.epay.sdk.wallet.model.QuickpayCardsArray;

import org.json.JSONObject;

public class WalletBankCardListActivity extends SdkActivity implements AdapterView.OnItemClickListener {
    private ActivityTitleBar titleBar;

    /**
     * Created with no cards; the load callback fills it through setCards.
     */
    CardListAdapter cardAdapter = null;
    private View addCardView;

    /**
     * True when the next loadCards call should fetch the list from the server.
     */
    boolean needRefresh = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the whole life of the activity, so a refresh sent from the detail screen
        // still reaches this list while it is hidden.
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(refreshReceiver, new IntentFilter("epaysdk.wallet.refresh"));
    }

    @Override
    protected boolean isTransparentStatusBar() {
        return false;
    }

    @Override
    protected void onCreateSdkActivity(Bundle savedInstanceState) {
        setContentView(R.layout.epaysdk_actv_wallet_bankcard_list);
        titleBar = ((ActivityTitleBar) findViewById(R.id.atb));
        ListView lv = (ListView) findViewById(R.id.lv_wallet_bank_card_list);
        addCardView = findViewById(R.id.fl_add_card);
        addCardView.setOnClickListener(addCardClickListener);

        cardAdapter = new CardListAdapter(this, null);
        lv.setAdapter(cardAdapter);
        lv.setOnItemClickListener(this);

        // Makes the first onResume fetch the list.
        needRefresh = true;
        // The title bar's done button is relabeled as an add button and shares its listener with
        // the empty-state add view.
        titleBar.getTvDone().setText(R.string.epaysdk_add);
        titleBar.getTvDone().setOnClickListener(addCardClickListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, but a request goes out only if needRefresh is set, e.g. after the
        // detail screen has unbound a card and broadcast a refresh.
        loadCards();
    }

    View.OnClickListener addCardClickListener = new View.OnClickListener() {
        @Override
        @AutoDataInstrumented
        public void onClick(View v) {
            ClickTracker.trackClick(v);
            // The shared business type is switched to BIZ_ADD_CARD before the card controller is
            // routed to.
            CoreData.biz = BizType.BIZ_ADD_CARD;
            ControllerRouter.route("card", WalletBankCardListActivity.this, ControllerJsonBuilder.getCardJson(false, 3, null), null);
        }
    };

    BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // While the screen is in the background only the flag is set; the pending load then
            // runs from onResume.
            if (intent != null && "epaysdk.wallet.refresh".equals(intent.getAction())) {
                needRefresh = true;
                if (!isBackground)
                    loadCards();
            }
        }
    };

    @Override
    @AutoDataInstrumented
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ClickTracker.trackItemClick(parent, view, position);
        // If getItem gives null, the click is ignored.
        Card selectCard = (Card) cardAdapter.getItem(position);
        if (selectCard != null)
            WalletBankCardDetailActivity.start(this, selectCard);
    }

    /**
     * synchronized serializes the check-and-clear of needRefresh between onResume and the
     * receiver. The flag is cleared before the request starts, so it stays false whatever the
     * request's outcome, until another refresh arrives.
     */
    private synchronized void loadCards() {
        if (needRefresh) {
            JSONObject content = new JsonBuilder().build();
            needRefresh = false;
            HttpClient.startRequest("get_user_bank_card_list.htm", content, false, this, new NetCallback<QuickpayCardsArray>() {
                @Override
                public void success(FragmentActivity activity, QuickpayCardsArray quickpayCardsArray) {
                    showCards(activity, quickpayCardsArray);
                }

                public void showCards(FragmentActivity activity, QuickpayCardsArray quickpayCardsArray) {
                    // A null or empty list shows the add-card view and hides the title bar's add
                    // button. A non-empty list does the reverse, so exactly one add entry is
                    // visible.
                    if (quickpayCardsArray.cardInfos == null || quickpayCardsArray.cardInfos.size() == 0) {
                        addCardView.setVisibility(View.VISIBLE);
                        titleBar.setDoneShow(false);
                    } else {
                        addCardView.setVisibility(View.GONE);
                        titleBar.setDoneShow(true);
                    }
                    // The adapter is given the list as it came, which may be null when there are
                    // no cards.
                    cardAdapter.setCards(quickpayCardsArray.cardInfos);
                    cardAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(refreshReceiver);
    }
}
