/*
 * Multi-select gallery that adds a bottom bar (preview and ensure buttons) and an original-quality
 * "artwork" checkbox to BasicGalleryFragment. Check changes in the grid refresh the bar. A grid
 * tap or the preview button opens the preview page with request code 132, passing the image lists
 * as JSON. On return, RESULT_CANCELED from preview merges edited images back into the grid and
 * restores the checked set, while RESULT_OK (for 132) or result code 1 is passed on and the
 * activity finishes. The ensure button sends the checked paths to a page chosen from
 * DrabelorParams. The artwork flag lives in the Pissarro singleton and is reset to false in
 * onDestroy.
 */
package com.taobao.taopai.business.image.album.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.quanoto.R;
import com.taobao.taopai.business.bizrouter.TPControllerInstance;
import com.taobao.drabelor.business.common.model.DrabelorParams;
import com.taobao.taopai.business.image.Pissarro;
import com.taobao.taopai.business.image.album.adapter.MediaImageAdapter;
import com.taobao.taopai.business.image.edit.entities.MediaImage;
import com.taobao.taopai.business.image.external.Config;
import com.taobao.taopai.business.image.preview.fragment.ImagePreviewFragment;
import com.taobao.taopai.business.image.task.CompressTaskManager;
import com.taobao.taopai.business.image.util.Collections;
import com.taobao.taopai.business.util.PageUrlConstants;

import java.util.ArrayList;
import java.util.List;

public class ImageGalleryFragment extends BasicGalleryFragment implements MediaImageAdapter.OnCheckedChangeListener,
        View.OnClickListener, AdapterView.OnItemClickListener, CompoundButton.OnCheckedChangeListener {

    private TextView mTextPreview;
    private TextView mTextEnsure;

    /**
     * Read once from the singleton when the fragment is constructed; later changes to Pissarro's
     * config are not seen.
     */
    private Config mConfig = Pissarro.instance().getConfig();

    private CheckBox mArtworkCheckBox;

    /**
     * Accumulates images edited across all returns from preview, so edits made in an earlier
     * preview round survive later ones.
     */
    private List<MediaImage> mEditedImageSet = new ArrayList<>();

    private CompressTaskManager mCompressManager;

    /**
     * Overwrites only entries of source that already match an item of target by equals; unmatched
     * target items are ignored. Example: source [A,B], target [B',C] gives [A,B'].
     */
    private void replaceEditItems(List<MediaImage> source, List<MediaImage> target) {
        for (MediaImage media : target) {
            int index = source.indexOf(media);
            if (index >= 0) {
                source.set(index, media);
            }
        }
    }

    /**
     * Like replaceEditItems, but target items with no match are appended. Example: source [A],
     * target [A',C] gives [A',C]. Target must be non-null because it is iterated.
     */
    private void replaceOrAdd(List<MediaImage> source, List<MediaImage> target) {
        for (MediaImage media : target) {
            int index = source.indexOf(media);
            if (index >= 0) {
                source.set(index, media);
            } else {
                source.add(media);
            }
        }
    }

    /**
     * imageList is null when opened from a grid tap; in that case the full list is placed in
     * ImagePreviewFragment.mShareMemoryList beforehand. The checked list is always sent as JSON
     * under PREVIEW_CHECKED.
     */
    private void toPreviewActivity(List<MediaImage> imageList, int position) {
        Bundle bundle = new Bundle();
        bundle.putString("PREVIEW_ALL", JSON.toJSONString(imageList));
        bundle.putString("PREVIEW_CHECKED", JSON.toJSONString(mImageGridFragment.getChecked()));
        bundle.putSerializable("pissaro_drabelor_param", getArguments().getSerializable("pissaro_drabelor_param"));
        bundle.putInt("PREVIEW_POSITION", position);

        // getArguments() has already been read above, so only the routing step is skipped when the
        // fragment is detached.
        FragmentActivity activity=getActivity();
        if(activity==null){
            return;
        }
        // Request code 132 is the value onActivityResult matches to recognise returns from
        // preview.
        TPControllerInstance.getInstance(activity)
                .nextTo(PageUrlConstants.IMAGE_PREVIEW_PAGE_URL, bundle, 132, "galleryPreview");

    }

    /**
     * Three states. Nothing picked: both buttons disabled and a plain label. Fewer than the
     * configured minimum: disabled but showing the count. Otherwise: enabled with the count.
     * Example: minimum 3 and 2 picked gives disabled buttons showing 2.
     */
    private void updateBottomBar(List<MediaImage> pickedImageList) {
        if (Collections.isEmpty(pickedImageList)) {
            mTextPreview.setEnabled(false);
            mTextEnsure.setEnabled(false);
            mTextEnsure.setText(getString(R.string.vi3_gallery_done));
        } else if (pickedImageList.size() < mConfig.getMinSelectCount()) {
            mTextPreview.setEnabled(false);
            mTextEnsure.setEnabled(false);
            mTextEnsure.setText(String.format(getString(R.string.vi3_gallery_done_count), pickedImageList.size()));
        } else {
            mTextPreview.setEnabled(true);
            mTextEnsure.setEnabled(true);
            mTextEnsure.setText(String.format(getString(R.string.vi3_gallery_done_count), pickedImageList.size()));
        }
    }

    /**
     * RESULT_OK for 132 and result code 1 for any request both finish the activity with that
     * result. RESULT_CANCELED for 132 means the user came back from preview to keep selecting.
     */
    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 132) {
                getActivity().setResult(Activity.RESULT_OK, data);
                getActivity().finish();
            }
        } else if (resultCode == 1) {
            getActivity().setResult(1);
            getActivity().finish();

        } else if(resultCode == Activity.RESULT_CANCELED && requestCode == 132){
            // With no data, the grid and selection stay as they were before preview.
            if(data==null){
                // 异常：返回之后找不到数据源
                return;
            }
            ArrayList<MediaImage>  checkList = data.getParcelableArrayListExtra("PREVIEW_CHECKED");
            ArrayList<MediaImage> editList = data.getParcelableArrayListExtra("PREVIEW_EDITED");
            // Edits are merged into the running set first, so the grid also receives edits from
            // earlier rounds, not only this one.
            replaceOrAdd(mEditedImageSet, editList);

            // A copy is patched so replaceWithDiff can compare the new list against the adapter's
            // current contents.
            List<MediaImage> gridFragmentImages = new ArrayList<>();
            gridFragmentImages.addAll(mImageGridFragment.getAll());
            replaceEditItems(gridFragmentImages, mEditedImageSet);
            // The list is replaced before checks are restored, so setChecked applies to the
            // updated items.
            mImageGridFragment.replaceWithDiff(gridFragmentImages);
            mImageGridFragment.setChecked(checkList);
            updateBottomBar(checkList);
            // Resynced because the artwork flag is shared through Pissarro and may have changed
            // while the preview page was open.
            mArtworkCheckBox.setChecked(Pissarro.instance().isArtwork());
        }
    }

    @Override public void onCheckedChanged(List<MediaImage> pickedImageList) {
        updateBottomBar(pickedImageList);
    }

    @Override public void onClick(View v) {

        int id = v.getId();

        // R.id.done is the preview button (mTextPreview): it previews only the checked images,
        // starting at the first.
        if (id == R.id.done) {
            List<MediaImage> checkList=mImageGridFragment.getChecked();
            toPreviewActivity(checkList, 0);
        } else if (id == R.id.ensure) {
            ArrayList<MediaImage> pickedImageList = new ArrayList<>();
            pickedImageList.addAll(mImageGridFragment.getChecked());
            // Guard for an empty selection; the button is normally disabled in that state by
            // updateBottomBar.
            if(pickedImageList.size()<=0){
                return;
            }

            String nextUrl = PageUrlConstants.PICK_VIDEO_PAGE_URL;
            // params must be non-null: its methods and fields are read below without a check.
            DrabelorParams params = (DrabelorParams)getArguments().getSerializable("pissaro_drabelor_param");
            Bundle bundle = new Bundle();
            bundle.putSerializable("pissaro_drabelor_param", params);
            // 选择完成的图片
            int selectAllSize = pickedImageList.size();
            String[] selectAllList = new String[selectAllSize];
            for (int i = 0; i < pickedImageList.size(); i++) {
                selectAllList[i] = pickedImageList.get(i).getPath();
            }
            bundle.putStringArray("pic_path", selectAllList);
            // The full MediaImage list is attached only when toOtherBundle() is false; the path
            // array is always sent.
            if(!params.toOtherBundle()){
                bundle.putParcelableArrayList("PREVIEW_CHECKED", pickedImageList);
            }
            FragmentActivity activity=getActivity();
            if(activity==null){
                return;
            }

            // Routes in priority order: degrade edit page, then the onion fitting-room post page,
            // then puzzle, then the biz-scene edit page. Only the last call passes a tag.
            if (params.isDegradeDrabelor) {
                nextUrl = PageUrlConstants.DEGRADE_IMAGE_EDIT_URL;
                TPControllerInstance.getInstance(activity).nextTo(nextUrl,
                        bundle, 132);
            } else if (params.isOnionFittingRoomBizScene()) {
                nextUrl = PageUrlConstants.POST_PHOTO_PAGE_URL;
                TPControllerInstance.getInstance(activity).nextTo(nextUrl,
                        bundle, 132);
            } else if("puzzle".equals(params.uniSence)){
                nextUrl = PageUrlConstants.UNIPUBLISH_PUZZLE;
                TPControllerInstance.getInstance(activity).nextTo(nextUrl,
                        bundle, 132);
            }else{
                String imageEditFragment = PageUrlConstants.getImageEditPage(params.bizScene,
                        getContext());
                TPControllerInstance.getInstance(activity).nextTo(imageEditFragment,
                        bundle, 132,"galleryEdit");//这里的galleryEdit可以据实际情况定
            }
        }
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mTextPreview = (TextView)view.findViewById(R.id.done);
        mTextPreview.setOnClickListener(this);

        mTextEnsure = (TextView)view.findViewById(R.id.ensure);
        mTextEnsure.setOnClickListener(this);

        // Registered before the grid's view exists; the grid copies them into its adapter in its
        // own onViewCreated.
        mImageGridFragment.setOnCheckedChangeListener(this);
        mImageGridFragment.setOnItemClickListener(this);

        mArtworkCheckBox = (CheckBox)view.findViewById(R.id.artwork_check_box);
        mArtworkCheckBox.setOnCheckedChangeListener(this);

        // The artwork checkbox is shown only when the definition mode is 2; otherwise it stays
        // gone and the flag is not touched here.
        if (mConfig.getDefinitionMode() == 2) {
            mArtworkCheckBox.setVisibility(View.VISIBLE);
            mArtworkCheckBox.setChecked(Pissarro.instance().isArtwork());
        } else {
            mArtworkCheckBox.setVisibility(View.GONE);
        }

        mCompressManager = new CompressTaskManager(getContext());

    }

    @Override public void onDestroy() {
        super.onDestroy();
        // Clears the shared flag so the next gallery starts without the artwork option.
        Pissarro.instance().setArtwork(false);

    }

    @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        Pissarro.instance().setArtwork(isChecked);
    }

    @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


        // The full grid list is passed through a static field, not the bundle, and
        // toPreviewActivity receives null for imageList.
        ImagePreviewFragment.mShareMemoryList = mImageGridFragment.getAll();
        toPreviewActivity(null, position);
    }
}
