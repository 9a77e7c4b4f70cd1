/*
 * Maps one goods detail response into nested parts: a list of picture strings, the sku variants,
 * base info with a unit and name/value parameters, tags, the supplier with its score rows, a list
 * of comments, and the text plus picture description. Sku carries a local selected flag with a
 * setter, and ParameterBean has setters for its name and value; everything else only has getters.
 * No field is given a default, so any list or part left unfilled reads as null. All prices,
 * minimums and sizes stay Strings for callers to parse.
 */
package com.fenlenor.shop.Home.Bean;

import java.util.List;

/**
 * Goods detail: pictures, sku variants, base info, brand tags, supplier, first comment and the
 * picture/text description.
 */
public class ShoppingDetailsBean {

    private List<String> img;
    /**
     * Each Sku is one variant; price, sale_price and batch_price are kept side by side as Strings,
     * so the caller decides which one to show.
     */
    private List<Sku> sku;
    private Info info;
    private List<Tag> tag;
    private ShopInfo shop_info;
    private List<Comment> comment;
    private Content content;

    public List<String> getImg() {
        return img;
    }

    public List<Sku> getSku() {
        return sku;
    }

    public Info getInfo() {
        return info;
    }

    public List<Tag> getTag() {
        return tag;
    }

    public ShopInfo getShop_info() {
        return shop_info;
    }

    public List<Comment> getComment() {
        return comment;
    }

    public Content getContent() {
        return content;
    }

    public static class Sku {

        private String sku_code;
        private String name;
        private String deputy_name;
        private String img;
        // 1 standard, 2 customized, 3 non-standard.
        private String type;
        // Minimum order quantity, an integer string.
        private String minimum;
        private String price;
        private String sale_price;
        private String batch_price;
        private String supply_cycle;
        // 1 on sale; anything else makes the goods invalid.
        private int sku_status;
        /**
         * selected is the only writable Sku field, so the chosen variant is marked on the object
         * itself. Nothing here keeps just one Sku selected, so a caller switching variants must
         * clear the old flag.
         */
        private boolean selected;

        public String getSku_code() {
            return sku_code;
        }

        public String getName() {
            return name;
        }

        public String getDeputy_name() {
            return deputy_name;
        }

        public String getImg() {
            return img;
        }

        public String getType() {
            return type;
        }

        public String getMinimum() {
            return minimum;
        }

        public String getPrice() {
            return price;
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

        /**
         * sku_status is an int, unlike the String fields around it, so it compares with == 1
         * directly.
         */
        public int getSku_status() {
            return sku_status;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }

    public static class Info {

        private String sid;
        private String unit;
        private List<ParameterBean> params;

        public String getSid() {
            return sid;
        }

        public String getUnit() {
            return unit;
        }

        public List<ParameterBean> getParams() {
            return params;
        }

        /**
         * ParameterBean is the one part of Info with setters, so parameter rows can be built or
         * edited in code as well as read.
         */
        public static class ParameterBean {

            private String name;
            private String value;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getValue() {
                return value;
            }

            public void setValue(String value) {
                this.value = value;
            }
        }
    }

    public static class Tag {

        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

    public static class ShopInfo {

        private String name;
        private String icon;
        private List<Score> score;

        public String getName() {
            return name;
        }

        public String getIcon() {
            return icon;
        }

        public List<Score> getScore() {
            return score;
        }

        /**
         * lable and level are both Strings; a level used as a rating needs parsing first.
         */
        public static class Score {

            private String lable;
            private String level;

            public String getLable() {
                return lable;
            }

            public String getLevel() {
                return level;
            }
        }
    }

    public static class Comment {

        private String avatar;
        private String uname;
        private String sku;
        private String content;
        /**
         * img here lists one comment's own pictures, apart from the goods pictures at the top.
         */
        private List<String> img;

        public String getAvatar() {
            return avatar;
        }

        public String getUname() {
            return uname;
        }

        public String getSku() {
            return sku;
        }

        public String getContent() {
            return content;
        }

        public List<String> getImg() {
            return img;
        }
    }

    public static class Content {

        /**
         * txt and the img list are separate, so the text and the pictures of the description are
         * laid out independently.
         */
        private String txt;
        private List<imgBean> img;

        public String getTxt() {
            return txt;
        }

        public List<imgBean> getImg() {
            return img;
        }

        /**
         * Heights and widths are integer strings; both may be absent.
         */
        public static class imgBean {

            private String image_url;
            private String image_q_url;
            private String image_width;
            private String image_height;

            public String getImage_url() {
                return image_url;
            }

            public String getImage_q_url() {
                return image_q_url;
            }

            /**
             * Parse width and height only after a null check, since Integer.parseInt throws
             * NumberFormatException on null; e.g. "750" and "1334" give 750 and 1334 for sizing.
             */
            public String getImage_width() {
                return image_width;
            }

            public String getImage_height() {
                return image_height;
            }
        }
    }
}
