// Stand-in for the tag model of the bradelor UI kit's TagTextView (package tags): one tag drawn
// before (position 0) or after (position 1) the text, and the range it takes in the text.
package tags;

public class Tag2 {

    public static final int POSITION_HEAD = 0;
    public static final int POSITION_TAIL = 1;

    public String text = "";
    public float textSize = 10;
    public int textColor = 0xFFFFFFFF;
    public int backgroundRes;
    public int position = POSITION_HEAD;
    public int start;
    public int end;

    public Tag2() {
    }

    public Tag2(String text, int position) {
        this.text = text == null ? "" : text;
        this.position = position;
    }

    /** Image tag: drawn from imageResId instead of the text. */
    public boolean imageTag;
    public int imageResId;

    public Tag2(String text) {
        this(text, POSITION_HEAD);
    }

    public Tag2 setTextSize(float textSize) {
        this.textSize = textSize;
        return this;
    }

    public Tag2 setSize(float size) {
        return setTextSize(size);
    }

    public Tag2 setTextColor(int textColor) {
        this.textColor = textColor;
        return this;
    }

    public Tag2 setBackgroundResource(int backgroundRes) {
        this.backgroundRes = backgroundRes;
        return this;
    }

    public Tag2 setBackgroundRes(int backgroundRes) {
        return setBackgroundResource(backgroundRes);
    }

    public Tag2 asImageTag() {
        this.imageTag = true;
        return this;
    }

    public Tag2 setImageResId(int imageResId) {
        this.imageResId = imageResId;
        return this;
    }

    public Tag2 build() {
        return this;
    }
}
