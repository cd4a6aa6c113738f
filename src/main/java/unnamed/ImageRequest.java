package unnamed;

import android.widget.ImageView;

/**
 * What ImageLoader loads: a URL into an ImageView, with the drawables shown while it loads and
 * when it fails.
 */
public class ImageRequest {
	final String url;
	final int placeholder;
	final int error;
	final ImageView view;

	private ImageRequest(Builder builder, ImageView view) {
		this.url = builder.url;
		this.placeholder = builder.placeholder;
		this.error = builder.error;
		this.view = view;
	}

	public static class Builder {
		private String url;
		private int placeholder;
		private int error;

		public Builder load(String url) {
			this.url = url;
			return this;
		}

		public Builder placeholder(int resId) {
			this.placeholder = resId;
			return this;
		}

		public Builder error(int resId) {
			this.error = resId;
			return this;
		}

		public ImageRequest into(ImageView view) {
			return new ImageRequest(this, view);
		}
	}
}
