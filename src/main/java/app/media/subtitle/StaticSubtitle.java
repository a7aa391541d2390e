/*
 * A subtitle with a single event at time zero: it shows no cues before zero and the fixed cue list
 * from zero on.
 */
package app.media.subtitle;

import java.util.Collections;
import java.util.List;

import text.Cue;
import text.Subtitle;
import util.Assertions;

public final class StaticSubtitle implements Subtitle {
	public final List<Cue> cues;

	public StaticSubtitle(List<Cue> cues) {
		this.cues = cues;
	}

	@Override
	public int nextEventTimeIndex(long timeUs) {
		// Negative times point to event index 0; from zero onward no later event exists, so the
		// result is -1.
		return timeUs < 0 ? 0 : -1;
	}

	@Override
	public List<Cue> getCues(long timeUs) {
		return timeUs >= 0 ? cues : Collections.emptyList();
	}

	@Override
	public long getEventTime(int index) {
		Assertions.checkArgument(index == 0);
		return 0;
	}

	@Override
	public int getEventTimeCount() {
		return 1;
	}

}
