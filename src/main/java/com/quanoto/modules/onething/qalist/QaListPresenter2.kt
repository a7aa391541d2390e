package com.quanoto.modules.onething.qalist

/**
 * The Q&A list screen's presenter. The screen only keeps it: each page (QaListPage) loads its own
 * rows when it is given its page info.
 */
class QaListPresenter2
