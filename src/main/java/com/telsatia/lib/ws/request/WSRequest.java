package com.telsatia.lib.ws.request;

import android.os.Handler;
import android.os.Looper;

import com.telsatia.lib.utils.FileUtils;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * One HTTP request to the web service. submit() runs it on a thread of its own; the callback, if
 * any, runs on the Looper of the thread that submitted it.
 */
public class WSRequest {

	public interface IWSRequestCallback {
		public void receivedResponse(WSRequest request);

		public void receivedError(WSRequest request);
	}

	private static final int TIMEOUT = 10000; // ms

	private String mUrl;
	/** The JSON body to POST, or null to GET */
	private String mBody;
	private IWSRequestCallback mCallback;
	private Object mResult = null;

	WSRequest(String url, String body, IWSRequestCallback callback) {
		mUrl = url;
		mBody = body;
		mCallback = callback;
	}

	public void submit() {
		final Handler handler = (Looper.myLooper() != null) ? new Handler() : null;

		new Thread() {
			@Override
			public void run() {
				final boolean received = execute();
				if (mCallback == null) return;

				Runnable callback = new Runnable() {
					@Override
					public void run() {
						if (received) mCallback.receivedResponse(WSRequest.this);
						else mCallback.receivedError(WSRequest.this);
					}
				};
				if (handler != null) handler.post(callback);
				else callback.run();
			}
		}.start();
	}

	/**
	 * @return the parsed response, a JSONObject or a JSONArray; null before a response
	 */
	public Object getResult() {
		return mResult;
	}

	/**
	 * @return true when the server answered with JSON, which is then the result
	 */
	private boolean execute() {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(mUrl).openConnection();
			connection.setConnectTimeout(TIMEOUT);
			connection.setReadTimeout(TIMEOUT);
			if (mBody != null) {
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
				OutputStream out = connection.getOutputStream();
				out.write(mBody.getBytes("UTF-8"));
				out.close();
			}
			if (connection.getResponseCode() / 100 != 2) return false;

			Object result = new JSONTokener(FileUtils.stream2String(connection.getInputStream())).nextValue();
			if (result instanceof JSONObject || result instanceof JSONArray) {
				mResult = result;
				return true;
			}
		} catch (Exception e) {
		} finally {
			if (connection != null) connection.disconnect();
		}
		return false;
	}
}
