/*
 * Shows a full-screen pager over the images of one directory, opened on the picture tapped in
 * ImagePickerActivity. It loads the directory through an image-only presenter, then jumps to the
 * entry equal to the "mediaInfo" extra. The select box on each page reads and writes the shared
 * MediaShareManager selection, and the count label is redrawn from it after each change; the
 * original-picture checkbox toggles a flag on the same manager. Each page gets a small Glide load
 * when created and a larger one once it becomes the primary page.
 */
package com.pelrovia.mobile.model.media;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrovia.mobile.R;
import com.pelrovia.mobile.base.BaseActivity;
import com.pelrovia.mobile.common.view.media.TouchImageView;
import com.pelrovia.mobile.data.entity.media.MediaInfo;
import com.pelrovia.mobile.model.intelligentControl.ControlActivity;

import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import unnamed.Analytics;
import unnamed.DataBindingUtil;
import unnamed.ImageOnlyListPresenter;
import unnamed.ImagePreviewBinding;
import unnamed.LogConfig;
import unnamed.MediaListContract;
import unnamed.MediaListLoader;
import unnamed.MediaShareManager;

public class ImagePreviewActivity extends BaseActivity implements MediaListContract.View{
    private MediaInfo initialMedia;
    private MediaShareManager selectionManager;
    private TextView countView;
    private TextView sendView;
    private ImagePreviewBinding binding;
    private List<MediaInfo> mediaList = new ArrayList<>();
    private MediaListContract.Presenter presenter;    
    
    private void onOriginalChecked(CompoundButton buttonView, boolean isChecked) {
        selectionManager.setOriginalPicture(isChecked);
    }
    
    /**
     * With nothing ticked the send still covers the page in view, so the logged count is 1 rather
     * than 0.
     */
    private void onSendClicked(View view) {
        if (selectionManager.getSelectedSize() == 0) {
            Analytics.onEvent(ImagePreviewActivity.this, "File_Image_Send", "count", "1");
        } else {
            Analytics.onEvent(ImagePreviewActivity.this, "File_Image_Send", "count", "" + selectionManager.getSelectedSize());
        }
        // The page currently in view is passed to send, whatever else the selection holds.
        selectionManager.send(mediaList.get(binding.viewPager.getCurrentItem()));
        Intent intent = new Intent(this, ControlActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    private void onBackClicked(View view) {
        finish();
    }

    private void onPageChecked(CompoundButton buttonView, boolean isChecked) {
        // The tick always targets the page in view, looked up by the pager's current index in
        // mediaList.
        selectionManager.setCheck(mediaList.get(binding.viewPager.getCurrentItem()), isChecked);
        int checked = selectionManager.getSelectedSize();
        if (checked > 0) {
            countView.setVisibility(View.VISIBLE);
            countView.setText(checked+"");
        } else {
            countView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_image_preview);
        selectionManager = MediaShareManager.getInstance();
        CheckBox checkBox = (CheckBox) binding.getRoot().findViewById(R.id.originalPicture);
        checkBox.setChecked(selectionManager.isOriginalPicture());
        checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            onOriginalChecked(buttonView, isChecked);
        });
        countView = (TextView) binding.getRoot().findViewById(R.id.countTV);
        sendView = (TextView)binding.getRoot().findViewById(R.id.sendTV);
        sendView.setOnClickListener((v) -> {
            onSendClicked(v);
        });
        binding.back.setOnClickListener((v)-> {
            onBackClicked(v);
        });
        binding.selectBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            onPageChecked(buttonView, isChecked);
        });
        // Shows the count carried over from the picker before any page is bound; at 0 the label
        // keeps its layout visibility.
        int checked = selectionManager.getSelectedSize();
        if (checked > 0) {
            countView.setVisibility(View.VISIBLE);
            countView.setText(checked+"");
        }
        Intent data = getIntent();
        String key = data.getStringExtra("key");
        initialMedia = (MediaInfo) data.getSerializableExtra("mediaInfo");
        // The presenter field is set only through setPresenter, which the next line relies on;
        // type 0 asks for the directory's images.
        new ImageOnlyListPresenter(this, this, new MediaListLoader(this));
        presenter.getMediaList(key, 0);
    }

    @Override
    public void getMediaListCompleted(List<MediaInfo> mediaList) {
        // A null or empty result leaves the pager without an adapter.
        if (mediaList == null || mediaList.isEmpty()) {
            return;
        }
        this.mediaList.clear();
        this.mediaList.addAll(mediaList);
        // The adapter copies the entries into its own list, so later changes to mediaList do not
        // reach it.
        binding.viewPager.setAdapter(new ImagePreviewAdapter(this, mediaList));
        // indexOf compares with MediaInfo.equals, so the starting page depends on how that class
        // defines equality; no match yields -1.
        int position = this.mediaList.indexOf(initialMedia);
        LogConfig.i("list.size = "+mediaList.size()+"   position = "+position);
        binding.viewPager.setCurrentItem(position);
    }

    @Override
    public void setPresenter(MediaListContract.Presenter presenter) {
        this.presenter = presenter;
    }
    
    /**
     * Each page is a TouchImageView, which is also the key the pager compares in isViewFromObject.
     */
    public class ImagePreviewAdapter extends PagerAdapter {
        private List<MediaInfo> items = new ArrayList<>();
        private Context context;
        /**
         * currentView is the page last made primary. Its tag holds that page's path for the check
         * on late Glide results.
         */
        private TouchImageView currentView, previousView;

        public ImagePreviewAdapter(Context context, List<MediaInfo> list) {
            this.context = context;
            items.addAll(list);
        }
        @Override
        public int getCount() {
            return items==null?0:items.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            LogConfig.i("jdoe: instantiateItem:" + position);
            MediaInfo data = items.get(position);
            TouchImageView view = new TouchImageView((Activity) context);
            // The placeholder shows until the 180x300 load arrives; the orientation from MediaInfo
            // is handed to the view as its base rotation.
            view.setImageResource(R.drawable.media_image_empty);
            int orientDegree = data.getOrientation();
            view.setScaleType(ImageView.ScaleType.FIT_CENTER);
            view.setBaseDegree(orientDegree);
            Glide.with(context).load("file:///"+data.getAbsolutePath()).dontAnimate().override(180, 300).into(view);
            container.addView(view,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            return view;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            LogConfig.i("jdoe: setPrimaryItem:" + position);
            // The single select box is re-synced to the page now in front each time the primary
            // page is set.
            binding.selectBox.setChecked(selectionManager.isChecked(items.get(position)));
            if (currentView != null) {
                previousView = currentView;
            }
            currentView = (TouchImageView) object;
            final String path = items.get(position).getAbsolutePath();
            currentView.setTag(path);
            // The larger 240x400 load uses the current drawable as its placeholder, so the page
            // does not go blank while it arrives.
            Glide.with(context).load("file:///"+items.get(position).getAbsolutePath()).placeholder(currentView.getDrawable()).dontAnimate().override(240, 400).into(new SimpleTarget<GlideDrawable>() {
                @Override
                public void onResourceReady(GlideDrawable drawable, GlideAnimation<? super GlideDrawable> transition) {
                    // The user may have swiped on before the load finishes. The path check drops
                    // results meant for a page that is no longer primary.
                    if (path.equals(currentView.getTag())) {
                        currentView.setImageBitmap(drawableToBitmap(drawable));
                    }
                }

                public Bitmap drawableToBitmap(Drawable drawable) {

                    int width = drawable.getIntrinsicWidth();// 取drawable的长宽
                    int height = drawable.getIntrinsicHeight();

                    // 按比例缩放到480x800范围内
                    float s = Math.max(width * 1.0f / 480, height * 1.0f / 800);
                    // For example, 960x1600 gives s = 2 and a 480x800 bitmap, and 240x400 gives s
                    // = 0.5 and is scaled up to 480x800. 1920x1080 gives s = 4 and 480x270; the
                    // compound division truncates to int.
                    width /= s;
                    height /= s;

                    // RGB_565 stores 2 bytes per pixel and has no alpha channel, so transparent
                    // areas are not kept.
                    Bitmap.Config config = Bitmap.Config.RGB_565;

                    // 建立对应bitmap
                    Bitmap bitmap = Bitmap.createBitmap(width, height, config);

                    Canvas canvas = new Canvas(bitmap);// 建立对应bitmap的画布

                    // Bounds equal to the bitmap size make draw scale the drawable to fill it.
                    drawable.setBounds(0, 0, width, height);

                    drawable.draw(canvas);// 把drawable内容画到画布中

                    return bitmap;
                }
            });

        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
