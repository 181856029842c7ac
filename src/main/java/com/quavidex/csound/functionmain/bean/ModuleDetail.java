/*
 * JSON reply with three nested levels: the reply, its modules, and each module's categories. Every
 * level exposes only getters, so the values are set when the reply is parsed.
 */
package com.quavidex.csound.functionmain.bean;

import java.util.List;

/**
 * Modules of one online music tile, each a title with its categories (shown by ChildrenActivity).
 */
public class ModuleDetail {
    private List<ModulesInfo> content;

    public List<ModulesInfo> getContent() {
        return content;
    }

    public static class ModulesInfo {
        private String title;
        private List<CategoriesInfo> categories;

        public String getTitle() {
            return title;
        }

        public List<CategoriesInfo> getCategories() {
            return categories;
        }

        public static class CategoriesInfo {
            /**
             * img and thumb are two separate image addresses for the same category, both kept as
             * plain strings.
             */
            private String img;
            private String thumb;
            private String title;

            public String getImg() {
                return img;
            }

            public String getThumb() {
                return thumb;
            }

            public String getTitle() {
                return title;
            }
        }
    }
}
