package com.quanoto.modules.comment.order.model;

import java.io.Serializable;

/**
 * The lottery offered after a comment is posted: the comment it is for and the button text.
 */
public class RewardModel implements Serializable {
    private static final long serialVersionUID = 1L;

    /** The posted comment; no lottery is offered without it. */
    public String commentId;
    public String btnText;
    /** The lottery pop-up's title and picture (CommentLotteryDialogView). */
    public String title;
    public String upImgUrl;
}
