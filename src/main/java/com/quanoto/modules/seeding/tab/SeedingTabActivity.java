/*
 * Hosts a SeedingHomeFragment in a single-container layout and forwards an optional fieldId string
 * extra from the starting Intent into the fragment's arguments. The static launch helper starts it
 * with no extras, so that path leaves the fragment without a fieldId argument.
 */
package com.quanoto.modules.seeding.tab;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import com.quanoto.annotation.page.PageName;
import com.quanoto.base.util.ActivityUtils;
import app.util.FragmentUtils;
import com.quanoto.base.util.StringUtils;
import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.brick.component.BaseFragment;
import com.quanoto.seeding.R;
import com.taobao.codetrack.sdk.util.ReportUtil;

@PageName
public class SeedingTabActivity extends BaseActivity {

    private static final String TAG = SeedingTabActivity.class.getSimpleName();

    static {
        ReportUtil.addClassCallTime(-1440882814);
    }

    /**
     * Builds an explicit Intent with no extras, so a caller that needs a fieldId must start the
     * activity with its own Intent.
     */
    public static void launch(Context context) {
        context.startActivity(new Intent(context, SeedingTabActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clears the base class's track flag right after super.onCreate, before any content is
        // set.
        baseDotBuilder.track = false;
        setContentView(R.layout.common_fragment_container);
        BaseFragment fragment = SeedingHomeFragment.newInstance();
        String fieldId = getIntent().getStringExtra("fieldId");
        // Arguments are set only for a non-empty fieldId; for a null or empty extra, setArguments
        // is not called at all.
        if (!StringUtils.isEmpty(fieldId)) {
            Bundle arg = new Bundle();
            arg.putString("fieldId", fieldId);
            fragment.setArguments(arg);
        }
        // The fragment is attached under TAG, the simple class name, into the container from the
        // layout set above, so setContentView must run before this call.
        FragmentUtils.addFragments(getSupportFragmentManager(), R.id.fragment_container, fragment, TAG);
        ActivityUtils.setupActivity(this);
        fixWeex9PatchSize();
    }

    /**
     * Loads the drawable and returns its resource id when getDrawable gives a non-null result,
     * otherwise 0.
     */
    private int fixWeex9PatchSize() {
        Drawable drawable = getResources().getDrawable(R.drawable.ic_personal_center_more);
        return drawable != null ? R.drawable.ic_personal_center_more : 0;
    }
}
