/*
 * Hosts a SpringTabFragment under a title bar whose text launchActivity can supply. onCreate sets
 * the title from the intent extra, then installs the fragment with fixed arguments in the layout's
 * container.
 */
package com.quanoto.modules.main.controller;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;

import com.quanoto.R;
import app.util.FragmentUtils;
import com.quanoto.modules.brick.component.BaseActivity;
import com.bradelor.title.TitleLayout;

public class DiscoveryActivity extends BaseActivity {
    private static final String TAG = DiscoveryActivity.class.getSimpleName();

    /**
     * 跳转Activity时传参
     */
    private static final String EXTRA_TITLE = "extra_title";

    /**
     * Builds an explicit intent that carries the title under EXTRA_TITLE. A null or empty title
     * later leaves the layout's own title text in place.
     */
    public static void launchActivity(Context context, String title) {
        Intent intent = new Intent(context, DiscoveryActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        context.startActivity(intent);
    }

    @Override
    public String getStatisticPageType() {
        return "discoveryPage";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nl);
        mTitleLayout = (TitleLayout) findViewById(R.id.b4e);
        // The title bar is only updated when the extra holds non-empty text.
        if(getIntent() != null) {
            String title = getIntent().getStringExtra(EXTRA_TITLE);
            if(!TextUtils.isEmpty(title)) {
                mTitleLayout.setTitleText(title);
            }
        }

        // These arguments are fixed here: tab type 2, show location 4 and cart_from false.
        // SpringTabActivity gives the same fragment a show location of 1 and a tab type taken from
        // its intent.
        Bundle args = new Bundle();
        args.putInt("target_tab_type", 2);
        args.putInt("tab_show_location", 4);
        args.putBoolean("cart_from", false);
        Fragment f = SpringTabFragment.newInstance();
        f.setArguments(args);

        // The fragment is tagged with this activity's simple class name.
        FragmentUtils.replaceFragment(getSupportFragmentManager(), R.id.b4f, f, TAG);
    }
}
