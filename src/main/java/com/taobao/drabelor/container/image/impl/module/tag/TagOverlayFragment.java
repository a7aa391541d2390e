/*
 * Shows and edits the tags on the current image page through a LabelGroup view backed by a
 * TagManager. The LabelGroup callback records which tag was chosen and where; the group's
 * addorUpdateTag then updates that tag or adds a new one. After each change the tags are saved as
 * JSON under "tags" for the editor's current page. Draft tags from restoreDraft are held in mTags
 * and added when the view is next created. onCreate must run before the view exists, because
 * addorUpdateTag uses pluginCompat and imageEditor.
 */
package com.taobao.drabelor.container.image.impl.module.tag;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.drabelor.business.R;
import com.taobao.taopai.business.draft.DraftHelperV2;
import com.taobao.taopai.business.image.edit.tag.LabelGroup;
import com.taobao.taopai.business.image.edit.tag.Tag;
import com.taobao.taopai.business.image.edit.tag.TagManager;
import com.taobao.taopai.container.edit.mediaeditor.ImageEditor;
import com.taobao.taopai.container.module.fragment.CustomFragment;
import com.taobao.taopai.container.plugin.PluginCompat;

import java.util.List;

public class TagOverlayFragment extends CustomFragment<TagOverlayModule> {
    private LabelGroup mLabelGroup;
    private TagManager mTagManager;

    private PluginCompat pluginCompat;
    private ImageEditor imageEditor;
    private List<Tag> mTags;

    /**
     * -1 means no existing tag is chosen, so addorUpdateTag adds instead of updating; only
     * performAddTag changes it.
     */
    private int currentIndex = -1;

    /**
     * These start at 0. After layout they hold the LabelGroup centre, and later the coordinates
     * reported by performAddTag.
     */
    private int currentX;
    private int currentY;

    /**
     * Only records index and position; nothing is added until addorUpdateTag is called.
     */
    LabelGroup.LabelGroupCallback mLabelGroupCallback = new LabelGroup.LabelGroupCallback() {
        @Override
        public void performAddTag(int index, String name, int x, int y, boolean isNew) {
            currentIndex = index;
            currentX = x;
            currentY = y;

        }
    };

    static {
        ReportUtil.addClassCallTime(-933266185);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both values come from the module's editor session, so getModule() must already be set
        // when the fragment is created.
        pluginCompat = new PluginCompat(getModule().getEditorSession());
        imageEditor = getModule().getEditorSession().getImageEditor();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; the fragment framework attaches the returned view.
        return inflater.inflate(R.layout.ly_tag_overlay, null);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mLabelGroup = (LabelGroup) view.findViewById(R.id.labelGroup);
        mLabelGroup.setDeleteButton(view.findViewById(R.id.ll_delete_btn_and_text));
        mTagManager = new TagManager();
        // The inner listener is bound to mLabelGroup, so TagManager changes redraw this same
        // LabelGroup.
        LabelGroup.TagChangedListener listener = mLabelGroup.new TagChangedListener();
        mTagManager.setListener(listener);
        mLabelGroup.setTagManager(mTagManager);
        mLabelGroup.setLabelGroupCallback(mLabelGroupCallback);
        // Posted so it runs after layout, when the bounds are real; for a 1080x1440 group,
        // currentX is 540 and currentY is 720.
        mLabelGroup.post(() -> {
            Rect rect = new Rect();
            rect.top = mLabelGroup.getTop();
            rect.left = mLabelGroup.getLeft();
            rect.right = mLabelGroup.getRight();
            rect.bottom = mLabelGroup.getBottom();
            currentX = mLabelGroup.getWidth() / 2;
            currentY = mLabelGroup.getHeight() / 2;
            mLabelGroup.updateImageRect(rect);
        });

        // Registering here replaces any earlier overlay in the group; the callback reads the
        // fields as they are when it is called.
        getModule().getModuleGroup().registerOverlayInterface(new TagModuleGroup.IOverlayInterface() {
            @Override
            public void addorUpdateTag(String name, Tag mTag) {
                // A chosen tag keeps its slot: the tag gets currentIndex and updateTag replaces
                // the entry under name.
                if (-1 != currentIndex) {
                    new StringBuilder("updateTag: ").append(currentIndex).append(" ").append(mTag.getTagName());
                    mTag.setIndex(currentIndex);
                    mTagManager.updateTag(name, mTag);
                } else {
                    //center
                    mTag.setDirection("right");
                    // When currentX is -1, the tag gets the relative centre 0.5, 0.5; otherwise it
                    // uses the pixel position currentX and currentY.
                    if (currentX == -1 || currentX == -1) {
                        mTag.setPosX(0.5f);
                        mTag.setPosY(0.5f);
                    } else {
                        mTag.setRealX((float) currentX);
                        mTag.setRealY((float) currentY);
                    }

                    new StringBuilder("updateTag: ").append(currentIndex).append(" ").append(mTag.getTagName());
                    // A new tag is added with a null name, unlike the update path.
                    mTagManager.addTag(null, mTag);
                }

                //保存md json 串
                pluginCompat.injectExtaMsg(imageEditor.getCurrentPage(), "tags", mTagManager.saveToJson());
            }
        });

        // Draft tags have their real coordinates set to -1 before they are added. mTags is then
        // cleared so a recreated view does not add them twice.
        if (mTags != null) {
            for (Tag mTag : mTags) {
                mTag.setRealX(-1);
                mTag.setRealY(-1);
                mTagManager.addTag(null, mTag);
            }
            mTags = null;
        }

    }


    @Override
    public void saveDraft(DraftHelperV2 helper) {
        super.saveDraft(helper);
        // Always saved under index 0, whatever the current page is.
        helper.setTagDraft(0, mTagManager);
    }

    @Override
    public void restoreDraft(int index, Object object) {
        super.restoreDraft(index, object);
        // Only a non-empty list whose first element is a Tag is kept; later elements are not
        // checked, and an empty list leaves mTags unchanged.
        if (object instanceof List && ((List) object).size() > 0 && ((List) object).get(0) instanceof Tag) {
            mTags = (List<Tag>) object;
        }
    }


}
