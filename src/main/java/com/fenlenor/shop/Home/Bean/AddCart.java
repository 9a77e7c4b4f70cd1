/*
 * Holds one cart line as write-only values. The class has setters and no getters, so its fields
 * reach the server only by being serialized, and their names become the keys of each entry in the
 * array.
 */
package com.fenlenor.shop.Home.Bean;

/**
 * One line of the cart request: the caller fills it and sends a JSON array of these as "data".
 */
public class AddCart {

    private String sid;
    private String id;
    private String sku_id;
    private String nums;
    private String project_id;
    private String project_name;
    /**
     * selected is the only boolean; nums and the ids are strings, so quantities go out as text.
     */
    private boolean selected;
    private String remark;
    private String type;

    public void setSid(String sid) {
        this.sid = sid;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setSku_id(String sku_id) {
        this.sku_id = sku_id;
    }

    public void setNums(String nums) {
        this.nums = nums;
    }

    public void setProject_id(String project_id) {
        this.project_id = project_id;
    }

    public void setProject_name(String project_name) {
        this.project_name = project_name;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setType(String type) {
        this.type = type;
    }
}
