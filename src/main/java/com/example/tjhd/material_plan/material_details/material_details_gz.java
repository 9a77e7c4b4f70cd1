/*
 * Holds one row for material_details_Adapter, where type picks the layout and which fields are
 * read. Each constructor fills a different subset of fields. Title rows use title, isView and tag,
 * and content rows use json. Extra-cost rows add investment, product rows add the three pay fields
 * and use, and payment-summary rows hold five amounts in pay. Unset fields keep "", an empty list
 * or an empty array, so the getters return null only if a caller passed null in.
 */
package com.example.tjhd.material_plan.material_details;

import java.util.ArrayList;

/**
 * One row of a material order's details: 0 section title, 1 product, 2 order costs, 3 order info,
 * 4 confirmation, 7 extra cost, 8 payment summary, 100 bottom space.
 */
public class material_details_gz {
    private int type;
    private String json = "";
    private String title = "";
    private boolean isView;
    private String tag = "";
    private String investment = "";
    private String pay_factory = "";
    private ArrayList<String> use = new ArrayList<>();
    private String pay_origin = "";
    private String pay_logistics = "";
    /**
     * Empty by default, so the adapter's type-8 loop runs zero times for rows built another way.
     */
    private String[] pay = new String[0];

    public material_details_gz(int type, String json) {
        this.type = type;
        this.json = json;
    }

    public material_details_gz(int type, String title, boolean isView, String tag) {
        this.type = type;
        this.title = title;
        this.isView = isView;
        this.tag = tag;
    }

    public material_details_gz(int type, String json, String investment) {
        // Chains to the json constructor, so title and tag keep their "" defaults.
        this(type, json);
        this.investment = investment;
    }

    public material_details_gz(int type, String json, String pay_factory, ArrayList<String> use, String pay_origin, String pay_logistics) {
        this(type, json);
        this.pay_factory = pay_factory;
        // The caller's list is stored as given.
        this.use = use;
        this.pay_origin = pay_origin;
        this.pay_logistics = pay_logistics;
    }

    /** Type 8: the five payment amounts in the order the screen lists them. */
    public material_details_gz(int type, String pay1, String pay2, String pay3, String pay4, String pay5) {
        this.type = type;
        // Unlike the other constructors this one leaves json as "", so the adapter parses an empty
        // object for it.
        this.pay = new String[]{pay1, pay2, pay3, pay4, pay5};
    }

    public int getType() {
        return type;
    }

    public String getJson() {
        return json;
    }

    public String getTitle() {
        return title;
    }

    public boolean isView() {
        return isView;
    }

    public String getTag() {
        return tag;
    }

    public String getInvestment() {
        return investment;
    }

    public String getPay_factory() {
        return pay_factory;
    }

    public ArrayList<String> getUse() {
        return use;
    }

    public String getPay_origin() {
        return pay_origin;
    }

    public String getPay_logistics() {
        return pay_logistics;
    }

    public String[] getPay() {
        return pay;
    }
}
