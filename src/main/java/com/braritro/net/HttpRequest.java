/*
 * Fetches a URL with a GET on an AsyncTask worker thread and reports a boolean outcome on the UI
 * thread. doInBackground reads the body only on status 200 and hands it to the optional
 * IDataProcess, whose return value becomes the result; onPostExecute then routes that result to
 * OnSuccess or OnError of the optional callback.
 */
package com.braritro.net;

import android.os.AsyncTask;

import com.braritro.common.Utils;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class HttpRequest extends AsyncTask<Void, Void, Boolean> {
    String Url;
    IHttpRequestCallback Callback;
    IDataProcess DataProcess;

    public HttpRequest(String Url, IHttpRequestCallback Callback,
                       IDataProcess DataProcess) {
        this.Url = Url;
        this.Callback = Callback;
        this.DataProcess = DataProcess;
        Utils.Log("HttpRequest Url: " + Url);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        String data = "";
        try {
            HttpGet httpget = new HttpGet(Url);
            HttpClient httpclient = new DefaultHttpClient();
            HttpResponse response = httpclient.execute(httpget);
            // Any status other than 200, including other 2xx codes such as 204, falls through to
            // false without reading the body.
            if (response.getStatusLine().getStatusCode() == 200) {
                HttpEntity entity = response.getEntity();
                data = EntityUtils.toString(entity);
                if (DataProcess != null) {
                    return DataProcess.Process(data);
                } else {
                    // With no processor, a 200 response alone counts as success.
                    return true;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            Utils.Log("HttpRequest IOException Data " + data, true);
        }
        return false;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        // Without a callback the result is dropped and nothing is logged.
        if (Callback != null) {
            if (result) {
                Utils.Log("HttpRequest Success");
                Callback.OnSuccess();
            } else {
                Utils.Log("HttpRequest Error", true);
                Callback.OnError();
            }
        }
    }

}
