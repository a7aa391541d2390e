/*
 * Serializable holder for start-up values: an integer version for the author introduction, a
 * nested FeedShowTypeBean and a download link string for a font repository. It only stores and
 * returns them. Until set, feedShowType and the link are null and the version is 0.
 */
package com.quanoto.modules.seeding.init;

import java.io.Serializable;

public class SeedingInit implements Serializable {

    private static final long serialVersionUID = -6297582917523345350L;
    private int authorIntroductionVersion;
    private FeedShowTypeBean feedShowType;
    private String fontRepositoryDownloadLink;

    public int getAuthorIntroductionVersion() {
        return authorIntroductionVersion;
    }

    public FeedShowTypeBean getFeedShowType() {
        return feedShowType;
    }

    public String getFontRepositoryDownloadLink() {
        return fontRepositoryDownloadLink;
    }

    public void setAuthorIntroductionVersion(final int authorIntroductionVersion) {
        this.authorIntroductionVersion = authorIntroductionVersion;
    }

    public void setFeedShowType(final FeedShowTypeBean feedShowType) {
        this.feedShowType = feedShowType;
    }

    public void setFontRepositoryDownloadLink(final String fontRepositoryDownloadLink) {
        this.fontRepositoryDownloadLink = fontRepositoryDownloadLink;
    }
}
