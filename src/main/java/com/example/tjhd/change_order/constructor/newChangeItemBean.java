/*
 * Holds one change item in mutable fields whose lists are kept by reference, so the approval
 * adapter edits the lists returned by getFiles and getCost in place. Prices and quantities stay
 * strings and are only parsed when a subtotal is computed.
 */
package com.example.tjhd.change_order.constructor;

import com.example.tjhd.project_details.construction_process.progress.constructor.task_item;

import java.util.List;

/** One change (洽商) item being approved: its content, files and cost lines; serialized with Gson as the posted "parts". */
public class newChangeItemBean {
    private String content;
    private List<task_item.FileBean> files;
    private List<ChangeEfftBean> cost;
    /**
     * id and total2 stay empty strings when the three-argument constructor is used.
     */
    private String id = "";
    private String total2 = "";

    /**
     * The lists are stored as given; null lists are allowed, and the adapter shows them as empty.
     */
    public newChangeItemBean(String content, List<task_item.FileBean> files, List<ChangeEfftBean> cost) {
        this.content = content;
        this.files = files;
        this.cost = cost;
    }

    public newChangeItemBean(String content, List<task_item.FileBean> files, List<ChangeEfftBean> cost, String id, String total2) {
        this(content, files, cost);
        this.id = id;
        this.total2 = total2;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<task_item.FileBean> getFiles() {
        return files;
    }

    public void setFiles(List<task_item.FileBean> files) {
        this.files = files;
    }

    /**
     * Returns the live list, so removing from it removes the cost line from the item.
     */
    public List<ChangeEfftBean> getCost() {
        return cost;
    }

    /** One cost line: name, unit, unit price and quantity. */
    public static class ChangeEfftBean {
        private String id;
        private String name;
        private String unit;
        /**
         * Price and quantity are free text; a value that does not parse as a number adds nothing
         * to the adapter's subtotal.
         */
        private String price;
        private String quantity;

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getUnit() {
            return unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getQuantity() {
            return quantity;
        }

        public void setQuantity(String quantity) {
            this.quantity = quantity;
        }
    }
}
