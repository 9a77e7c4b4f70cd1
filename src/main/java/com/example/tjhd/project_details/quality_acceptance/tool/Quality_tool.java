package com.example.tjhd.project_details.quality_acceptance.tool;

/**
 * One row of the quality acceptance lists: its view type, its content (a title or a JSON object string) and the row's state.
 */
public class Quality_tool {
    private int type;
    private String content;
    private boolean is_open;
    private boolean is_select;
    private int select_num;
    private String id = "";
    private String parent_show = "";
    private String status = "";
    private String infos = "";

    /** A first-level row of the batch list: open, selected, how many children are selected, its id. */
    public Quality_tool(int type, String content, boolean is_open, boolean is_select, int select_num, String id) {
        this.type = type;
        this.content = content;
        this.is_open = is_open;
        this.is_select = is_select;
        this.select_num = select_num;
        this.id = id;
    }

    /** A second-level row of the batch list; parent_show "1" while its first-level row is open. */
    public Quality_tool(int type, String content, String id, String parent_show) {
        this.type = type;
        this.content = content;
        this.id = id;
        this.parent_show = parent_show;
    }

    /** A section header of the details list with its status. */
    public Quality_tool(int type, String content, boolean is_open, String status) {
        this.type = type;
        this.content = content;
        this.is_open = is_open;
        this.status = status;
    }

    /** A record row of the details list with the item's name. */
    public Quality_tool(int type, String content, String infos) {
        this.type = type;
        this.content = content;
        this.infos = infos;
    }

    public int getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public boolean isIs_open() {
        return is_open;
    }

    public void setIs_open(boolean is_open) {
        this.is_open = is_open;
    }

    public boolean isIs_select() {
        return is_select;
    }

    public void setIs_select(boolean is_select) {
        this.is_select = is_select;
    }

    public int getSelect_num() {
        return select_num;
    }

    public void setSelect_num(int select_num) {
        this.select_num = select_num;
    }

    public String getId() {
        return id;
    }

    public String getParent_show() {
        return parent_show;
    }

    public void setParent_show(String parent_show) {
        this.parent_show = parent_show;
    }

    public String getStatus() {
        return status;
    }

    public String getInfos() {
        return infos;
    }
}
