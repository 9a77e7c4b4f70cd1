package com.example.tjhd.project_details.event;

/**
 * EventBus event posted when the user's module permissions changed, so the project screen reloads its menu.
 */
public class refreshAuth {
}
