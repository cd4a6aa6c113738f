/*
 * Lists the media of one directory, named by the "key" extra. Type 0 shows images and videos in a
 * 4-column grid, and type 1 shows audio in a vertical list; the user ticks items and sends them.
 * Loading goes through a presenter that reports back in getMediaListCompleted, which refills the
 * list the adapter was built on. Ticks live in the shared MediaShareManager instance, so the count
 * and send button are redrawn from it after each tick, on resume, and after a single audio row is
 * sent. The selection is cleared when this screen is destroyed.
 */
package com.pelrovia.mobile.model.media;

import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.pelrovia.mobile.R;
import com.pelrovia.mobile.adapter.RecyclerViewAdapter;
import com.pelrovia.mobile.adapter.RecyclerViewHolder;
import com.pelrovia.mobile.common.view.classify.SpaceItemDecoration;
import com.pelrovia.mobile.base.BaseActivity;
import com.pelrovia.mobile.data.entity.media.MediaInfo;
import com.pelrovia.mobile.model.intelligentControl.ControlActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.Analytics;
import unnamed.DataBindingUtil;
import unnamed.ImagePickerBinding;
import unnamed.LogConfig;
import unnamed.MediaListContract;
import unnamed.MediaListLoader;
import unnamed.MediaListPresenter;
import unnamed.MediaShareManager;
import unnamed.TimeFormatter;

public class ImagePickerActivity extends BaseActivity implements MediaListContract.View{

    private MediaListContract.Presenter presenter;
    private int mediaType;
    private String mediaKey;
    private TextView countView;
    private TextView sendView;
    private MediaShareManager selectionManager;
    private ImagePickerBinding binding;
    /**
     * Backing list handed to whichever adapter setupViews creates. It is refilled in place, so
     * that adapter keeps reading this same object.
     */
    private List<MediaInfo> mediaList = new ArrayList<>();
    
    /**
     * type is the mediaType read in onCreate, so only 0 and 1 log an event, but the whole
     * selection is sent and the control screen opened for any type.
     */
    private void sendSelection(int type, View view) {
        if (type == 0) {
            Analytics.onEvent(this, "File_Image_Send", "count", ""+selectionManager.getSelectedSize());
        } else if (type == 1){
            Analytics.onEvent(this, "File_Music_Send", "count", ""+selectionManager.getSelectedSize());
        }
        selectionManager.send();
        openControlPanel();
    }

    private void openControlPanel() {
        Intent intent = new Intent(this, ControlActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    private void onItemChecked(CompoundButton buttonView, boolean isChecked) {
        // The tag is the MediaInfo set on this checkbox in bindData, so the tick is recorded
        // against the row currently shown.
        MediaInfo mediaInfo = (MediaInfo) buttonView.getTag();
        selectionManager.setCheck(mediaInfo, isChecked);
        updateCount(selectionManager.getSelectedSize());
    }
    
    /**
     * One listener is shared by every row checkbox in both layouts.
     */
    private CompoundButton.OnCheckedChangeListener checkListener = (buttonView, isChecked) -> {
        onItemChecked(buttonView, isChecked);
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent data = getIntent();
        // key is the directory name chosen in MediaDirActivity; a missing type defaults to 0, the
        // image grid.
        mediaKey = data.getStringExtra("key");
        mediaType = data.getIntExtra("type", 0);
        LogConfig.i("MediaDirActivity get type = "+mediaType+"  key = "+mediaKey);
        // Views and adapter must exist before loading starts, because the result is written into
        // the adapter's list.
        setupViews(mediaType);
        selectionManager = MediaShareManager.getInstance();
        // The presenter field is only assigned through setPresenter, so the next line relies on
        // this constructor having called it.
        new MediaListPresenter(this, this, new MediaListLoader(this));
        presenter.getMediaList(mediaKey, mediaType);
    }

    private void setupViews(int mediaType) {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_image_picker);
        initToolbar(binding.getRoot(), mediaKey);
        countView = (TextView) binding.getRoot().findViewById(R.id.countTV);
        sendView = (TextView) binding.getRoot().findViewById(R.id.sendTV);
        // The lambda captures the parameter, so the send button always uses the type read in
        // onCreate.
        sendView.setOnClickListener((view) -> {
            sendSelection(mediaType, view);
        });
        if (mediaType == 0) {
            setupImageGrid();
        } else if (mediaType == 1){
            setupAudioList();
        }

    }

    private void setupAudioList() {
        LinearLayoutManager layout = new LinearLayoutManager(this);
        layout.setOrientation(LinearLayoutManager.VERTICAL);
        binding.recyclerView.setLayoutManager(layout);
        binding.recyclerView.setHasFixedSize(true);
        binding.recyclerView.setAdapter(new RecyclerViewAdapter<MediaInfo>(R.layout.item_audio_picker, mediaList) {
            @Override
            public void bindData(RecyclerViewHolder holder, MediaInfo data, int position) {
                LogConfig.i("audio thumb path = "+data.getThumbPath());
                holder.setImageByUrl(ImagePickerActivity.this, R.id.album, data.getThumbPath(), R.drawable.music_defalt);
                holder.setText(R.id.audioName, data.getName());
                holder.setText(R.id.authorInfo, data.getArtist());
                // The tag is set before setChecked because a recycled checkbox still carries
                // checkListener, and setChecked may fire it. The callback then reads the item now
                // bound, not the row's previous one.
                CheckBox checkBox = holder.getView(R.id.checkBox);
                checkBox.setTag(data);
                checkBox.setChecked(selectionManager.isChecked(data));
                checkBox.setOnCheckedChangeListener(checkListener);
            }

            @Override
            public void onClick(View v) {
                MediaInfo mediaInfo = (MediaInfo) v.getTag();
                // Tapping an audio row sends only that item at once, unlike the send button, which
                // sends the whole selection. The rows and count are then redrawn from the manager.
                selectionManager.send(mediaInfo);
                notifyDataSetChanged();
                updateCount(selectionManager.getSelectedSize());
                Analytics.onEvent(ImagePickerActivity.this, "File_Music_Send", "count", "1");
                super.onClick(v);
            }
        });
    }

    private void setupImageGrid() {
        GridLayoutManager layout = new GridLayoutManager(this, 4);
        binding.recyclerView.setLayoutManager(layout);
        binding.recyclerView.setHasFixedSize(true);
        binding.recyclerView.addItemDecoration(new SpaceItemDecoration(12, 12));
        binding.recyclerView.setAdapter(new RecyclerViewAdapter<MediaInfo>(R.layout.item_image_picker, mediaList) {
            @Override
            public void bindData(RecyclerViewHolder holder, MediaInfo data, int position) {
                LogConfig.i("image path = file:///"+data.getAbsolutePath());
                holder.setImageByUrl(ImagePickerActivity.this, R.id.imageView, "file:///"+data.getAbsolutePath());
                // Videos hide the checkbox, so they cannot be ticked from the grid, and show their
                // formatted duration instead.
                if (data.getType() == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO) {
                    holder.setVisible(R.id.checkBox, View.GONE);
                    holder.setVisible(R.id.video_duration_layout, View.VISIBLE);
                    holder.setText(R.id.video_duration, TimeFormatter.formatTime(data.getDuration()));
                } else {
                    holder.setVisible(R.id.checkBox, View.VISIBLE);
                    holder.setVisible(R.id.video_duration_layout, View.GONE);
                }
                CheckBox checkBox = holder.getView(R.id.checkBox);
                checkBox.setTag(data);
                checkBox.setChecked(selectionManager.isChecked(data));
                checkBox.setOnCheckedChangeListener(checkListener);
            }

            @Override
            public void onClick(View v) {
                MediaInfo mediaInfo = (MediaInfo) v.getTag();
                Intent intent = new Intent();
                // Images open a pager over the whole directory, so the key goes along; videos get
                // only their own MediaInfo.
                if (mediaInfo.getType() == MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE) {
                    intent.setClass(ImagePickerActivity.this, ImagePreviewActivity.class);
                    intent.putExtra("key", mediaKey);
                } else {
                    // 已有选中项时不打开视频预览
                    if (selectionManager.getSelectedSize() > 0) {
                        return;
                    }
                    intent.setClass(ImagePickerActivity.this, VideoPreviewActivity.class);
                }
                intent.putExtra("mediaInfo", mediaInfo);
                startActivity(intent);
                super.onClick(v);
            }
        });
    }

    @Override
    protected void onResume() {
        // The preview screens use the same manager, so ticks made there appear here when the user
        // returns.
        binding.recyclerView.getAdapter().notifyDataSetChanged();
        updateCount(selectionManager.getSelectedSize());
        super.onResume();
    }

    /**
     * With 3 selected, the count shows "3" and send is opaque and clickable; with 0, the count is
     * hidden and send is dimmed to half opacity and made unclickable.
     */
    private void updateCount(int checked) {
        if (checked > 0) {
            setSendEnabled(true);
            countView.setVisibility(View.VISIBLE);
            countView.setText(checked+"");
        } else {
            setSendEnabled(false);
            countView.setVisibility(View.GONE);
        }
    }

    private void setSendEnabled(boolean enabled) {
        sendView.setAlpha(enabled?1f:0.5f);
        sendView.setClickable(enabled);
    }

    @Override
    public void getMediaListCompleted(List<MediaInfo> mediaList) {
        // A null or empty result swaps the list for an empty view with a type-specific message and
        // leaves mediaList empty, so goBackToDirs then only finishes.
        if (mediaList == null || mediaList.isEmpty()) {
            binding.emptyLayout.setVisibility(View.VISIBLE);
            binding.recyclerView.setVisibility(View.GONE);
            if (mediaType == 1) {
                binding.emptyTips.setText(getString(R.string.empty_music));
            } else {
                binding.emptyTips.setText(getString(R.string.empty_image));
            }
        } else {
            LogConfig.i("list.size = "+mediaList.size());
            // Contents are replaced rather than the field reassigned, because the adapter was
            // given this list object.
            this.mediaList.clear();
            this.mediaList.addAll(mediaList);
            binding.recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void setPresenter(MediaListContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    protected void onDestroy() {
        // Clears every tick so the next visit starts with nothing selected.
        selectionManager.unselectAll();
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.cancel_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                goBackToDirs();
                break;
            case R.id.cancel:
                openControlPanel();
                // Cancel goes to the control screen and logs which kind of picker was cancelled;
                // the selection is cleared only once onDestroy runs.
                if (mediaType == 0) {
                    Analytics.onEvent(this, "File_Image_Cancel");
                } else if (mediaType == 1){
                    Analytics.onEvent(this, "File_Music_Cancel");
                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void goBackToDirs() {
        // With items loaded, the directory screen is brought back with the same type and a
        // slide-back animation; with an empty list this screen only finishes.
        if (!mediaList.isEmpty()) {
            Intent intent = new Intent(this, MediaDirActivity.class);
            intent.putExtra("type", mediaType);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
        }
        finish();
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key takes the same route as the toolbar home button before the default handling
        // runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBackToDirs();
        }
        return super.onKeyDown(keyCode, event);
    }
}
