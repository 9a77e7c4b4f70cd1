/*
 * Holds one row of the procurement list: its type and JSON text, plus list state such as the
 * quantity, supplier id, sku status, two selection flags, and top and end flags. The type and JSON
 * are fixed at construction, while number and the two selection flags can change through setters.
 */
package com.example.tjhd.project_details.procurement.bean;

/** One row of the procurement list: 1 title, 2 project info, 3 goods, 4 other resources; json holds the row's data. */
public class Commodity_bean {
    private int type;
    private String json;
    /**
     * These string fields default to empty, so after the two-argument constructor they are
     * non-null when isSku_status reads str_sku_status.
     */
    private String number = "";
    private String supplier_eid = "";
    private String str_sku_status = "";
    /**
     * choose and is_supplierChoose start false and change only through their setters.
     */
    private boolean choose;
    private boolean is_supplierChoose;
    private boolean is_top;
    private boolean is_end;

    public Commodity_bean(int type, String json) {
        this.type = type;
        this.json = json;
    }

    /**
     * A null str_sku_status passed here makes isSku_status throw a NullPointerException.
     */
    public Commodity_bean(int type, String json, String number, String supplier_eid, String str_sku_status, boolean is_top, boolean is_end) {
        this(type, json);
        this.number = number;
        this.supplier_eid = supplier_eid;
        this.str_sku_status = str_sku_status;
        this.is_top = is_top;
        this.is_end = is_end;
    }

    public int getType() {
        return type;
    }

    public String getJson() {
        return json;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getSupplier_eid() {
        return supplier_eid;
    }

    public String getStr_sku_status() {
        return str_sku_status;
    }

    /** Whether the goods can be ordered (sku published). */
    public boolean isSku_status() {
        // Only the exact string "1" counts; "0", "" and " 1" all give false.
        return str_sku_status.equals("1");
    }

    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }

    public boolean isIs_supplierChoose() {
        return is_supplierChoose;
    }

    public void setIs_supplierChoose(boolean is_supplierChoose) {
        this.is_supplierChoose = is_supplierChoose;
    }

    public boolean isIs_top() {
        return is_top;
    }

    public boolean isIs_end() {
        return is_end;
    }
}
