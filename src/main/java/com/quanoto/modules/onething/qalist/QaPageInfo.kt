package com.quanoto.modules.onething.qalist

/**
 * One page of the Q&A list screen: type 1 lists the questions waiting for the user's answer, type 2
 * the answers the user received, type 0 says there is nothing; count is the page's unread count.
 */
class QaPageInfo {
    var type: Int = 0
    var count: Int = 0
}
