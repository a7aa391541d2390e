/*
 * Builds the comment list shown for one goods item and publishes it through LiveData. loadPage
 * turns the shared commentBO into request parameters for CommentDataManager. Responses come back
 * through the CommentDataObserver callbacks. On success, an Rx chain filters the response
 * (filterComment), copies it into commentBO (updateCommentBO) and either rebuilds or extends the
 * item list (handleComments), then posts commentBO. On page 1 the list is rebuilt in a fixed
 * order: comments, try-activity report and community, MeiXue view, then banner. Each later
 * insertion index therefore counts the items inserted before it. onCleared unregisters from
 * CommentDataManager and disposes the running subscription.
 */
package com.quanoto.modules.comment.detail.vm;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.quanoto.modules.comment.detail.exception.CommentException;
import com.quanoto.modules.comment.detail.model.CommentCommunityModel;
import com.quanoto.modules.comment.detail.model.CommentGoods;
import com.quanoto.modules.comment.detail.model.CommentPage;
import com.quanoto.modules.comment.detail.model.CommentReqParams;
import com.quanoto.modules.comment.detail.model.CommentTryActivityReportView;
import com.quanoto.modules.comment.detail.model.MeiXueView;
import com.quanoto.modules.comment.detail.model.ShowGoodsComment;
import com.quanoto.meta.usercomment.GoodsComment;
import com.quanoto.modules.statistics.BaseDotBuilder;
import com.taobao.codetrack.sdk.util.ReportUtil;

import com.bradelor.indicator.HomeBannerPrefetcher;
import com.quanoto.modules.comment.detail.CommentDataManager;
import app.comment2.CommentDataObserver;
import com.quanoto.modules.comment.detail.model.CommentListItem;
import com.quanoto.modules.comment.detail.model.CommentExtendItem;
import shared.lib.core.comment.data.result.CommentResult;
import app.util.DensityUtils;
import app.log2.ErrorReporter;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public final class CommentListVM extends ViewModel implements CommentDataObserver {
    /**
     * Carries either a success wrapping the same commentBO instance every time, with errorCode 0
     * or a negative filter code, or an error wrapping CommentException.
     */
    public final MutableLiveData<CommentResult<CommentBO>> commentLiveData;

    /**
     * Holds only the latest subscription; each success callback overwrites it, and onCleared
     * disposes whatever is stored.
     */
    public Disposable disposable;

    /**
     * Single mutable state reused for every page: requests read from it, and every pipeline stage
     * mutates it in place.
     */
    public CommentBO commentBO;

    /**
     * Replaced by a new object on each buildRequestParams call.
     */
    public CommentReqParams reqParams;

    static {
        ReportUtil.addClassCallTime(275203411);
        ReportUtil.addClassCallTime(965754280);
    }

    public static final class CommentBO {
        /**
         * 0 after a processed page; otherwise the -1 or -2 returned by checkPageValid.
         */
        public int errorCode = 0;
        public int pageNo;
        /**
         * Selects where the extra items go (insertTagItems, insertMeiXueView) and which id
         * targetId is sent as; null matches none of the numbered cases.
         */
        public Integer sourceType = 0;
        public boolean sortByTime;
        public String tagName = "\u5168\u90e8";
        public String goodsId;
        public String targetId;
        public boolean needRefresh;
        public String referJson;
        /**
         * Only with 100 are the page-1 target id sent and the comment banner inserted.
         */
        public int tagType = 100;
        public boolean showOnly;
        public int sortType;
        public boolean dataLoaded = true;
        /**
         * -1 means no CommentExtendItem is in items; otherwise it is that item's index at the time
         * it was added.
         */
        public int autoCommentPos = -1;
        public ShowGoodsComment showGoodsComment;
        /**
         * Comments held back behind the CommentExtendItem until removeComment moves them into
         * items.
         */
        public List<CommentListItem> pendingItems = new ArrayList<>();
        /**
         * Ordered list handed to the view: comments mixed with the inserted extra items.
         */
        public List<CommentListItem> items = new ArrayList<>();

        static {
            ReportUtil.addClassCallTime(1587862715);
        }
    }

    /**
     * Does nothing without a MeiXueView. With sourceType 3 the view goes first; otherwise it goes
     * at its locationNum when that is below the item count, else at the end. Throws
     * NullPointerException when showGoodsComment is null.
     */
    public final CommentBO insertMeiXueView(CommentBO bo) {
        ShowGoodsComment goodsComment = bo.showGoodsComment;
        if (null == goodsComment) {
            Intrinsics.throwNpe();
            throw null;
        }
        if (goodsComment.getMeiXueView() != null) {
            Integer num = bo.sourceType;
            if ((num == null || num.intValue() != 3)) {
                ShowGoodsComment goodsComment2 = bo.showGoodsComment;
                if (null == goodsComment2) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                MeiXueView meiXueView = goodsComment2.getMeiXueView();
                Intrinsics.checkExpressionValueIsNotNull(meiXueView, "commentBO.mShowGoodsComment!!.meiXueView");
                // The bound is the size of this view model's commentBO list, which is the same
                // list as bo.items when called from the pipeline. Example: locationNum 3 with 10
                // items inserts at index 3 and shifts the old item 3 to 4; locationNum 12 appends.
                if (meiXueView.getLocationNum() < commentBO.items.size()) {
                    List<CommentListItem> list = bo.items;
                    ShowGoodsComment goodsComment3 = bo.showGoodsComment;
                    if (null == goodsComment3) {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                    MeiXueView meiXueView2 = goodsComment3.getMeiXueView();
                    Intrinsics.checkExpressionValueIsNotNull(meiXueView2, "commentBO.mShowGoodsComment!!.meiXueView");
                    int locationNum = meiXueView2.getLocationNum();
                    ShowGoodsComment goodsComment4 = bo.showGoodsComment;
                    if (null == goodsComment4) {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                    MeiXueView meiXueView3 = goodsComment4.getMeiXueView();
                    Intrinsics.checkExpressionValueIsNotNull(meiXueView3, "commentBO.mShowGoodsComment!!.meiXueView");
                    list.add(locationNum, meiXueView3);
                } else {
                    List<CommentListItem> list2 = bo.items;
                    ShowGoodsComment goodsComment5 = bo.showGoodsComment;
                    if (null == goodsComment5) {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                    MeiXueView meiXueView4 = goodsComment5.getMeiXueView();
                    Intrinsics.checkExpressionValueIsNotNull(meiXueView4, "commentBO.mShowGoodsComment!!.meiXueView");
                    list2.add(meiXueView4);
                }
            } else {
                List<CommentListItem> list3 = bo.items;
                ShowGoodsComment goodsComment6 = bo.showGoodsComment;
                if (null == goodsComment6) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                MeiXueView meiXueView5 = goodsComment6.getMeiXueView();
                Intrinsics.checkExpressionValueIsNotNull(meiXueView5, "commentBO.mShowGoodsComment!!.meiXueView");
                list3.add(0, meiXueView5);
            }
        }
        return bo;
    }

    public final CommentBO insertCommentBanner(CommentBO bo) {
        // Only the tag-type-100 list on its first page gets a banner, and only when one is present
        // and there is at least one item.
        if (bo.tagType == 100) {
            ShowGoodsComment goodsComment = bo.showGoodsComment;
            if (null == goodsComment) {
                Intrinsics.throwNpe();
                throw null;
            }
            if (goodsComment.commentBanner != null && bo.items.size() > 0) {
                if (bo.pageNo > 1) {
                    return bo;
                }
                ShowGoodsComment goodsComment2 = bo.showGoodsComment;
                if (null == goodsComment2) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                int locationNum = goodsComment2.commentBanner.locationNum;
                boolean z = false;
                // locationNum must lie in 0..30 inclusive; outside that range no banner is
                // inserted at all.
                if (locationNum >= 0) {
                    ShowGoodsComment goodsComment3 = bo.showGoodsComment;
                    if (null == goodsComment3) {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                    if (goodsComment3.commentBanner.locationNum <= 30) {
                        z = true;
                    }
                }
                if (z) {
                    int size = bo.items.size();
                    ShowGoodsComment goodsComment4 = bo.showGoodsComment;
                    if (null == goodsComment4) {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                    // Example: locationNum 2 with 5 items goes to the commentType check;
                    // locationNum 8 with 5 items falls to the else branch and appends at index 5.
                    if (size > goodsComment4.commentBanner.locationNum) {
                        List<CommentListItem> list = bo.items;
                        ShowGoodsComment goodsComment5 = bo.showGoodsComment;
                        if (null == goodsComment5) {
                            Intrinsics.throwNpe();
                            throw null;
                        }
                        // When the item already at locationNum has commentType 1, the banner goes
                        // just after it. Example: locationNum 2 with items[2] of type 1 inserts at
                        // 3; any other type inserts at 2 and pushes items[2] down.
                        if (list.get(goodsComment5.commentBanner.locationNum).getCommentType() == 1) {
                            List<CommentListItem> list2 = bo.items;
                            ShowGoodsComment goodsComment6 = bo.showGoodsComment;
                            if (null == goodsComment6) {
                                Intrinsics.throwNpe();
                                throw null;
                            }
                            ShowGoodsComment.CommentBannerView commentBannerView = goodsComment6.commentBanner;
                            int i2 = commentBannerView.locationNum + 1;
                            if (null == goodsComment6) {
                                Intrinsics.throwNpe();
                                throw null;
                            }
                            Intrinsics.checkExpressionValueIsNotNull(commentBannerView, "commentBO.mShowGoodsComment!!.commentBanner");
                            list2.add(i2, commentBannerView);
                        } else {
                            List<CommentListItem> list3 = bo.items;
                            ShowGoodsComment goodsComment7 = bo.showGoodsComment;
                            if (null == goodsComment7) {
                                Intrinsics.throwNpe();
                                throw null;
                            }
                            ShowGoodsComment.CommentBannerView commentBannerView2 = goodsComment7.commentBanner;
                            int i3 = commentBannerView2.locationNum;
                            if (null == goodsComment7) {
                                Intrinsics.throwNpe();
                                throw null;
                            }
                            Intrinsics.checkExpressionValueIsNotNull(commentBannerView2, "commentBO.mShowGoodsComment!!.commentBanner");
                            list3.add(i3, commentBannerView2);
                        }
                    } else {
                        List<CommentListItem> list4 = bo.items;
                        int size2 = list4.size();
                        ShowGoodsComment goodsComment8 = bo.showGoodsComment;
                        if (null == goodsComment8) {
                            Intrinsics.throwNpe();
                            throw null;
                        }
                        ShowGoodsComment.CommentBannerView commentBannerView3 = goodsComment8.commentBanner;
                        Intrinsics.checkExpressionValueIsNotNull(commentBannerView3, "commentBO.mShowGoodsComment!!.commentBanner");
                        list4.add(size2, commentBannerView3);
                    }
                }
            }
        }
        return bo;
    }

    /**
     * Inserts the report view at tagIndex and then the community at communityIndex. The second
     * index applies to the list after the first insertion. Example with items [A,B] and indices
     * (1,1): [A,R,B] becomes [A,C,R,B]. List.add throws IndexOutOfBoundsException when an index
     * exceeds the current size, for example tagIndex 1 on an empty list.
     */
    public final CommentBO insertTryActivityAndCommunity(CommentBO bo, int tagIndex, int communityIndex) {
        ShowGoodsComment goodsComment = bo.showGoodsComment;
        if (null == goodsComment) {
            Intrinsics.throwNpe();
            throw null;
        }
        if (goodsComment.getTryActivityReportView() != null) {
            List<CommentListItem> list = bo.items;
            ShowGoodsComment goodsComment2 = bo.showGoodsComment;
            if (null == goodsComment2) {
                Intrinsics.throwNpe();
                throw null;
            }
            CommentTryActivityReportView tryActivityReportView = goodsComment2.getTryActivityReportView();
            Intrinsics.checkExpressionValueIsNotNull(tryActivityReportView, "commentBO.mShowGoodsComm\u2026t!!.tryActivityReportView");
            list.add(tagIndex, tryActivityReportView);
        }
        ShowGoodsComment goodsComment3 = bo.showGoodsComment;
        if (null == goodsComment3) {
            Intrinsics.throwNpe();
            throw null;
        }
        if (goodsComment3.getCommunity() != null) {
            List<CommentListItem> list2 = bo.items;
            ShowGoodsComment goodsComment4 = bo.showGoodsComment;
            if (null == goodsComment4) {
                Intrinsics.throwNpe();
                throw null;
            }
            CommentCommunityModel community = goodsComment4.getCommunity();
            Intrinsics.checkExpressionValueIsNotNull(community, "commentBO.mShowGoodsComment!!.community");
            list2.add(communityIndex, community);
        }
        return bo;
    }

    /**
     * Replaces reqParams with a new object filled from commentBO and returns it. The finished flag
     * is copied from the last loaded page when one exists.
     */
    public final CommentReqParams buildRequestParams(int pageNo, CommentBO commentBO) {
        CommentReqParams commentReqParams = new CommentReqParams();
        this.reqParams = commentReqParams;
        commentReqParams.setGoodsId(commentBO.goodsId);
        this.reqParams.setPageNo(pageNo);
        this.reqParams.setTagType(commentBO.tagType);
        this.reqParams.setTagName(commentBO.tagName);
        this.reqParams.setIsShowOnly(commentBO.showOnly);
        this.reqParams.setReferJsonString(commentBO.referJson);
        // Only on page 1 of the tag-type-100 list is targetId sent. sourceType 1 sends it as
        // comment id, 2 as report id and 4 as community article id; other values send none.
        // Example: pageNo 1, sourceType 2 calls setReportId(targetId); pageNo 2 sends no target
        // id.
        if (pageNo == 1 && commentBO.tagType == 100) {
            Integer sourceType = commentBO.sourceType;
            if (sourceType == null || sourceType.intValue() != 1) {
                if (sourceType == null || sourceType.intValue() != 2) {
                    if (sourceType != null && sourceType.intValue() == 4) {
                        this.reqParams.setCommunityArticleId(commentBO.targetId);
                    }
                } else {
                    this.reqParams.setReportId(commentBO.targetId);
                }
            } else {
                this.reqParams.setCommentId(commentBO.targetId);
            }
        }
        ShowGoodsComment goodsComment = commentBO.showGoodsComment;
        if (null != goodsComment) {
            if (null == goodsComment) {
                Intrinsics.throwNpe();
                throw null;
            }
            if (goodsComment.getCommentPage() != null) {
                CommentReqParams commentReqParams5 = this.reqParams;
                ShowGoodsComment goodsComment2 = commentBO.showGoodsComment;
                if (null == goodsComment2) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                CommentPage commentPage = goodsComment2.getCommentPage();
                Intrinsics.checkExpressionValueIsNotNull(commentPage, "commentBO.mShowGoodsComment!!.commentPage");
                commentReqParams5.setIsFinish(commentPage.getIsFinished());
            }
        }
        this.reqParams.sortType = commentBO.sortType;
        return this.reqParams;
    }

    /**
     * Returns the items of the last posted value, or null when nothing has been posted or the
     * posted result carries no data.
     */
    public final List<CommentListItem> getCommentItems() {
        CommentResult<CommentBO> value = this.commentLiveData.getValue();
        if (value != null) {
            CommentBO commentBO = value.data;
            if (commentBO != null) {
                return commentBO.items;
            }
        }
        return null;
    }

    /**
     * Builds parameters from the current commentBO, which also replaces reqParams, and passes them
     * to CommentDataManager.
     */
    public final void loadPage(int targetPage) {
        CommentDataManager.requestCommentList(buildRequestParams(targetPage, this.commentBO));
    }

    // 0: accept; -1: no comment page; -2: other goods or page already shown
    public final int checkPageValid(ShowGoodsComment showGoodsComment) {
        // The goods id is compared as text: commentBO.goodsId must equal the decimal string of the
        // response's goods id, so a null goodsId or null goods yields -2.
        if (showGoodsComment.getCommentPage() == null) {
            return -1;
        }
        if (showGoodsComment.getGoods() != null) {
            String str = this.commentBO.goodsId;
            CommentGoods goods = showGoodsComment.getGoods();
            Intrinsics.checkExpressionValueIsNotNull(goods, "showGoodsComment.goods");
            if (Intrinsics.areEqual(str, "" + String.valueOf(goods.getGoodsId()))) {
                int pageNo = this.commentBO.pageNo;
                CommentPage commentPage = showGoodsComment.getCommentPage();
                Intrinsics.checkExpressionValueIsNotNull(commentPage, "showGoodsComment.commentPage");
                // A response for the page already stored is accepted only while needRefresh is
                // set. Example: stored page 2, response page 2 without refresh gives -2; response
                // page 3 gives 0.
                if (pageNo != commentPage.getPageNo() || this.commentBO.needRefresh) {
                    return 0;
                }
            }
        }
        return -2;
    }

    /**
     * pageNo has already been set from the response by updateCommentBO, so page 1 replaces the
     * list and any other page extends it.
     */
    public final CommentBO handleComments(CommentBO bo) {
        if (1 == bo.pageNo) {
            rebuildCommentList(bo);
        } else {
            appendComments(bo, bo.showGoodsComment);
        }
        return bo;
    }

    /**
     * sourceType 1 uses indices (1,1) and 2 uses (0,1); every other value, including null, uses
     * (0,0).
     */
    public final CommentBO insertTagItems(CommentBO bo) {
        Integer num = bo.sourceType;
        boolean z = true;
        if (num == null || num.intValue() != 1) {
            z = false;
        }
        if (z) {
            insertTryActivityAndCommunity(bo, 1, 1);
        } else {
            Integer num2 = bo.sourceType;
            if ((num2 == null || num2.intValue() != 2 ? 0 : 1) != 0) {
                insertTryActivityAndCommunity(bo, 0, 1);
            } else {
                Integer num3 = bo.sourceType;
                if ((num3 == null || num3.intValue() != 4 ? 0 : 1) != 0) {
                    insertTryActivityAndCommunity(bo, 0, 0);
                } else {
                    Integer num4 = bo.sourceType;
                    if ((num4 == null || num4.intValue() != 0 ? 0 : 1) != 0) {
                        insertTryActivityAndCommunity(bo, 0, 0);
                    } else {
                        Integer num5 = bo.sourceType;
                        if ((num5 == null || num5.intValue() != 3 ? 0 : 1) != 0) {
                            insertTryActivityAndCommunity(bo, 0, 0);
                        } else {
                            insertTryActivityAndCommunity(bo, 0, 0);
                        }
                    }
                }
            }
        }
        return bo;
    }

    /**
     * Clears items, pending comments and the extend position, then rebuilds in a fixed order so
     * that banner and MeiXue positions count the extra items placed earlier. It ends by sending a
     * productCommentPage dot whose isMei is 1 when a MeiXueView exists, else 0. Throws
     * NullPointerException when showGoodsComment is null.
     */
    public final CommentBO rebuildCommentList(CommentBO bo) {
        bo.items.clear();
        bo.pendingItems.clear();
        bo.autoCommentPos = -1;
        ShowGoodsComment goodsComment = bo.showGoodsComment;
        if (null == goodsComment) {
            Intrinsics.throwNpe();
            throw null;
        } else if (goodsComment.getGoods() != null) {
            ShowGoodsComment goodsComment2 = bo.showGoodsComment;
            if (null == goodsComment2) {
                Intrinsics.throwNpe();
                throw null;
            }
            CommentGoods goods = goodsComment2.getGoods();
            Intrinsics.checkExpressionValueIsNotNull(goods, "newCommentBO.mShowGoodsComment!!.goods");
            // Prefetches the goods image at 35dp square; this is the only step the goods-less
            // branch below lacks.
            HomeBannerPrefetcher.INSTANCE.prefetchImage(goods.getImageUrl(), DensityUtils.dpToPx(35), DensityUtils.dpToPx(35));
            appendComments(bo, bo.showGoodsComment);
            insertTagItems(bo);
            insertMeiXueView(bo);
            insertCommentBanner(bo);
            BaseDotBuilder baseDotBuilder = new BaseDotBuilder();
            Map<String, String> commAttributeMap = baseDotBuilder.commAttributeMap;
            Intrinsics.checkExpressionValueIsNotNull(commAttributeMap, "baseDotBuilder.commAttributeMap");
            ShowGoodsComment goodsComment3 = bo.showGoodsComment;
            if (null != goodsComment3) {
                commAttributeMap.put("isMei", String.valueOf(null == goodsComment3.getMeiXueView() ? 0 : 1));
                baseDotBuilder.propertyDot("productCommentPage", null);
                return bo;
            }
            Intrinsics.throwNpe();
            throw null;
        } else {
            appendComments(bo, bo.showGoodsComment);
            insertTagItems(bo);
            insertMeiXueView(bo);
            insertCommentBanner(bo);
            BaseDotBuilder baseDotBuilder2 = new BaseDotBuilder();
            Map<String, String> commAttributeMap2 = baseDotBuilder2.commAttributeMap;
            Intrinsics.checkExpressionValueIsNotNull(commAttributeMap2, "baseDotBuilder.commAttributeMap");
            ShowGoodsComment goodsComment4 = bo.showGoodsComment;
            if (null != goodsComment4) {
                commAttributeMap2.put("isMei", String.valueOf(null == goodsComment4.getMeiXueView() ? 0 : 1));
                baseDotBuilder2.propertyDot("productCommentPage", null);
                return bo;
            }
            Intrinsics.throwNpe();
            throw null;
        }
    }

    /**
     * Does nothing when the response, its page or its result list is null or empty. Otherwise it
     * records sortByTime and adds the page's comments to items. When the reported auto-comment
     * position is inside the list, no extend item exists yet, and it is not position 0 on page 1,
     * only the comments before it are shown.
     */
    public final void appendComments(CommentBO bo, ShowGoodsComment showGoodsComment) {
        if (showGoodsComment != null) {
            List<GoodsComment> list = null;
            CommentPage commentPage = showGoodsComment.getCommentPage();
            if (commentPage != null) {
                list = commentPage.getResult();
            }
            if (!(list == null || list.isEmpty())) {
                bo.sortByTime = showGoodsComment.isShowSortByTime();
                int autoCommentPos = showGoodsComment.getAutoCommentPos();
                boolean z = false;
                // Example: 10 comments with position 3 and no extend item give items
                // [c0,c1,c2,Extend], autoCommentPos 3, and pendingItems [c3..c9]. Position 0 on
                // page 1, or an extend item already in place, appends all 10.
                if (autoCommentPos >= 0 && autoCommentPos < list.size()) {
                    if (autoCommentPos == 0) {
                        CommentPage commentPage2 = showGoodsComment.getCommentPage();
                        Intrinsics.checkExpressionValueIsNotNull(commentPage2, "showGoodsComment.commentPage");
                        if (commentPage2.getPageNo() == 1) {
                            z = true;
                        }
                    }
                    // comments after the auto-comment position are held back until the extend item is removed
                    if (!z && bo.autoCommentPos == -1) {
                        bo.items.addAll(list.subList(0, autoCommentPos));
                        bo.items.add(new CommentExtendItem(showGoodsComment.getAutoCommentPosText()));
                        bo.autoCommentPos = bo.items.size() - 1;
                        // Logs each insertion of an extend item through ErrorReporter under the
                        // auto_comment key.
                        ErrorReporter.reportError("auto_comment", "add extend pos");
                        bo.pendingItems.addAll(list.subList(autoCommentPos, list.size()));
                        return;
                    }
                }
                bo.items.addAll(list);
            }
        }
    }

    /**
     * Removes the item by equals, appends every held-back comment to the end of items and empties
     * pendingItems. autoCommentPos is left unchanged, so later pages are still appended in full.
     * No new value is posted to commentLiveData.
     */
    public final void removeComment(CommentExtendItem extendCommentItem) {
        this.commentBO.items.remove(extendCommentItem);
        if (!this.commentBO.pendingItems.isEmpty()) {
            this.commentBO.items.addAll(this.commentBO.pendingItems);
            this.commentBO.pendingItems.clear();
        }
    }

    /**
     * Stores the response on the shared state, clears needRefresh and takes pageNo from the
     * response page. It relies on checkPageValid having already rejected a null page with -1.
     */
    public final CommentBO updateCommentBO(ShowGoodsComment showGoodsComment) {
        CommentBO commentBO = this.commentBO;
        commentBO.showGoodsComment = showGoodsComment;
        if (commentBO.needRefresh) {
            commentBO.needRefresh = false;
        }
        CommentPage commentPage = showGoodsComment.getCommentPage();
        Intrinsics.checkExpressionValueIsNotNull(commentPage, "showGoodsComment.commentPage");
        commentBO.pageNo = commentPage.getPageNo();
        return this.commentBO;
    }

    public final boolean filterComment(ShowGoodsComment showGoodsComment) {
        int checkPageValid = checkPageValid(showGoodsComment);
        // A rejected response still posts commentBO as a success, with its items unchanged and
        // errorCode set to the negative code, and stops the Rx chain.
        if (checkPageValid != 0) {
            CommentBO commentBO = this.commentBO;
            commentBO.errorCode = checkPageValid;
            this.commentLiveData.setValue(CommentResult.companion.success(commentBO));
            return false;
        }
        return true;
    }

    public CommentListVM() {
        this.commentLiveData = new MutableLiveData<>();
        this.commentBO = new CommentBO();
        this.reqParams = new CommentReqParams();
    }

    @Override
    public void notifyObserverDataSuccess(ShowGoodsComment showGoodsComment) {
        CommentBO commentBO = this.commentBO;
        commentBO.dataLoaded = true;
        commentBO.errorCode = 0;
        this.disposable = Observable.just(showGoodsComment).filter(new Predicate<ShowGoodsComment>() {
            @Override
            public final boolean test(ShowGoodsComment it) {
                return filterComment(it);
            }
        }).map(new Function<ShowGoodsComment, CommentBO>() {
            @Override
            public final CommentBO apply(ShowGoodsComment it) {
                return updateCommentBO(it);
            }
        }).map(new Function<CommentBO, CommentBO>() {
            @Override
            public final CommentBO apply(CommentBO commentBO) {
                handleComments(commentBO);
                return commentBO;
            }
        }).subscribe(new Consumer<CommentBO>() {
            @Override
            public final void accept(CommentBO commentBO) {
                MutableLiveData livData = CommentListVM.this.commentLiveData;
                CommentResult.Companion companion = CommentResult.companion;
                Intrinsics.checkExpressionValueIsNotNull(commentBO, "commentBO");
                livData.setValue(companion.success(commentBO));
            }
        }, EmptyErrorConsumer.INSTANCE);
    }

    @Override
    public void onCleared() {
        super.onCleared();
        CommentDataManager.removeObserver(this);
        Disposable disposable = this.disposable;
        if (disposable != null) {
            disposable.dispose();
        }
    }

    @Override
    public void notifyObserverDataFailed(int errCode, String message) {
        this.commentBO.dataLoaded = true;
        this.commentLiveData.setValue(CommentResult.companion.error(new CommentException(errCode, message)));
    }
}
