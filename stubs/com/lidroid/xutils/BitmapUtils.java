/*
 * Stand-in for xUtils 2's BitmapUtils, which no reachable registry serves: shows the default image at
 * once, then the image fetched from the url and decoded, if the view still shows that url.
 */
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BitmapUtils {
	private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(r -> {
		Thread thread = new Thread(r, "xutils-bitmap");
		thread.setDaemon(true);
		return thread;
	});
	private int loadingImage;

	public BitmapUtils(Context context) {
	}

	public void configDefaultLoadingImage(int resId) {
		loadingImage = resId;
	}

	public void display(ImageView view, String url) {
		view.setImageResource(loadingImage);
		view.setTag(url);
		Handler main = new Handler(Looper.getMainLooper());
		EXECUTOR.execute(() -> {
			try {
				byte[] data = HttpUtils.request(HttpMethod.GET, url, null);
				Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
				main.post(() -> {
					if (bitmap != null && url.equals(view.getTag())) {
						view.setImageBitmap(bitmap);
					}
				});
			} catch (IOException e) {
				e.printStackTrace();
			}
		});
	}
}
