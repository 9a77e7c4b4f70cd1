/*
 * Holds one task of a progress report as strings, together with a list of its files. progress is
 * the only field that can be replaced after construction. The file list is returned live, so
 * callers change a task's files by editing that list. The fill screen relies on this to add picked
 * files and to swap in uploaded ones.
 */
package com.example.tjhd.project_details.construction_process.progress.constructor;

import java.util.ArrayList;
import java.util.List;

/** One task of a progress report: id, name, progress with its allowed range, planned progress, delete right and files. */
public class task_item {
    private String id;
    private String name;
    /**
     * Kept as a string of digits; the fill screen stores "0" for any value that is not all digits.
     */
    private String progress;
    private String planProgress;
    /**
     * min and max are kept as strings; the fill screen defaults them to "0" and "100".
     */
    private String min;
    private String max;
    /**
     * Kept as a string; the fill screen defaults it to "true".
     */
    private String delete_allow;
    private String taskId;
    private String plan_nature;
    private List<FileBean> file;

    public task_item(String id, String name, String progress, String planProgress, String min, String max, String delete_allow, String taskId, String plan_nature, List<FileBean> file) {
        this.id = id;
        this.name = name;
        this.progress = progress;
        this.planProgress = planProgress;
        this.min = min;
        this.max = max;
        this.delete_allow = delete_allow;
        this.taskId = taskId;
        this.plan_nature = plan_nature;
        // A null list becomes an empty one, so getFile never returns null.
        this.file = file == null ? new ArrayList<FileBean>() : file;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getProgress() {
        return progress;
    }

    /**
     * The only setter for a single value; the rest of the task is fixed when it is built.
     */
    public void setProgress(String progress) {
        this.progress = progress;
    }

    public String getPlanProgress() {
        return planProgress;
    }

    public String getMin() {
        return min;
    }

    public String getMax() {
        return max;
    }

    public String getDelete_allow() {
        return delete_allow;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getPlan_nature() {
        return plan_nature;
    }

    /**
     * Returns the stored list itself, so callers' changes go into this task.
     */
    public List<FileBean> getFile() {
        return file;
    }

    /** One file of a task: path or url, type, shown name and where it came from. */
    public static class FileBean {
        private String url;
        private String type;
        private String name;
        /**
         * The fill screen sets "http" for files that came from the server and "" for files picked
         * on the device.
         */
        private String tag;

        public FileBean(String url, String type, String name) {
            // A file made without a tag gets "".
            this(url, type, name, "");
        }

        public FileBean(String url, String type, String name, String tag) {
            this.url = url;
            this.type = type;
            this.name = name;
            this.tag = tag;
        }

        public String getUrl() {
            return url;
        }

        public String getType() {
            return type;
        }

        public String getName() {
            return name;
        }

        public String getTag() {
            return tag;
        }
    }
}
