/*
 * Holds the six string values of one task entry, set once through the constructor and read through
 * package-private fields by code in the same package.
 */
package com.example.tjhd.project_details.construction_process.progress.constructor;

public class task_post {
    String id;
    String name;
    String progress;
    String file;
    String taskId;
    String plan_nature;

    public task_post(String id, String name, String progress, String file, String taskId, String plan_nature) {
        this.id = id;
        this.name = name;
        this.progress = progress;
        this.file = file;
        this.taskId = taskId;
        this.plan_nature = plan_nature;
    }
}
