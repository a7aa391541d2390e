package com.quanoto.framework.scan.feedback;

/**
 * The scan page as its feedback helper sees it.
 */
public interface PageNameProvider {
    String getPageName();

    void closePage();
}
