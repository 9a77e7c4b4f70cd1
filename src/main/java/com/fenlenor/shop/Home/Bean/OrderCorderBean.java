/*
 * Holds one line of an order submit as write-only values, with setters and no getters. Its fields
 * mirror OrderList's id, sku_id, sid, buy_num, project_id, project_name, type and remark. It adds
 * spec, which OrderList lacks, so a line can be filled by copying those values across.
 */
package com.fenlenor.shop.Home.Bean;

/**
 * One line of the order submit request; the caller sends a JSON array of these as "data".
 */
public class OrderCorderBean {

    private String id;
    private String sku_id;
    private String sid;
    private String buy_num;
    private String project_id;
    private String project_name;
    private String type;
    private String remark;
    private String spec;

    public void setId(String id) {
        this.id = id;
    }

    public void setSku_id(String sku_id) {
        this.sku_id = sku_id;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public void setBuy_num(String buy_num) {
        this.buy_num = buy_num;
    }

    public void setProject_id(String project_id) {
        this.project_id = project_id;
    }

    public void setProject_name(String project_name) {
        this.project_name = project_name;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setSpec(String spec) {
        this.spec = spec;
    }
}
