/*
 * Receives either loaded ShowGoodsComment data or a failure code and message.
 */
package app.comment2;

import com.quanoto.modules.comment.detail.model.ShowGoodsComment;

public interface CommentDataObserver
{
    void notifyObserverDataSuccess(ShowGoodsComment showGoodsComment);
    
    void notifyObserverDataFailed(int errorCode, String errorMsg);
}
