/*
 * Sends a form-encoded POST in the background while a progress dialog is shown, then hands the
 * response body to a listener on the UI thread. The constructor stores the context, URL, fields
 * and listener. Call setMessage before execute, because onPreExecute reads the message when it
 * opens the dialog. doInBackground builds and sends the form and reads the reply. onPostExecute
 * closes the dialog and reports success exactly when the body is non-null.
 */
package com.fenlaria.quicksdk;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * POST 表单请求，结果在 UI 线程回调
 */
public class HttpAsyncTask extends AsyncTask<Void, Void, String> {
	private Context mContext;
	private String mUrl;
	private Map<String, String> mParams;
	private HttpAsyncTaskListener mListener;
	private String mMessage = "";
	private ProgressDialog mDialog = null;
	
	public HttpAsyncTask(Context context, String url, Map<String, String> params, HttpAsyncTaskListener listener) {
		mContext = context;
		mUrl = url;
		mParams = params;
		mListener = listener;
	}
	
	public void setMessage(String message) {
		mMessage = message;
	}
	
	@Override
	protected void onPreExecute() {
		mDialog = ProgressDialog.show(mContext, null, mMessage);
	}
	
	@Override
	protected String doInBackground(Void... args) {
		try {
			StringBuilder form = new StringBuilder();
			for (Map.Entry<String, String> param : mParams.entrySet()) {
				// A separator goes only between pairs, so params a=1 and b="x y" give a=1&b=x+y,
				// in the map's iteration order.
				if (form.length() > 0) {
					form.append('&');
				}
				form.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(param.getValue(), "UTF-8"));
			}
			HttpURLConnection conn = (HttpURLConnection) new URL(mUrl).openConnection();
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(form.toString().getBytes("UTF-8"));
			out.close();
			// Any status other than 200 yields null, as an IOException does, and the listener then
			// sees failure.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			for (int n; (n = in.read(buffer)) != -1;) {
				body.write(buffer, 0, n);
			}
			in.close();
			return body.toString("UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
	
	@Override
	protected void onPostExecute(String result) {
		mDialog.dismiss();
		mListener.onHttpFinish(result != null, result);
	}
}
