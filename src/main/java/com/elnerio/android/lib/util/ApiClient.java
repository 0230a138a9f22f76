/*
 * Sends form-encoded POST requests to the payment server, turns each reply into a JSON object, and
 * downloads images from the same host. One shared instance is used. initialize must be called
 * first, because it picks the host, builds the user agent, and creates the HTTP client and the two
 * reusable post objects that sendRequest and sendSecuredRequest pass to sendPost. Headers set on
 * those post objects stay on them between calls, and each request sets its own again before
 * sending.
 */
package com.elnerio.android.lib.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.Log;

import com.elnerio.android.lib.AppConfig;
import com.elnerio.android.lib.CheckoutActivity;
import com.elnerio.android.lib.R;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.ParseException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public final class ApiClient
{
    private static ApiClient instance = null;
	private HttpClient httpClient;
	private HttpPost securedPost;
	private HttpPost post;
	private String userAgent;
	private String serverHost;
    
    
    private ApiClient() {
    	
    }

	/**
	 * Creates the single instance on first use. Its fields stay null until initialize runs.
	 */
	public static ApiClient getInstance() {
		if (instance == null) {
			instance = new ApiClient();
		}
		return instance;
	}
    
    /**
     * Adds the response-type and user-agent headers, sends the params as a UTF-8 form body, and
     * parses the whole reply body as JSON. A ResponseStatus other than 0 becomes a
     * LibraryException carrying ResponseObject.errorMessage. A body that is not valid JSON, a
     * parse failure and an I/O failure each become a LibraryException with a localized message.
     */
    private JSONObject sendPost(List<NameValuePair> params, HttpPost post) throws LibraryException {
		JSONObject res = null;
    	try
        {
            Log.d(CheckoutActivity.TAG, "Post to payment server...");
    		post.setHeader("ZooZResponseType", "JSon");
    		post.setHeader("User-Agent", userAgent);
    		post.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
    		HttpResponse response = httpClient.execute(post);
    		String strResponse = EntityUtils.toString(response.getEntity());
    		res = new JSONObject(strResponse);

			if ((Integer)res.get("ResponseStatus") != 0) {
				String message = null;
				if ((Integer)res.get("ResponseStatus") != 0) {
					JSONObject error = (JSONObject) res.get("ResponseObject");
					message = (String) error.get("errorMessage");
				}
				
				throw new LibraryException(message);
			}
		} catch (UnsupportedEncodingException e) {
			
		} catch (JSONException e) {
			throw new LibraryException(ResourceUtil.getString(R.string.server_general_error));
		} catch (ParseException e) {
			Log.e(CheckoutActivity.TAG, ResourceUtil.getString(R.string.server_api_error), e);
			throw new LibraryException(ResourceUtil.getString(R.string.server_api_error) + e.getMessage());
		} catch (IOException e) {
			Log.e(CheckoutActivity.TAG, ResourceUtil.getString(R.string.server_api_error), e);
			throw new LibraryException(ResourceUtil.getString(R.string.server_network_error));
		}
    	
		return res;
	}

	/**
	 * Fetches a bitmap from the image servlet, so urlPath /logo.png requests the host plus
	 * /mobile/ImageServlet/logo.png. Any failure is only logged, and the stream and connection are
	 * closed either way. A null bitmap, from a failed or undecodable download, is replaced by the
	 * local resource defaultImageId.
	 */
	public Bitmap fetchImage(String urlPath, int defaultImageId) {
		HttpURLConnection conn = null;
		InputStream in = null;
        String urlString = serverHost + "/mobile/ImageServlet" + urlPath;
		Bitmap bm = null;
		try {

			URL url = new URL(urlString);
			conn = (HttpURLConnection) url.openConnection();
			conn.setDoInput(true);
			conn.connect();
			in = conn.getInputStream();
			bm = BitmapFactory.decodeStream(in);
		} catch (Exception e) {
			Log.w(CheckoutActivity.TAG, "Error to get image. " + e.getMessage());
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException err) {
				        // ignore
                }
            }
			if (conn != null) {
				conn.disconnect();
			}
		}
		if (bm == null) {
			Log.w(CheckoutActivity.TAG, "Cannot get image from server use default icon.");
			bm = ResourceUtil.getBitmap(defaultImageId);
		}
		return bm;
	}
	
	public JSONObject sendRequest(List<NameValuePair> params) throws LibraryException
	{
        // Unsecured requests take both the bundle id and the app key from AppConfig.
        post.setHeader("Tactus-BundleId", AppConfig.getInstance().getString("BUNDLE_ID"));
        post.setHeader("Tactus-AppKey", AppConfig.getInstance().getString("APP_KEY"));
        return sendPost(params, post);
	}
    
	public JSONObject sendSecuredRequest(List<NameValuePair> params, String appKey, String udid) throws LibraryException
	{
		// Secured requests go to the secured servlet and carry the caller's app key and device id
		// instead of the configured key.
		securedPost.setHeader("Tactus-UDID", udid);
        securedPost.setHeader("Tactus-BundleId", AppConfig.getInstance().getString("BUNDLE_ID"));
		securedPost.setHeader("Tactus-AppKey", appKey);
		return sendPost(params, securedPost);
	}

	public void initialize() {
		// Host priority: the checkout.server system property wins, then the sandbox host when
		// IS_SANDBOX is set, and otherwise the production host.
		this.serverHost = "https://app.payments.example";
        if (AppConfig.getInstance().getBoolean("IS_SANDBOX")) {
            this.serverHost = "https://sandbox.payments.example";
        }
        if (System.getProperty("checkout.server") != null) this.serverHost = System.getProperty("checkout.server");
        Log.d(CheckoutActivity.TAG, "Host: " + serverHost);
        // The user agent combines the SDK name, bundle id, device model and Android API level.
        this.userAgent = "CheckoutSDK/1.3.4/" + AppConfig.getInstance().getString("BUNDLE_ID") + " (" + Build.MODEL + "; Android/" + Build.VERSION.SDK_INT + ")";
	    this.securedPost = new HttpPost(serverHost + "/mobile/LibrarySecuredServlet");
	    this.post = new HttpPost(serverHost + "/mobile/LibraryServlet");
	    this.httpClient = new DefaultHttpClient();
	}

}
