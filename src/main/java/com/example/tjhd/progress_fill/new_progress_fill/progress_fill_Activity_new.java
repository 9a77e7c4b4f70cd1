package com.example.tjhd.progress_fill.new_progress_fill;

import com.example.tjhd.progress_fill.progress_fill_Activity;

/** The daily fill of progress types "1" and "2": today's progress, tomorrow's plan, needed help and workers, as progress_fill_Activity lays them out for those types. */
public class progress_fill_Activity_new extends progress_fill_Activity {
}
