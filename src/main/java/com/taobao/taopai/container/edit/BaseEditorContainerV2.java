package com.taobao.taopai.container.edit;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;

import com.taobao.drabelor.business.common.model.DrabelorParams;
import com.taobao.drabelor.business.session.SessionBootstrap;
import com.taobao.drabelor.business.session.SessionClient;
import com.taobao.taopai.R;
import com.taobao.taopai.business.project.Project;
import com.taobao.tixel.api.media.CompositingPlayer;

/**
 * The video editor's page body: the session's project played in a preview that keeps the
 * project's width to height ratio, a back and a next button and the cover entrance, which hand on
 * to the page (ActivityCallback). The player follows the page's lifecycle.
 */
public class BaseEditorContainerV2 {

    /** What the page does for the container's buttons. */
    public interface ActivityCallback {
        void gotoMergeActivity();

        void openSelectCover();

        void finish();
    }

    private final Activity activity;
    private final FragmentManager fragmentManager;
    private final SessionClient session;
    private final DrabelorParams params;
    private final SessionBootstrap bootstrap;
    private final ActivityCallback callback;
    private final View containView;
    private CompositingPlayer player;

    public BaseEditorContainerV2(Activity activity, FragmentManager fragmentManager, SessionClient session,
                                 DrabelorParams params, SessionBootstrap bootstrap, ActivityCallback callback) {
        this.activity = activity;
        this.fragmentManager = fragmentManager;
        this.session = session;
        this.params = params;
        this.bootstrap = bootstrap;
        this.callback = callback;
        this.containView = LayoutInflater.from(activity).inflate(R.layout.tp_editor_container_v2, null);
    }

    /** The page's content view. */
    public View getContainView() {
        return containView;
    }

    /** Binds the buttons and starts the preview player on the session's project (on the page's view). */
    public void create() {
        containView.findViewById(R.id.tp_btn_back).setOnClickListener(v -> callback.finish());
        containView.findViewById(R.id.tb_social_nextBtn).setOnClickListener(v -> callback.gotoMergeActivity());
        containView.findViewById(R.id.social_share_video_edit_btn_cover).setOnClickListener(v -> callback.openSelectCover());
        SurfaceView surface = containView.findViewById(R.id.editor_preview_surface);
        player = bootstrap.createPlayer(session, surface.getHolder());
        if (player != null) {
            player.setProject(session.getProject());
            player.setLoop(true);
        }
    }

    /**
     * Fits the preview to the project's ratio: its height follows the width when the page stands
     * upright ("H,w:h"), its width follows the height when it lies ("W,w:h")
     * (a project without a size fills the page).
     */
    public void updateOrientation(int orientation) {
        Project project = session.getProject();
        View preview = containView.findViewById(R.id.aliya_video_containter);
        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) preview.getLayoutParams();
        if (project.getWidth() > 0 && project.getHeight() > 0) {
            String side = orientation == Configuration.ORIENTATION_LANDSCAPE ? "W," : "H,";
            lp.dimensionRatio = side + project.getWidth() + ":" + project.getHeight();
        } else {
            lp.dimensionRatio = null;
        }
        preview.setLayoutParams(lp);
    }

    public void start() {
        if (player != null) {
            player.onPageStart();
        }
    }

    public void resume() {
        if (player != null) {
            player.onPageResume();
            player.play();
        }
    }

    public void pause() {
        if (player != null) {
            player.pause();
            player.onPagePause();
        }
    }

    public void stop() {
        if (player != null) {
            player.onPageStop();
        }
    }

    public void destroy() {
        if (player != null) {
            player.close();
            player = null;
        }
    }
}
