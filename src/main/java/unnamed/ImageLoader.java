/*
 * Passes each ImageRequest's URL, placeholder, error drawable and target view to Glide through one
 * shared instance, created when the class loads.
 */
package unnamed;

import android.content.Context;

import com.bumptech.glide.Glide;

/**
 * Loads an ImageRequest through Glide.
 */
public class ImageLoader {
	private static final ImageLoader instance = new ImageLoader();

	public static ImageLoader getInstance() {
		return instance;
	}

	public void loadImage(Context context, ImageRequest request) {
		Glide.with(context).load(request.url).placeholder(request.placeholder).error(request.error).into(request.view);
	}
}
