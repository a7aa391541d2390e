package app.main.modules.home.manager;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.quanoto.base.util.ColorUtils;
import com.quanoto.modules.main.model.HomeConfigModel;

import app.util.DensityUtils;

/**
 * The colour band behind the top of the Tangram home (the home config's promotion colour). It
 * fades out as the list scrolls (gone after 200 dp) and stays full while the refresh header is
 * pulled down.
 */
public class BackgroundManager {

    static final int FADE_DP = 200;

    private final Context context;
    private View root;
    private final ColorDrawable band = new ColorDrawable(Color.TRANSPARENT);

    public BackgroundManager(Context context) {
        this.context = context;
    }

    public void init(View root) {
        this.root = root;
        if (root != null) {
            root.setBackground(band);
        }
    }

    public void updateConfig(HomeConfigModel config) {
        if (config == null) {
            return;
        }
        band.setColor(ColorUtils.parseColor(config.promotionBgColorV5, Color.TRANSPARENT));
        // the home's cells that follow the page's background (its bottom space) read it from the engine
        HomeTangramManager tangramManager = HomeTangramManager.getInstance(context);
        if (tangramManager != null) {
            tangramManager.bgColor = config.promotionBgColorV5;
        }
    }

    /** headerOffset: how far the refresh header is pulled; scrollOffset: how far the list scrolled. */
    public void onScrolled(int headerOffset, int scrollOffset) {
        int fade = DensityUtils.dpToPx(context, FADE_DP);
        float rate = headerOffset > 0 ? 1f : Math.max(0f, 1f - scrollOffset / (float) fade);
        band.setAlpha((int) (255 * rate));
    }
}
