/*
 * Shows one image in an IMGView, lets the user edit it, and writes the result back to disk.
 * onCreate reads the path argument and the size bounds, onCreateView finds the view, and
 * onActivityCreated decodes the image into it, so the view and path both exist before decoding.
 * Editing commands are passed straight to the IMGView. complete() saves the edited bitmap as a
 * JPEG under a random name and returns that path; if the path is blank or saving fails, it returns
 * the original path. registerMoveAction must be called before stickers are added for them to
 * receive the move action.
 */
package com.quanoto.modules.comment.imaging;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quanoto.R;
import app.util.BitmapUtils;
import app.util.DensityUtils;
import app.util.StorageUtils2;
import app.util.StatusBarHelper;
import com.quanoto.base.util.StringUtils;
import com.quanoto.modules.comment.imaging.core.IMGMode;
import com.quanoto.modules.comment.imaging.core.StickerText;
import com.quanoto.modules.comment.imaging.core.util.BitmapDecoder;
import com.quanoto.modules.comment.imaging.view.IMGView;
import com.quanoto.modules.comment.PageMoveAction;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.File;
import java.util.UUID;

public class IMGEditFragment extends Fragment implements ImgEditCallback {
    /**
     * The size bounds are static, so every instance shares them, and each onCreate overwrites
     * them.
     */
    private static int MAX_HEIGHT = 0;
    private static int MAX_WIDTH = 0;
    private IMGView mImgView;
    private String mPath;

    private PageMoveAction mPageMoveAction;

    static {
        ReportUtil.addClassCallTime(1114438335);
        ReportUtil.addClassCallTime(-169096370);
    }

    /**
     * The image path travels in the arguments bundle under "path", so it is available again when
     * the fragment is recreated.
     */
    public static IMGEditFragment newInstance(String path) {
        IMGEditFragment fragment = new IMGEditFragment();
        Bundle bundle = new Bundle();
        bundle.putString("path", path);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.mPath = getArguments().getString("path");
        MAX_WIDTH = DensityUtils.getScreenWidth();
        // For a 2000px screen with a 60px status bar, where 54dp and 100dp convert to 162px and
        // 300px, the height bound is 2000 - 60 - 162 - 300 = 1478px.
        MAX_HEIGHT = (((DensityUtils.getScreenHeight(getContext()) - StatusBarHelper.getStatusBarHeight(getContext())) - DensityUtils.dipToPx(54.0f)) - DensityUtils.dipToPx(100.0f));
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.a03, viewGroup, false);
        this.mImgView = (IMGView) inflate.findViewById(R.id.cf3);
        return inflate;
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // The bitmap is decoded within the screen width and the reduced height bound, so large
        // photos are not loaded at full size.
        this.mImgView.setImageBitmap(BitmapDecoder.decode(this.mPath, MAX_WIDTH, MAX_HEIGHT));
    }

    public void onTabText(StickerText stickerText) {
        this.mImgView.addStickerText(stickerText,mPageMoveAction);
    }

    public void onTabImage(Drawable drawable) {
        if (drawable != null) {
            this.mImgView.addStickerImg(drawable,mPageMoveAction);
        }
    }

    @Override
    public void onTabModeClick(IMGMode mode) {
        // Tapping the mode that is already active toggles it off to NONE.
        if (mImgView.getMode() == mode) {
            mode = IMGMode.NONE;
        }
        mImgView.setMode(mode);
    }

    @Override
    public void onUndoClick() {
        // Undo only affects mosaic strokes; in any other mode the call does nothing.
        if (mImgView.getMode() == IMGMode.MOSAIC) {
            mImgView.undoMosaic();
        }
    }

    @Override
    public void onUndoClickAll() {
        if (mImgView.getMode() == IMGMode.MOSAIC) {
            mImgView.undoMosaicAll();
        }
    }

    public void onColorChanged(int i) {
        mImgView.setPenColor(i);
    }

    /**
     * Called from MergeTask on a background thread.
     */
    public String complete() {
        String str = mPath;
        String filename;
        Bitmap bitmap;
        File file;
        if (StringUtils.isNotBlank(this.mPath)) {
            try {
                filename = getFilename();
                bitmap = mImgView.saveBitmap();
                file = new File(filename);
                // The file is created first if it does not exist, and the JPEG is then written to
                // that path.
                if (!file.exists()) {
                    file.createNewFile();
                }
                BitmapUtils.saveJpegToFile(bitmap, filename);
                return filename;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // This path is reached when the path is blank or any step of the save throws, and the
        // original path is returned unchanged.
        filename = str;
        return filename;
    }

    public void onTabFilter() {

    }

    private String getFilename() {
        // A random UUID name means every save writes a new file under the "picture_edit" location
        // instead of overwriting an earlier one.
        return StorageUtils2.getFilePath("picture_edit", UUID.randomUUID().toString() + ".jpg");
    }

    @Override
    public void onResetClipClick() {
        mImgView.resetClip();
    }

    @Override
    public IMGMode onCancelClipClick() {
        mImgView.cancelClip();
        // The mode after the cancel is returned so the activity can choose its op display.
        return mImgView.getMode();
    }

    @Override
    public IMGMode onDoneClipClick() {
        mImgView.doClip();
        return mImgView.getMode();
    }

    @Override
    public void onRotateClipClick() {
        this.mImgView.doRotate();
    }

    public IMGView getImgView() {
        return this.mImgView;
    }

    public String getCurrentImagePath() {
        return mPath;
    }

    public void stickerLocked() {
        mImgView.stickerLocked();
    }

    public void registerMoveAction(PageMoveAction pageMoveAction){
        this.mPageMoveAction = pageMoveAction;
    }

}
