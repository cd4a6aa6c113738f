/*
 * Opens the media picker by listing directories of images and videos (type 0, the default) or of
 * music (type 1), each with name, item count and cover. A presenter fetches the directories and
 * hands them to getDirCompleted, which refills the list the adapter was built on. Tapping a
 * directory opens ImagePickerActivity with the directory name as key and the same type.
 */
package com.pelrovia.mobile.model.media;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.pelrovia.mobile.R;
import android.support.v7.widget.DividerItemDecoration;
import com.pelrovia.mobile.adapter.RecyclerViewAdapter;
import com.pelrovia.mobile.adapter.RecyclerViewHolder;
import com.pelrovia.mobile.base.BaseActivity;
import com.pelrovia.mobile.model.intelligentControl.ControlActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.Analytics;
import unnamed.DataBindingUtil;
import unnamed.DirListPresenter;
import unnamed.LogConfig;
import unnamed.MediaDirBinding;
import unnamed.MediaDirContract;
import unnamed.MediaItem;
import unnamed.MediaListLoader;

public class MediaDirActivity extends BaseActivity implements MediaDirContract.View{

    /**
     * Backing list given to the adapter; it is refilled in place, never reassigned.
     */
    private List<MediaItem> dirs = new ArrayList<>();
    private MediaDirContract.Presenter presenter;
    private int mediaType;
    private MediaDirBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_media_dir);
        Intent data = getIntent();
        mediaType = data.getIntExtra("type", 0);
        LogConfig.i("MediaDirActivity get type = "+mediaType);
        // Must run before getDir so the adapter exists when results arrive.
        setupDirList();
        // The presenter field is assigned only through setPresenter, so the next line relies on
        // this constructor having called it.
        new DirListPresenter(this, this, new MediaListLoader(this));
        presenter.getDir(mediaType);
        if (mediaType == 1) {
            Analytics.onEvent(this, "File_Music");
        } else {
            Analytics.onEvent(this, "File_Image");
        }
    }

    private void setupDirList() {
        if (mediaType == 1) {
            initToolbar(binding.getRoot(), getString(R.string.music));
        } else {
            initToolbar(binding.getRoot(), getString(R.string.picture_and_video));
        }
        LinearLayoutManager layout = new LinearLayoutManager(this);
        layout.setOrientation(LinearLayoutManager.VERTICAL);
        binding.recyclerView.setHasFixedSize(true);
        binding.recyclerView.setLayoutManager(layout);
        binding.recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        binding.recyclerView.setAdapter(new RecyclerViewAdapter<MediaItem>(R.layout.item_media_dir, dirs) {
            @Override
            public void bindData(RecyclerViewHolder holder, MediaItem data, int position) {
                holder.setText(R.id.dir_name, data.getName());
                holder.setText(R.id.dir_count, data.getSize()+"");
                // The default drawable passed along with the cover URL is chosen by type: a music
                // icon for 1, an image icon otherwise.
                int defRes = mediaType == 1? R.drawable.music_dir_default:R.drawable.image_dir_default;
                holder.setImageByUrl(MediaDirActivity.this, R.id.cover, data.getCover(), defRes);
            }

            @Override
            public void onClick(View v) {
                MediaItem mediaItem = (MediaItem) v.getTag();
                // A row view without a MediaItem tag is ignored.
                if (mediaItem != null) {
                    Intent intent = new Intent(MediaDirActivity.this, ImagePickerActivity.class);
                    // The directory name becomes the key that the picker and image preview pass to
                    // their presenters to load its contents.
                    intent.putExtra("key", mediaItem.getName());
                    intent.putExtra("type", mediaType);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                    if (mediaType == 1) {
                        Analytics.onEvent(MediaDirActivity.this, "File_Music_Folder_Open");
                    } else {
                        Analytics.onEvent(MediaDirActivity.this, "File_Image_Folder_Open");
                    }
                }
            }
        });
    }

    @Override
    public void getDirCompleted(List<MediaItem> dirs) {
        // A null or empty result leaves the current list untouched, and no empty view is shown on
        // this screen.
        if (dirs != null && !dirs.isEmpty()) {
            this.dirs.clear();
            this.dirs.addAll(dirs);
            binding.recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void setPresenter(MediaDirContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.cancel_menu, menu);
        return true;
    }  

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Only the cancel item is handled here; every other item goes straight to the
            // superclass.
            case R.id.cancel:
                openControlPanel();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
    
    private void openControlPanel() {
        Intent intent = new Intent(this, ControlActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }
}
