package com.example.tjhd_hy.project.personnel_management.entity;

/** A person picked from the enterprise's list to be added: name, phone and id. */
public class Enterprise_customers {
    private String name;
    private String phone;
    private String id;

    public Enterprise_customers(String name, String phone, String id) {
        this.name = name;
        this.phone = phone;
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getId() {
        return id;
    }
}
