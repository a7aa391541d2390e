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
}
