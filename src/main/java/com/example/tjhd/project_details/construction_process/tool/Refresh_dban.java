package com.example.tjhd.project_details.construction_process.tool;

/** Posted after a progress report is saved, so the project details reload their to-do data. */
public class Refresh_dban {
}
