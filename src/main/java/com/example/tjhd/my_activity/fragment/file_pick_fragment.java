/*
 * Base for the file-pick tabs: a subclass passes its layout id to the constructor, onCreateView
 * inflates it into rootView for later view lookups, and the fragment stays registered with the
 * default EventBus from onCreate to onDestroy, so subclass @Subscribe methods get posts only in
 * that window.
 */
package com.example.tjhd.my_activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import org.greenrobot.eventbus.EventBus;

/** A tab of files to pick: shows its layout (rootView) and hears the EventBus from onCreate to onDestroy. */
public abstract class file_pick_fragment extends Fragment {
    private final int layout;
    View rootView;

    file_pick_fragment(int layout) {
        this.layout = layout;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering in onCreate rather than onCreateView means events can arrive before rootView
        // exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(layout, container, false);
        return rootView;
    }
}
