/*
 * Stand-in for xUtils 2's HttpUtils, which no reachable registry serves: the members the app calls,
 * written from its callers. Each request is a real HTTP request, sent one after another on a
 * background thread; the callback runs on the main thread.
 */
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpUtils {
	static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(r -> {
		Thread thread = new Thread(r, "xutils-http");
		thread.setDaemon(true);
		return thread;
	});

	public void send(HttpMethod method, String url, RequestCallBack<String> callBack) {
		send(method, url, null, callBack);
	}

	/**
	 * Returns nothing here, whereas xUtils 2's send returns an HttpHandler that can cancel the
	 * request. This stub also calls only onSuccess or onFailure, never onStart.
	 */
	public void send(HttpMethod method, String url, RequestParams params, RequestCallBack<String> callBack) {
		Handler main = new Handler(Looper.getMainLooper());
		EXECUTOR.execute(() -> {
			try {
				String result = new String(request(method, url, params), StandardCharsets.UTF_8);
				main.post(() -> callBack.onSuccess(new ResponseInfo<String>(result)));
			} catch (IOException e) {
				main.post(() -> callBack.onFailure(new HttpException(e), e.toString()));
			}
		});
	}

	static byte[] request(HttpMethod method, String url, RequestParams params) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(15000);
		conn.setRequestMethod(method.name());
		if (params != null) {
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			try (OutputStream out = conn.getOutputStream()) {
				out.write(params.toString().getBytes(StandardCharsets.UTF_8));
			}
		}
		if (conn.getResponseCode() >= 400) {
			throw new IOException(conn.getResponseCode() + " " + conn.getResponseMessage() + ": " + url);
		}
		try (InputStream in = conn.getInputStream()) {
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			in.transferTo(body);
			return body.toByteArray();
		} finally {
			conn.disconnect();
		}
	}
}
