/*
 * Holds a tips text, its jump URL and a PublishVideoBubble as public fields.
 */
package com.quanoto.modules.seeding.video.model;

import java.io.Serializable;

public class PublishVideoModel implements Serializable {

    public String tipsText;
    public String tipsJumpUrl;

    public PublishVideoBubble bubble;

}
