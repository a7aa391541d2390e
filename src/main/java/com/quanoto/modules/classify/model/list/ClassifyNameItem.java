/*
 * Serializable category name entry with a title, id and type, whose equals and hashCode let
 * instances be compared by content. It does not extend ClassifyListBaseItem, so its type field is
 * separate from the list type codes.
 */
package com.quanoto.modules.classify.model.list;

import app.util.StringHelper;

import java.io.Serializable;

/**
 * 分类名称item
 *
 */
public class ClassifyNameItem implements Serializable {

private static final long serialVersionUID = -3551999845371215491L;

/**
 * 分类名称
 */
private String title;

/**
 * 分类ID
 */
private long categoryId;

/**
 * 分类类型　1：热门分类 　2：普通 3：唯品会
 */
private int type;

@Override
public boolean equals(Object object) {
        if (this == object) {
        return true;
        } else if (object instanceof ClassifyNameItem) {
        ClassifyNameItem item = (ClassifyNameItem) object;
        // Equal only when type and id match and the other's title passes StringHelper.isNotEmpty
        // and equals this title, so an item whose title fails that check equals only itself.
        return item.type == type && item.categoryId == categoryId && StringHelper.isNotEmpty(item.title) && item.title.equals(title);
        }
        return false;
        }

@Override
public int hashCode() {
        int result = 17;
        // Each step makes result 32 * result + part. The id is folded to 32 bits as Long.hashCode
        // does. Example: id 5, type 2, title skipped gives 32*17+5 = 549, then 32*549+2 = 17570.
        result = result + (31 * result + (int) (categoryId ^ (categoryId >>> 32)));
        result = result + (31 * result + type);
        // The title counts only when it passes StringHelper.isNotEmpty. Items equal under equals
        // share type, id and a passing, equal title, so their hashes agree.
        if (StringHelper.isNotEmpty(title)) {
        result = result + (31 * result + title.hashCode());
        }
        return result;
        }

public long getCategoryId() {
        return categoryId;
        }

public String getTitle() {
        return title;
        }

public int getType() {
        return type;
        }

public void setCategoryId(long categoryId) {
        this.categoryId = categoryId;
        }

public void setTitle(String title) {
        this.title = title;
        }

public void setType(int type) {
        this.type = type;
        }
}
