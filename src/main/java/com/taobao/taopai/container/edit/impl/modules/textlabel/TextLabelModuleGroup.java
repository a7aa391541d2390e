package com.taobao.taopai.container.edit.impl.modules.textlabel;

import com.taobao.taopai.business.edit.font.model.FontViewModel;
import com.taobao.taopai.business.image.edit.view.SinglePointTouchView;
import com.taobao.taopai.container.edit.mediaeditor.DecorationEditor;
import com.taobao.taopai.container.module.CustomModule;
import com.taobao.taopai.container.module.CustomModuleGroup;

import java.util.ArrayList;

/**
 * Hands out the text label panel module and keeps the labels it edits: the list, the one being
 * edited and the panel that follows them.
 */
public final class TextLabelModuleGroup extends CustomModuleGroup {

    public FontViewModel mCurrentModel;

    private final ArrayList<FontViewModel> mFontViewModels = new ArrayList<>();

    private TextLabelPanelFragmentModule mPanelModule;

    private IPanelInterface mPanelInterface;

    @Override
    public CustomModule onCreateModule(String moduleId) {
        if ("TextLabel-panel".equals(moduleId)) {
            if (mPanelModule == null) {
                mPanelModule = new TextLabelPanelFragmentModule();
                mPanelModule.setModuleGroup(this);
            }
            return mPanelModule;
        }
        return null;
    }

    public ArrayList<FontViewModel> getFontViewModels() {
        return mFontViewModels;
    }

    /**
     * Adds the current label to the project's text tracks, shown, and to the list, editable, with a
     * view that moves it.
     */
    public void addFont() {
        final FontViewModel model = mCurrentModel;
        DecorationEditor.Decoration decoration = new DecorationEditor.Decoration();
        decoration.type = "type_font";
        decoration.data = model.fontModel;
        decoration.show = true;
        mPanelModule.getEditorSession().getDecorationEditor().addDecoration(decoration);
        model.touchView = new SinglePointTouchView(mPanelModule.getFragment().getContext());
        model.touchView.setEditable(true);
        mFontViewModels.add(model);
        if (mPanelInterface != null) {
            mPanelInterface.fontEditable(model, true);
        }
    }

    public void registerPanelInterface(IPanelInterface panelInterface) {
        mPanelInterface = panelInterface;
    }

    public void unRegisterPanelInterface() {
        mPanelInterface = null;
    }

    public interface IPanelInterface {
        void fontEditable(FontViewModel fontViewModel, boolean editable);

        void removeFont();
    }
}
