package com.example.tjhd.project_details.construction_process.progress.constructor;

/** A task picked on the add-tasks screen: its id and name. */
public class Add_tasks_item {
    private String id;
    private String name;

    public Add_tasks_item(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
