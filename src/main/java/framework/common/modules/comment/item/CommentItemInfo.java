package framework.common.modules.comment.item;

/**
 * How one structured-comment input box is drawn: its title, hint and content text with their
 * colours ("#RRGGBB") and fonts ("family,size"), its length limit and the tag id it belongs to.
 */
public class CommentItemInfo {
    public String title;
    public String titleColor;
    public String titleFont;
    public String hint;
    public String hintColor;
    public String hintFont;
    public String contentColor;
    public String contentFont;
    public int maxLength;
    public String index;
}
