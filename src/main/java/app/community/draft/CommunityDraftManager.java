package app.community.draft;

import com.quanoto.modules.seeding.drafts.CommunityArticleDraft;

import lib.db.model.BaseDbModel;

/**
 * The community's draft store as the write pages' Weex module reaches it: drafts are rows of
 * {@link CommunityArticleDraft} in the app's model store.
 */
public class CommunityDraftManager {

    /** Told, on the main thread, the inserted draft with its row id, or null when it was not stored. */
    public interface InsertCallback extends BaseDbModel.InsertCallback {
    }

    /** Writes a stored draft over its row; a draft never stored (no row id) or null changes nothing. */
    public static int update(CommunityArticleDraft draft) {
        return CommunityArticleDraft.update(draft);
    }

    /** Stores the draft as a new row off the main thread; null is not stored and callback gets null. */
    public static void insertAsync(CommunityArticleDraft draft, InsertCallback callback) {
        CommunityArticleDraft.insertAsync(draft, callback);
    }
}
