package com.example.tjhd.project_details.project_reconnaissance.look_report.tool;

/**
 * A city of the city list: name, province, pinyin (for sorting and its index letter) and area code.
 */
public class City {
    private String name;
    private String province;
    private String pinyin;
    private String code;

    public City(String name, String province, String pinyin, String code) {
        this.name = name;
        this.province = province;
        this.pinyin = pinyin;
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public String getProvince() {
        return province;
    }

    public String getPinyin() {
        return pinyin;
    }

    public String getCode() {
        return code;
    }

    /** The index letter the city is listed under: the upper-case first letter of its pinyin, "#" when it has none. */
    public String getSection() {
        if (pinyin == null || pinyin.length() == 0) return "#";
        String c = pinyin.substring(0, 1).toUpperCase();
        return c.matches("[A-Z]") ? c : pinyin.substring(0, 1);
    }
}
