/*
 * Lists the plain files in the DemoApp folder under the inner SD card path and lets the user
 * toggle each one as picked. A pick is stored as the file's {"path","name"} JSON string in the
 * static mjson_arr. Each toggle redraws the list and posts an upload_data_event with the picked
 * paths, in mFiles order. An upload_data_empty event clears every pick and redraws the list.
 */
package com.example.tjhd.my_activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.base.Util;
import com.example.tjhd.R;
import com.example.tjhd.my_activity.activity.event.upload_data_empty;
import com.example.tjhd.my_activity.activity.event.upload_data_event;

import java.io.File;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/** Files saved on the phone (the app's download folder) to pick for upload; picks are {"path","name"} JSON strings. */
public class Upload_data_fragmenttwo extends file_pick_fragment {
    /**
     * The field is static, so picks outlive this fragment and are shared by every instance. It can
     * also hold keys for files this instance does not list; post skips those.
     */
    public static ArrayList<String> mjson_arr = new ArrayList<>();
    private RecyclerView mRecycler;
    private TextView mTv_empty;
    private ArrayList<File> mFiles = new ArrayList<>();
    private FileAdapter mAdapter;

    public Upload_data_fragmenttwo() {
        super(R.layout.upload_data_fragmenttwo);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mRecycler = rootView.findViewById(R.id.upload_data_fragmenttwo_recycler);
        mTv_empty = rootView.findViewById(R.id.upload_data_fragmenttwo_empty);
        mRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Only the folder's top level is read, and subfolders are skipped. When the folder is
        // missing, listFiles gives null, mFiles stays empty and the empty view is shown.
        File[] files = new File(Util.getInnerSDCardPath() + "/DemoApp/").listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile()) {
                    mFiles.add(file);
                }
            }
        }
        mTv_empty.setVisibility(mFiles.size() == 0 ? View.VISIBLE : View.GONE);
        mAdapter = new FileAdapter();
        mRecycler.setAdapter(mAdapter);
    }

    /**
     * The same file always yields the same string, so that string serves as the pick's key for
     * contains and remove.
     */
    private static String json(File file) {
        JSONObject object = new JSONObject();
        try {
            object.put("path", file.getPath());
            object.put("name", file.getName());
        } catch (JSONException e) {
        }
        return object.toString();
    }

    /**
     * The posted list is built from mFiles rather than from mjson_arr. It holds only listed files,
     * and it is empty when nothing is picked.
     */
    private void post() {
        ArrayList<String> paths = new ArrayList<>();
        for (File file : mFiles) {
            if (mjson_arr.contains(json(file))) {
                paths.add(file.getPath());
            }
        }
        EventBus.getDefault().post(new upload_data_event(paths));
    }

    @Subscribe
    public void onEvent(upload_data_empty event) {
        // Clearing the static list removes picks for every user of mjson_arr. Redrawing resets
        // every check mark on screen.
        mjson_arr.clear();
        mAdapter.notifyDataSetChanged();
    }

    class FileAdapter extends RecyclerView.Adapter<FileAdapter.Holder> {
        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.upload_data_fragmenttwo_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            final String item = json(mFiles.get(position));
            holder.mName.setText(mFiles.get(position).getName());
            // The check image shows whether this file's key is currently in mjson_arr.
            holder.mImage.setImageResource(mjson_arr.contains(item) ? R.drawable.adapter_upload_data_fragment_two_true : R.drawable.checked_false);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // item is fixed when the row is bound, so a click toggles that file's key.
                    // notifyDataSetChanged then redraws every row before post sends the new path
                    // list.
                    if (mjson_arr.contains(item)) {
                        mjson_arr.remove(item);
                    } else {
                        mjson_arr.add(item);
                    }
                    notifyDataSetChanged();
                    post();
                }
            });
        }

        @Override
        public int getItemCount() {
            return mFiles.size();
        }

        class Holder extends RecyclerView.ViewHolder {
            TextView mName;
            ImageView mImage;

            Holder(View itemView) {
                super(itemView);
                mName = itemView.findViewById(R.id.upload_data_fragmenttwo_item_name);
                mImage = itemView.findViewById(R.id.upload_data_fragmenttwo_item_image);
            }
        }
    }
}
