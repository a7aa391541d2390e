/*
 * Article manager whose idea parser, built by IdeaItemBuilder, stores the parsed IdeaData and
 * copies openid and nickName from its user info into inherited fields. The parse callback
 * onIdeaParsed does nothing.
 */
package garsaza;

import com.quanoto.modules.net.JsonResponseParser;
import com.quanoto.modules.seeding.idea.SeedingArticleManager;
import com.quanoto.modules.seeding.idea.model.IdeaData;

import seeding.idea.IdeaItemBuilder;
import seeding.idea.IdeaParseCallback;

public class IdeaPresenter extends SeedingArticleManager implements IdeaParseCallback {
    @Override
    public void onIdeaParsed(IdeaData ideaData, String pageType) {

    }

    @Override
    public JsonResponseParser<IdeaData> createIdeaParser(int articleId) {
        return IdeaItemBuilder.createIdeaParser(ideaData -> applyIdeaData(ideaData), articleId, this);
    }

    private void applyIdeaData(IdeaData ideaData) {
        this.ideaData = ideaData;
        // ideaData is always replaced, while openid and nickName keep their earlier values when
        // the data or its user info is null.
        if (ideaData != null && ideaData.getUserInfo() != null) {
            openid = ideaData.getUserInfo().getOpenid();
            nickName = ideaData.getUserInfo().getNickName();
        }
    }
}
