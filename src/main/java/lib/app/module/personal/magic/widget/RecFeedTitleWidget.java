package lib.app.module.personal.magic.widget;

import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.ultron.vfw.core.ViewEngine;
import com.alibaba.android.ultron.vfw.viewholder.AbsViewHolder;
import com.quanoto.modules.personalcenter.magic.widget.PersonalFeedTitleWidget;
import com.taobao.android.ultron.common.model.IDMComponent;

/**
 * The native view of the page's recommendation title component; the title loads its own text.
 */
public class RecFeedTitleWidget extends AbsViewHolder {

    public RecFeedTitleWidget(ViewEngine engine) {
        super(engine);
    }

    @Override
    public View onCreateView(ViewGroup parent) {
        return new PersonalFeedTitleWidget(parent.getContext());
    }

    @Override
    public void onBindData(IDMComponent component) {
    }
}
