/*
 * Serializable data holder for a list of tag groups. Each group carries a category id and name,
 * two string settings, and its own list of tags, where each tag has a name and an id. There is no
 * logic: values are stored and returned as given, so every field stays null until its setter runs.
 */
package com.taobao.taopai.business.bean.share;

import java.io.Serializable;
import java.util.ArrayList;

public class TagResultModel implements Serializable {
    /**
     * The list is stored and returned by reference, so changes made through the list returned by
     * getGroups also change this model.
     */
    private ArrayList<GroupBean> groups;
    public ArrayList<GroupBean> getGroups() {
        return groups;
    }
    public void setGroups(ArrayList<GroupBean> groups) {
        this.groups = groups;
    }
    /**
     * One tag category. Java serialization of the enclosing model needs every nested element type
     * to be Serializable too, which this class and TagsBean are.
     */
    public static class GroupBean implements Serializable {
        private String categoryId;
        private String categoryName;
        /**
         * choiceType and mandatory are kept as raw strings; nothing here parses or checks them.
         */
        private String choiceType;
        private String mandatory;
        private ArrayList<TagsBean> tags;

        public String getCategoryId() {
            return categoryId;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public String getChoiceType() {
            return choiceType;
        }

        public String getMandatory() {
            return mandatory;
        }

        public ArrayList<TagsBean> getTags() {
            return tags;
        }

        public void setCategoryId(String categoryId) {
            this.categoryId = categoryId;
        }

        public void setCategoryName(String categoryName) {
            this.categoryName = categoryName;
        }

        public void setChoiceType(String choiceType) {
            this.choiceType = choiceType;
        }

        public void setMandatory(String mandatory) {
            this.mandatory = mandatory;
        }

        public void setTags(ArrayList<TagsBean> tags) {
            this.tags = tags;
        }

        /**
         * A single tag entry holding a display name and an identifier, both plain strings.
         */
        public static class TagsBean implements Serializable {
            private String name;
            private String tagId;

            public String getName() {
                return name;
            }

            public String getTagId() {
                return tagId;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setTagId(String tagId) {
                this.tagId = tagId;
            }
        }
    }
}
