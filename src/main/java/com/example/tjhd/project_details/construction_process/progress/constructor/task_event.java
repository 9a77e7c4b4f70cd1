package com.example.tjhd.project_details.construction_process.progress.constructor;

/** Posted after a task's report changes, so the task list reloads. */
public class task_event {
    private String msg;

    public task_event(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
