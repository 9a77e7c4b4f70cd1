package com.example.tjhd.questions_submitted.eventbus;

/** Posted after a comment is sent, so the open details screens reload their comments. */
public class comments_Event {
}
