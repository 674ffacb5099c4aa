/*
 * Sends HTTP requests through Apache HttpClient, or reads a bundled asset, and turns the reply
 * text into a JSONObject or a success flag. Each public getResponse or getNoResponse call passes
 * to a private apiCall, which first checks connectivity with isConnected, then builds and runs the
 * request, and keeps the body only for a "200 OK" reply. Anything else yields a fixed error body
 * whose status is "error". The one piece of shared state is jsonParam: after setJSONParam, it
 * becomes the body of every later POST or PUT made on the same instance.
 */
package edu.gardevia.tacc.mobile.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;

import org.apache.commons.io.IOUtils;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class ResponseUtil {

    /**
     * apiCall compares the method with equals, which is case-sensitive, so callers must pass
     * exactly one of these four strings; "get", for example, matches none of them.
     */
    public static final String GET = "GET";
    public static final String POST = "POST";
    public static final String PUT = "PUT";
    public static final String DELETE = "DELETE";

    /**
     * Starts empty, which means no request body. It is never cleared after a request, so a value
     * set once is reused by later calls until it is replaced.
     */
    private String jsonParam = "";

    public ResponseUtil() {
    }

    /**
     * Method to make API calls when auth is not required
     */
    public JSONObject getResponse(Context context, String url, String method) {

        // The reply text comes either from a 200 reply or from the fixed error body, so the result
        // holds either the server's fields or status "error".
        String response = apiCall(context, url, method);
        JSONObject resp = new JSONObject();

        try {
            // On an invalid body the empty object built above is returned, so callers cannot tell
            // a parse failure from an empty reply.
            resp = new JSONObject(response);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return resp;
    }

    /**
     * Method to make API calls when user credentials are available
     */
    public JSONObject getResponse(Context context, String url, String method, String encodedCreds) {

        // encodedCreds goes straight into a Basic Authorization header. A null value sends the
        // request with no header, the same as the other overload.
        String response = apiCall(context, url, method, encodedCreds);
        JSONObject resp = new JSONObject();

        try {
            resp = new JSONObject(response);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return resp;
    }

    /**
     * Method to read from JSON files in assets
     */
    public JSONObject getResponse(String filename, Context context) {

        // The asset is read relative to the app's assets folder. loadFromFile yields null when the
        // asset cannot be opened or read.
        String response = loadFromFile(filename, context);
        JSONObject resp = new JSONObject();

        try {
            resp = new JSONObject(response);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return resp;
    }

    /**
     * Method to return success/failure response
     */
    public Boolean getNoResponse(Context context, String url, String method) {

        String response = apiCall(context, url, method);
        JSONObject resp = new JSONObject();
        Boolean success;
        try {
            resp = new JSONObject(response);
            // getString throws JSONException when "status" is missing, and the catch below then
            // gives false. The match is exact, so "Success" or "ok" also gives false, as does the
            // error body's "error".
            success = resp.getString("status").equals("success");
        } catch (JSONException e) {
            e.printStackTrace();
            success = false;

        }
        return success;
    }

    /**
     * Method to return success/failure response
     */
    public Boolean getNoResponse(Context context, String url, String method, String encodedCreds) {

        // Same decision as the overload above, but the request carries a Basic Authorization
        // header when encodedCreds is not null.
        String response = apiCall(context, url, method, encodedCreds);
        JSONObject resp = new JSONObject();
        Boolean success;
        try {
            resp = new JSONObject(response);
            success = resp.getString("status").equals("success");
        } catch (JSONException e) {
            e.printStackTrace();
            success = false;

        }
        return success;
    }

    /**
     * Pass "" to stop sending a body. The value is sent as-is with content type application/json
     * and is not checked to be valid JSON.
     */
    public void setJSONParam(String param) {
        this.jsonParam = param;
    }

    /**
     * Method to make API calls when auth is not required
     */
    private String apiCall(Context context, String url, String method) {

        // Each call has its own body; it stays the error body unless a 200 reply replaces it.
        String response = "{'status': 'error'}";
        try {
            // Each request gets a new client, so no connection, cookie or setting is shared
            // between calls.
            DefaultHttpClient httpClient = new DefaultHttpClient();
            HttpResponse httpResponse = null;

            // With no active network, no request is made and the error body comes back at once.
            if (isConnected(context)) {

                if (method.equals(POST)) {
                    HttpPost httpPost = new HttpPost(url);

                    // Only POST and PUT attach the body, and only when jsonParam is non-empty. GET
                    // and DELETE never send it, even when it is set.
                    if (!jsonParam.equals("")) {
                        StringEntity entity = new StringEntity(jsonParam, HTTP.UTF_8);
                        entity.setContentType("application/json");
                        httpPost.setEntity(entity);
                    }
                    httpResponse = httpClient.execute(httpPost);
                } else if (method.equals(GET)) {
                    HttpGet httpGet = new HttpGet(url);
                    httpResponse = httpClient.execute(httpGet);
                } else if (method.equals(PUT)) {
                    HttpPut httpPut = new HttpPut(url);

                    if (!jsonParam.equals("")) {
                        StringEntity entity = new StringEntity(jsonParam, HTTP.UTF_8);
                        entity.setContentType("application/json");
                        httpPut.setEntity(entity);
                    }
                    httpResponse = httpClient.execute(httpPut);
                } else if (method.equals(DELETE)) {
                    HttpDelete httpDelete = new HttpDelete(url);
                    httpResponse = httpClient.execute(httpDelete);
                }

                HttpEntity httpEntity = httpResponse.getEntity();

                // Success is judged from the status line's text. "HTTP/1.1 200 OK" passes, but
                // "HTTP/1.1 201 Created" or "HTTP/1.1 204 No Content" returns the error body, even
                // though both are successes in HTTP.
                if (httpResponse.getStatusLine().toString().contains("200 OK")) {
                    // Reads the whole entity into one string. This is the only path that replaces
                    // the error body.
                    response = EntityUtils.toString(httpEntity);
                } else {
                    return "{'status': 'error'}";
                }
            } else {
                return "{'status': 'error'}";
            }

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Reached after a caught exception too, such as a network failure, which gives the error
        // body.
        return response;
    }

    /**
     * Method to make API calls when user credentials are available
     */
    private String apiCall(Context context, String url, String method, String encodedCreds) {

        String response = "{'status': 'error'}";
        try {
            DefaultHttpClient httpClient = new DefaultHttpClient();
            HttpResponse httpResponse = null;

            if (isConnected(context)) {

                if (method.equals(POST)) {
                    HttpPost httpPost = new HttpPost(url);
                    // The header value is "Basic " followed by encodedCreds unchanged, so the
                    // caller must supply credentials that are already encoded.
                    if (encodedCreds != null) {
                        httpPost.setHeader("Authorization", "Basic " + encodedCreds);
                    }
                    if (!jsonParam.equals("")) {
                        StringEntity entity = new StringEntity(jsonParam, HTTP.UTF_8);
                        entity.setContentType("application/json");
                        httpPost.setEntity(entity);
                    }
                    httpResponse = httpClient.execute(httpPost);
                } else if (method.equals(GET)) {
                    HttpGet httpGet = new HttpGet(url);
                    if (encodedCreds != null) {
                        httpGet.setHeader("Authorization", "Basic " + encodedCreds);
                    }
                    httpResponse = httpClient.execute(httpGet);
                } else if (method.equals(PUT)) {
                    HttpPut httpPut = new HttpPut(url);
                    if (encodedCreds != null) {
                        httpPut.setHeader("Authorization", "Basic " + encodedCreds);
                    }

                    if (!jsonParam.equals("")) {
                        StringEntity entity = new StringEntity(jsonParam, HTTP.UTF_8);
                        entity.setContentType("application/json");
                        httpPut.setEntity(entity);
                    }
                    httpResponse = httpClient.execute(httpPut);
                } else if (method.equals(DELETE)) {
                    HttpDelete httpDelete = new HttpDelete(url);
                    if (encodedCreds != null) {
                        httpDelete.setHeader("Authorization", "Basic " + encodedCreds);
                    }
                    httpResponse = httpClient.execute(httpDelete);
                }

                HttpEntity httpEntity = httpResponse.getEntity();

                // The same status-line text test as in the no-credentials apiCall: only a line
                // containing "200 OK" keeps the body.
                if (httpResponse.getStatusLine().toString().contains("200 OK")) {
                    response = EntityUtils.toString(httpEntity);
                } else {
                    return "{'status': 'error'}";
                }
            } else {
                return "{'status': 'error'}";
            }

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // A request that threw gives the error body, never an earlier call's.
        return response;
    }

    /**
     * Method to read from JSON files stored in assets
     */
    private String loadFromFile(String filename, Context context) {
        // Stays null if opening or copying fails, and that null is what the caller passes to the
        // JSONObject constructor.
        String json = null;
        // The stream is closed on every path.
        try (InputStream is = context.getAssets().open(filename)) {

            StringWriter writer = new StringWriter();
            // The asset bytes are decoded as UTF-8, whatever encoding the file actually has.
            IOUtils.copy(is, writer, "UTF-8");
            json = writer.toString();

        } catch (IOException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Method to check current internet connectivity
     */
    public boolean isConnected(Context context) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returns null when the device has no active default network, which makes the method
        // report false.
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // A network that is still connecting counts as connected, so a request may start before
        // the link is fully up and then fail inside apiCall.
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

}
