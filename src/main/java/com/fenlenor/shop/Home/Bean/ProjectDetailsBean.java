/*
 * Holds one project's shopping list as read-only data. Goods already chosen are in sku_data, a
 * list of suppliers each with its SkuList entries. Resources still to buy are in res_data; each
 * names a resource with its quantity and unit and has its own sku_data of suppliers' goods that
 * fit it. The two sku_data lists use different classes, and ResData's inner SkuList has fewer
 * fields and partly different ones.
 */
package com.fenlenor.shop.Home.Bean;

import java.util.List;

/**
 * A project's shopping list: the project, the goods chosen for it (sku_data, grouped by supplier)
 * and the resources still to buy (res_data, each with the suppliers' goods that fit it).
 */
public class ProjectDetailsBean {

    private Project project;
    /**
     * Each entry is a ProjectDetailsBean.SkuData: one supplier with its chosen goods.
     */
    private List<SkuData> sku_data;
    /**
     * Each entry is a ResData, whose sku_data holds goods that fit the resource rather than goods
     * already chosen.
     */
    private List<ResData> res_data;

    public Project getProject() {
        return project;
    }

    public List<SkuData> getSku_data() {
        return sku_data;
    }

    public List<ResData> getRes_data() {
        return res_data;
    }

    public static class Project {

        private String project_name;
        /**
         * plan_start, real_start and plan_end are strings, not dates; the class neither parses
         * them nor checks their order.
         */
        private String plan_start;
        private String real_start;
        private String plan_end;
        private String address;

        public String getProject_name() {
            return project_name;
        }

        public String getPlan_start() {
            return plan_start;
        }

        public String getReal_start() {
            return real_start;
        }

        public String getPlan_end() {
            return plan_end;
        }

        public String getAddress() {
            return address;
        }
    }

    public static class SkuData {

        /**
         * One supplier of chosen goods: supplier_eid and supplier_name, followed by that
         * supplier's goods in sku_list.
         */
        private String supplier_eid;
        private String supplier_name;
        private List<SkuList> sku_list;

        public String getSupplier_eid() {
            return supplier_eid;
        }

        public String getSupplier_name() {
            return supplier_name;
        }

        public List<SkuList> getSku_list() {
            return sku_list;
        }

        public static class SkuList {

            private String product_code;
            private String sku_code;
            /**
             * name_for_cart takes the place of the plain name field that ResData's goods carry.
             */
            private String name_for_cart;
            private String img;
            // Type: 1 standard, 2 customized, 3 non-standard.
            private String type;
            private String spec;
            private String unit;
            /**
             * Tag objects wrap each name here, while ResData's goods hold their tags as plain
             * strings, so code that reads both lists must handle both shapes.
             */
            private List<Tag> tag;
            // sku_status: "1" on sale, anything else off the shelf.
            private String sku_status;
            // minimum: minimum order quantity, an integer string.
            private String minimum;
            // num: the reference quantity of the project; sale_num: how much of it is bought.
            private int num;
            /**
             * num and sale_num are ints, unlike minimum, which is a string; for example, num 10
             * and sale_num 4 leave 6 of the reference quantity still to buy.
             */
            private int sale_num;
            /**
             * sale_price and batch_price are strings and are not parsed here.
             */
            private String sale_price;
            private String batch_price;
            private String supply_cycle;
            /**
             * last_purchasing_date and last_used_date are strings and exist only on chosen goods,
             * not on resource goods.
             */
            private String last_purchasing_date;
            private String last_used_date;

            public String getProduct_code() {
                return product_code;
            }

            public String getSku_code() {
                return sku_code;
            }

            public String getName_for_cart() {
                return name_for_cart;
            }

            public String getImg() {
                return img;
            }

            public String getType() {
                return type;
            }

            public String getSpec() {
                return spec;
            }

            public String getUnit() {
                return unit;
            }

            public List<Tag> getTag() {
                return tag;
            }

            public String getSku_status() {
                return sku_status;
            }

            public String getMinimum() {
                return minimum;
            }

            public int getNum() {
                return num;
            }

            public int getSale_num() {
                return sale_num;
            }

            public String getSale_price() {
                return sale_price;
            }

            public String getBatch_price() {
                return batch_price;
            }

            public String getSupply_cycle() {
                return supply_cycle;
            }

            public String getLast_purchasing_date() {
                return last_purchasing_date;
            }

            public String getLast_used_date() {
                return last_used_date;
            }

            /**
             * Tag holds one name; only the chosen goods' tag list uses this wrapper.
             */
            public static class Tag {

                private String name;

                public String getName() {
                    return name;
                }
            }
        }
    }

    public static class ResData {

        /**
         * One resource still to buy: name, spec, quantity and unit describe what is needed, with
         * quantity held as text.
         */
        private String name;
        private String spec;
        private String quantity;
        private String unit;
        /**
         * res_id is a list, so one entry can stand for several resource ids.
         */
        private List<String> res_id;
        /**
         * Inside ResData the name SkuData means ResData.SkuData, the nearer nested class, not
         * ProjectDetailsBean.SkuData; the two are not interchangeable.
         */
        private List<SkuData> sku_data;

        public String getName() {
            return name;
        }

        public String getSpec() {
            return spec;
        }

        public String getQuantity() {
            return quantity;
        }

        public String getUnit() {
            return unit;
        }

        public List<String> getRes_id() {
            return res_id;
        }

        public List<SkuData> getSku_data() {
            return sku_data;
        }

        /**
         * Has the same three fields as the outer SkuData, but its sku_list holds ResData's own
         * SkuList.
         */
        public static class SkuData {

            private String supplier_eid;
            private String supplier_name;
            private List<SkuList> sku_list;

            public String getSupplier_eid() {
                return supplier_eid;
            }

            public String getSupplier_name() {
                return supplier_name;
            }

            public List<SkuList> getSku_list() {
                return sku_list;
            }

            public static class SkuList {

                private String product_code;
                private String sku_code;
                /**
                 * sid exists only on resource goods; the chosen goods have no sid field.
                 */
                private String sid;
                /**
                 * Resource goods use name where the chosen goods use name_for_cart.
                 */
                private String name;
                private String img;
                // Type: 1 standard, 2 customized, 3 non-standard.
                private String type;
                private String spec;
                private String unit;
                // Tag names.
                private List<String> tag;
                // sku_status: "1" on sale, anything else off the shelf.
                private String sku_status;
                // minimum: minimum order quantity, an integer string.
                private String minimum;
                /**
                 * sale_num is an int, as on the chosen goods, but there is no num, because the
                 * quantity needed belongs to the enclosing ResData.
                 */
                private int sale_num;
                /**
                 * sale_price, batch_price and supply_cycle are strings, as on the chosen goods.
                 */
                private String sale_price;
                private String batch_price;
                private String supply_cycle;

                public String getProduct_code() {
                    return product_code;
                }

                public String getSku_code() {
                    return sku_code;
                }

                public String getSid() {
                    return sid;
                }

                public String getName() {
                    return name;
                }

                public String getImg() {
                    return img;
                }

                public String getType() {
                    return type;
                }

                public String getSpec() {
                    return spec;
                }

                public String getUnit() {
                    return unit;
                }

                public List<String> getTag() {
                    return tag;
                }

                public String getSku_status() {
                    return sku_status;
                }

                public String getMinimum() {
                    return minimum;
                }

                public int getSale_num() {
                    return sale_num;
                }

                public String getSale_price() {
                    return sale_price;
                }

                public String getBatch_price() {
                    return batch_price;
                }

                public String getSupply_cycle() {
                    return supply_cycle;
                }
            }
        }
    }
}
