/*
 * A single shared instance downloads a url's body as one string and parses it into installed apps,
 * uninstalled apps or update info. The download and parse run on RxJava's io scheduler, and the
 * result or error reaches the subscriber on the Android main thread. Each load starts as soon as
 * it is called.
 */
package unnamed;

import com.pelrovia.mobile.common.update.UpdateAppInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.exceptions.Exceptions;
import rx.schedulers.Schedulers;

/**
 * Loads the TV's app lists and the update info over HTTP: the request and the parse run off the
 * main thread, the result arrives on it.
 */
public class ApiClient {
	private static final ApiClient instance = new ApiClient();

	public static ApiClient getInstance() {
		return instance;
	}

	public void loadInstalled(String url, Subscriber<Map<String, AppInfo>> subscriber) {
		load(url).map(xml -> {
			try {
				return new AppXmlParser().installedParse(xml);
			} catch (Exception e) {
				// installedParse can throw checked exceptions, which the lambda cannot; propagate
				// wraps them so they reach the subscriber's onError.
				throw Exceptions.propagate(e);
			}
		}).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
	}

	public void loadUninstall(String url, Subscriber<List<AppInfo>> subscriber) {
		load(url).map(xml -> new AppXmlParser().uninstallParse(xml))
				.observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
	}

	public void loadMultiscreenUpdate(String url, Subscriber<UpdateAppInfo> subscriber) {
		load(url).map(UpdateChecker::parseUpdateAppInfo)
				.observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
	}

	private Observable<String> load(String url) {
		// fromCallable holds off the request until subscribe, and subscribeOn moves it onto the io
		// scheduler.
		return Observable.fromCallable(() -> get(url)).subscribeOn(Schedulers.io());
	}

	private static String get(String url) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		// Ten seconds for connecting and ten for each read.
		connection.setConnectTimeout(10 * 1000);
		connection.setReadTimeout(10 * 1000);
		try {
			// Any status other than 200 becomes an IOException, which the subscriber gets through
			// onError.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException(url + " answered " + connection.getResponseCode());
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			// The body is decoded as UTF-8.
			return out.toString("UTF-8");
		} finally {
			// Runs on success and on every failure, releasing the connection either way.
			connection.disconnect();
		}
	}
}
