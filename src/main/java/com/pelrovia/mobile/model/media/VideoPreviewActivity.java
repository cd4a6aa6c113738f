/*
 * Previews the single video passed as the "mediaInfo" extra. A still frame from
 * MediaMetadataRetriever covers the VideoView until playback starts, and tapping the frame or the
 * play button toggles play and pause. Send hands only this video to the shared MediaShareManager
 * and opens the control screen.
 */
package com.pelrovia.mobile.model.media;

import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pelrovia.mobile.R;
import com.pelrovia.mobile.base.BaseActivity;
import com.pelrovia.mobile.data.entity.media.MediaInfo;
import com.pelrovia.mobile.model.intelligentControl.ControlActivity;

import java.io.IOException;

import unnamed.DataBindingUtil;
import unnamed.LogConfig;
import unnamed.MediaShareManager;
import unnamed.VideoPreviewBinding;

public class VideoPreviewActivity extends BaseActivity {

    private TextView sendView;
    private VideoPreviewBinding binding;
    private MediaMetadataRetriever retriever;
    
    /**
     * Starting hides both the frame and the play button via alpha 0, while pausing restores only
     * the play button, so the still frame stays hidden after the first start.
     */
    private void onPlayClicked(View view){
        switch (view.getId()) {
            case R.id.video_frame:
            case R.id.play:
                if (binding.videoView.isPlaying()) {
                    binding.play.setAlpha(1f);
                    binding.videoView.pause();
                } else {

                    binding.videoFrame.setAlpha(0f);
                    binding.play.setAlpha(0f);
                    binding.videoView.start();
                }
                break;
            default:break;
        }
    }

    /**
     * Only the play button returns at the end; the still frame stays hidden.
     */
    private void onPlaybackCompleted(MediaPlayer mediaPlayer) {
        binding.play.setAlpha(1f);
    }

    private void onBackClicked(View view) {
        finish();
    }
    
    private void onSendClicked(MediaInfo mediaInfo, View view){
        // Only this video is sent, regardless of any ticks made in the picker.
        MediaShareManager.getInstance().send(mediaInfo);
        Intent intent = new Intent(this, ControlActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }
    
    private View.OnClickListener clickListener = (v) -> {
        onPlayClicked(v);
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_video_preview);
        sendView = (TextView) binding.getRoot().findViewById(R.id.sendTV);
        TextView checkBox = (TextView) binding.getRoot().findViewById(R.id.originalPicture);
        // The original-picture control from the shared layout is hidden on this screen.
        checkBox.setVisibility(View.GONE);
        binding.videoFrame.setOnClickListener(clickListener);
        binding.play.setOnClickListener(clickListener);
        binding.back.setOnClickListener((v) -> {
            onBackClicked(v);
        });
        MediaInfo mediaInfo = (MediaInfo) getIntent().getSerializableExtra("mediaInfo");
        sendView.setOnClickListener((v) -> {
            onSendClicked(mediaInfo, v);
        });
        binding.videoView.setVideoPath("file:///"+mediaInfo.getAbsolutePath());
        binding.videoView.setOnCompletionListener((mediaPlayer) -> {
            onPlaybackCompleted(mediaPlayer);
        });
        // The retriever is created before the try, so onDestroy always has an instance to release.
        retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(mediaInfo.getAbsolutePath());
            binding.videoFrame.setImageBitmap(retriever.getFrameAtTime());
        } catch (RuntimeException e) {
            e.printStackTrace();
            LogConfig.i("videoPath = "+mediaInfo.getAbsolutePath());
        }
    }

    @Override
    protected void onDestroy() {
        try {
            // Frees the resources the retriever took on in setDataSource.
            retriever.release();
        } catch (IOException e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }
}
