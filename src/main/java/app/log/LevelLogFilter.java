/*
 * Drops messages below a level threshold: isLoggable returns true, which KLog treats as "drop",
 * when the level is under maxLevel.
 */
package app.log;

public class LevelLogFilter implements LogFilter {
    public final int maxLevel;

    public LevelLogFilter(int maxLevel) {
        this.maxLevel = maxLevel;
    }

    @Override
    public boolean isLoggable(int level, String prefix, String tag) {
        return level < this.maxLevel;
    }
}
