/*
 * Shows the customer-service session list. startSessionList puts an AppMessageBoxView into the
 * Intent. onCreate reads it back, titles the header bar and hosts the list fragment that
 * SessionFragmentFactory builds from that box. Results returned to this activity with request code
 * 1 and result code -1 are passed to MessageCenterManager.
 */
package com.qiyukf.unicorn.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.quanoto.R;
import com.quanoto.modules.brick.HeaderBar;
import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.message.manager.MessageCenterManager;
import com.quanoto.modules.message.model.AppMessageBoxView;
import com.quanoto.modules.push.notification.PushNotificationAware;
import com.qiyukf.unicorn.session.SessionFragmentFactory;

public class SessionListActivity extends BaseActivity implements PushNotificationAware {


    private HeaderBar headerBar;

    public SessionListActivity() {
    }

    public static void startSessionList(Context context, AppMessageBoxView appMessageBoxView) {

        Intent intent = new Intent(context, SessionListActivity.class);
        intent.putExtra("customer_box", appMessageBoxView);
        // A non-Activity context cannot start an activity without FLAG_ACTIVITY_NEW_TASK, so the
        // flag is added only then.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        baseDotBuilder.track = false;
        setContentView(R.layout.activity_session_list);
        headerBar = (HeaderBar) findViewById(R.id.session_list_hb_header_bar);
        headerBar.setTitle(getString(R.string.message_center_customer_service));

        // The key "customer_box" must match startSessionList. When started another way this is
        // null, and it is passed to the factory unchanged.
        AppMessageBoxView appMsgBoxView = (AppMessageBoxView) getIntent().getSerializableExtra("customer_box");
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.b(R.id.session_list_fragment_container, SessionFragmentFactory.createSessionListFragment(appMsgBoxView));

        try {
            // A plain commit throws if the state is already saved. The exception is swallowed, so
            // the container stays empty with no log.
            fragmentTransaction.commit();
        } catch (Exception ignored) {
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code -1 is handled, and of those only request code 1 is forwarded. Every
        // other result is dropped.
        if (-1 == resultCode) {
            switch (requestCode) {
                case 1:
                    MessageCenterManager.handleResult(data);
                    break;
                default:
                    break;
            }

        }

    }
}
