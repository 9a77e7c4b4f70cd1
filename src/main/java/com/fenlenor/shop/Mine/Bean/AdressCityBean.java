package com.fenlenor.shop.Mine.Bean;

import java.util.List;

/**
 * One province of the address tree (App.Address.Config, parsed as a list from data). Each
 * province holds its cities in children, and each city holds its areas in children.
 */
public class AdressCityBean {

    private String id;
    private String name;
    private List<Children> children;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<Children> getChildren() {
        return children;
    }

    /**
     * A city.
     */
    public static class Children {

        private String id;
        private String name;
        private List<ChildrenBean> children;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public List<ChildrenBean> getChildren() {
            return children;
        }

        /**
         * An area. AdressAddActivity also builds one by hand for its "暂不选择" row.
         */
        public static class ChildrenBean {

            private String id;
            private String name;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }
    }
}
