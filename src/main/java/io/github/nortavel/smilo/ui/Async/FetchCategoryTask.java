/*
 * Fetches all categories with isdeleted set to '1' and reports them to a FetchUserInterface
 * listener. The listener's OnRegisterStart is called first, from onPreExecute. doInBackground then
 * posts a fixed SQL query as the form field "query" to utility.fetchCategoryurl and keeps a 200
 * body in responseString. onPostExecute parses its "result" array into CategoryModel objects and
 * passes them to OnRegisterCategoryCompleted.
 */
package io.github.nortavel.smilo.ui.Async;

import android.os.AsyncTask;
import android.util.Log;

import io.github.nortavel.smilo.Utility.utility;
import io.github.nortavel.smilo.ui.model.CategoryModel;
import io.github.nortavel.smilo.ui.myinterface.FetchUserInterface;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FetchCategoryTask extends AsyncTask<String, String, String> {

    /**
     * Receives OnRegisterStart before the request and OnRegisterCategoryCompleted after it, both
     * on the main thread.
     */
    FetchUserInterface obj;
    /**
     * Shared between the worker thread that fills it and onPostExecute that parses it. It stays
     * empty on a non-200 status or an exception.
     */
    String responseString = "";

    public FetchCategoryTask(FetchUserInterface obj) {
        super();
        this.obj = obj;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Runs before doInBackground, so the listener is told about the load before any network
        // work begins.
        obj.OnRegisterStart();
    }

    @Override
    protected String doInBackground(String... param) {
        HttpClient httpclient = new DefaultHttpClient();
        HttpPost httppost = new HttpPost(utility.fetchCategoryurl);
        HttpResponse response;
        String Request_Query;
        try {
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(6);
            // The query takes no parameters, so every run asks for the same rows.
            Request_Query="select * from category where isdeleted='1'";
            nameValuePairs.add(new BasicNameValuePair("query", Request_Query));
            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            response = httpclient.execute(httppost);
            StatusLine statusLine = response.getStatusLine();
            if (statusLine.getStatusCode() == HttpStatus.SC_OK) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                response.getEntity().writeTo(out);
                responseString = out.toString();
                Log.e("TAGGG", "Check Data Usage " + responseString);
                out.close();
            }
        } catch (ClientProtocolException e) {
            Log.e("TAGGG", "Check Data Usage " + e.toString());
        } catch (IOException e) {
            Log.e("TAGGG", "Check Data Usage " + e.toString());
        } finally {
            // The client is shut down on every path, so each task makes exactly one request.
            httpclient.getConnectionManager().shutdown();
        }
        return "";
    }

    @Override
    protected void onPostExecute(String string) {
        super.onPostExecute(string);
        ArrayList<CategoryModel> _categoryList = new ArrayList<>();
        // An empty body skips parsing, and the listener still gets an empty list.
        if (!responseString.equals("")) {
            try {
                JSONObject _jsonObj = new JSONObject(responseString);
                JSONArray _mainArray = _jsonObj.getJSONArray("result");
                for (int i = 0; i < _mainArray.length(); i++) {
                    JSONObject _obj_category = _mainArray.getJSONObject(i);
                    CategoryModel _object = new CategoryModel();
                    // The category id is kept as the string sent by the server, with no integer
                    // conversion.
                    _object.setCategoryID(_obj_category.getString("categoryid"));
                    _object.setCategoryName(_obj_category.getString("categoryname"));
                    _categoryList.add(_object);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Log.e("TAGGG", "Check Data Usage " + e.toString());
            }
        }
        Log.e("TAGGG", "Check Data Usage " + _categoryList.size());
        // Always called, so a listener waiting since OnRegisterStart always gets a completion
        // call.
        obj.OnRegisterCategoryCompleted(_categoryList);
    }

}
