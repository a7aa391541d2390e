package section;

import app.ui.corner.CornerStyle;
import app.ui.corner.ListItem;

public abstract class TimedSection extends CornerStyle implements ListItem {
    public long time;

    {
        // Creation time from nanoTime; only differences between such values mean anything, not
        // wall-clock time.
        this.time = System.nanoTime();
    }

    public TimedSection() {
        // Only the first argument is given; the 262142 mask leaves every other one at its default.
        super(true, false, false, false, false, false, 0, 0, null, 0, 0, 0, 0, 0, 0, 0, 0, false, 262142, null);
    }

    public abstract int section();
}
