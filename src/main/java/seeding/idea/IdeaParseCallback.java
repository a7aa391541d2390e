package seeding.idea;

import com.quanoto.modules.seeding.idea.model.IdeaData;

/**
 * 种草列表数据构建完的回调
 */
public interface IdeaParseCallback {
    /**
     * 种草列表数据构建完回调
     *
     * @param data    种草列表数据
     * @param jsonStr 种草列表数据原始json
     */
    void onIdeaParsed(IdeaData data, String jsonStr);
}
