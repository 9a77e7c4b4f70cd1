package com.example.tjhd.progress_fill;

/** Posted after a task's progress report is saved, so the open report screen reloads. */
public class progress_fill_eventbus {
}
