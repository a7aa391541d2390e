package shared.app.biz.footprint.edit;

/** Hears the footprint selection: the selected count and the rows whose checks changed. */
public interface FootprintEditCallback {
    void onNotifyCheckedSizeChanged(int checkedSize);

    void onNotifyDataChanged(int position);

    void onNotifyDataRangeChanged(int position, int count);
}
