package base.core.modules.brick.exposure;

import com.quanoto.modules.brick.label.model.LabelDataModel;
import com.quanoto.modules.statistics.track.ExposureItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The exposure items of a label card: one item a label, in the card's zone and position, pointing
 * at the label's landing page.
 */
public class LabelExposureHelper {
    public static final LabelExposureHelper instance = new LabelExposureHelper();

    public List<ExposureItem> buildExposureItems(List<LabelDataModel> labels, String zone, String position, String scm) {
        List<ExposureItem> items = new ArrayList<>();
        for (LabelDataModel label : labels) {
            if (label == null) {
                continue;
            }
            ExposureItem item = new ExposureItem();
            item.actionType = "exposure";
            item.Zone = zone;
            item.position = position;
            item.nextId = String.valueOf(label.getLabelId());
            item.nextUrl = label.getLandPageUrl();
            // A label's own scm wins over the card's.
            item.scm = label.getScmInfo() != null ? label.getScmInfo() : scm;
            items.add(item);
        }
        return items;
    }
}
