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
        // Only the first argument is given; every other one keeps its default.
        super();
        setUseStyle(true);
    }

    public abstract int section();
}
