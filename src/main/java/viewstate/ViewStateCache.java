package viewstate;

/**
 * View states of the goods detail page kept across re-binds of its dx data: the sub title's fold
 * state and line count, the effect block's unfold state, and whether carousel videos may autoplay.
 */
public final class ViewStateCache {
    public int subTitleFold;
    public int subTitleMaxLines;
    public int effectUnfold;

    public boolean disableVideoAutoPlay;


    public final void updateSubTitle(int subTitleFold, int subTitleMaxLines) {
        this.subTitleFold = subTitleFold;
        this.subTitleMaxLines = subTitleMaxLines;
    }

    /**
     * Clears the fold states; disableVideoAutoPlay keeps its value.
     */
    public final void reset() {
        this.subTitleFold = 0;
        this.subTitleMaxLines = 0;
        this.effectUnfold = 0;
    }
}
