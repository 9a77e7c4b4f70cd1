/*
 * Holds one row of a material's tracking details, with an int type that selects the row kind. Each
 * of the three constructors fills a wider set of fields, and the longer ones delegate to the
 * three-argument one. The object exposes getters only, so a row is fixed once it is built.
 */
package com.example.tjhd.project_details.material_control.data;

/** One row of the material tracking details: a title row (1), a text block (2) or a goods card (3). */
public class control_details {
    private int type;
    private String title;
    private String content;
    /**
     * The extra fields start as empty strings, so a row built by a shorter constructor returns ""
     * from their getters rather than null.
     */
    private String supply_mode = "";
    private String project_name = "";
    private String address = "";
    private String code = "";
    private String time = "";
    private String person = "";

    public control_details(int type, String title, String content) {
        this.type = type;
        this.title = title;
        this.content = content;
    }

    /**
     * Adds only the supply mode on top of type, title and content.
     */
    public control_details(int type, String title, String content, String supply_mode) {
        this(type, title, content);
        this.supply_mode = supply_mode;
    }

    /**
     * Carries the card fields: project name, address, code, time and person. Supply mode stays "".
     */
    public control_details(int type, String title, String content, String project_name, String address, String code, String time, String person) {
        this(type, title, content);
        this.project_name = project_name;
        this.address = address;
        this.code = code;
        this.time = time;
        this.person = person;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getSupply_mode() {
        return supply_mode;
    }

    public String getProject_name() {
        return project_name;
    }

    public String getAddress() {
        return address;
    }

    public String getCode() {
        return code;
    }

    public String getTime() {
        return time;
    }

    public String getPerson() {
        return person;
    }
}
