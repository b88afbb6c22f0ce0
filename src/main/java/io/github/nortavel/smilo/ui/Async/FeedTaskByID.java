/*
 * Loads the feed images of one category and hands them to a RequestInterface listener as
 * FeedItemModel objects. The constructor keeps the category id as a string. doInBackground quotes
 * it into a SQL query that filters on categoryid and posts it as the form field "query" to
 * utility.fetchFeedurl, storing a 200 body in responseString. onPostExecute later reads that field
 * on the main thread and turns its "result" array into models. The listener always receives a
 * list, which is empty when nothing could be fetched or parsed.
 */
package io.github.nortavel.smilo.ui.Async;

import android.os.AsyncTask;
import android.util.Log;

import io.github.nortavel.smilo.Utility.utility;
import io.github.nortavel.smilo.ui.model.FeedItemModel;
import io.github.nortavel.smilo.ui.myinterface.RequestInterface;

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

public class FeedTaskByID extends AsyncTask<String, String, String> {

    RequestInterface obj;
    /**
     * Both values select the same URL in doInBackground, so this flag does not change the request.
     */
    boolean itsUpdate;
    /**
     * Written on the worker thread and read in onPostExecute. AsyncTask runs onPostExecute only
     * after doInBackground returns.
     */
    String responseString = "";
    String CategoryID = "";

    public FeedTaskByID(RequestInterface obj, boolean itsupdate, String categoryid) {
        super();
        this.itsUpdate = itsupdate;
        this.obj = obj;
        CategoryID = categoryid;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... param) {
        HttpClient httpclient = new DefaultHttpClient();
        String callUrl;
        if (itsUpdate) {
            callUrl = utility.fetchFeedurl;
        } else {
            callUrl = utility.fetchFeedurl;
        }
        HttpPost httppost = new HttpPost(callUrl);
        HttpResponse response;
        String Request_Query;
        try {
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(4);
            // escape backslashes and quotes so the id stays inside the SQL literal
            String safeCategoryID = CategoryID == null ? null : CategoryID.replace("\\", "\\\\").replace("'", "''");
            // The id is compared as a quoted string. For id 7 the clause is categoryid='7'. A null
            // id becomes categoryid='null', which matches no numeric id.
            Request_Query="SELECT i.*,a.adminname,a.images as userimage FROM `images` as i , `adminlogin` as a where  i.isdeleted='1' and i.adminid = a.id and categoryid='"+safeCategoryID+"'";
            nameValuePairs.add(new BasicNameValuePair("query", Request_Query));
            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            response = httpclient.execute(httppost);
            StatusLine statusLine = response.getStatusLine();
            // Any other status leaves responseString empty, so the listener gets an empty list.
            if (statusLine.getStatusCode() == HttpStatus.SC_OK) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                response.getEntity().writeTo(out);
                responseString = out.toString();
                Log.e("TAGGG", "Check Data Usage :-" + responseString);
                out.close();
            }
        } catch (ClientProtocolException e) {
            Log.e("TAGGG", "Check Data Usage " + e.toString());
        } catch (IOException e) {
            Log.e("TAGGG", "Check Data Usage " + e.toString());
        } finally {
            // This runs after the catches too, so the connection manager is closed on every path.
            httpclient.getConnectionManager().shutdown();
        }
        // The real result travels in responseString, and this value is not used.
        return "";
    }

    @Override
    protected void onPostExecute(String string) {
        super.onPostExecute(string);
        ArrayList<FeedItemModel> _modelList = new ArrayList<>();
        // Parsing runs only when a body arrived. A body without a "result" array throws
        // JSONException and yields an empty list.
        if (!responseString.equals("")) {
            try {
                JSONObject _jsonObj = new JSONObject(responseString);
                JSONArray _mainArray = _jsonObj.getJSONArray("result");
                for (int l = 0; l < _mainArray.length(); l++) {
                    JSONObject _result_obj = _mainArray.getJSONObject(l);
                    FeedItemModel _model = new FeedItemModel();
                    // Numeric columns come back as JSON strings and are converted with
                    // Integer.parseInt, so "12" becomes 12.
                    _model.setFeedid(Integer.parseInt(_result_obj.getString("id")));
                    _model.setImagename(_result_obj.getString("image_name"));
                    _model.setCategoryid(Integer.parseInt(_result_obj.getString("categoryid")));
                    _model.setImagespath(_result_obj.getString("images"));
                    _model.setAdminid(Integer.parseInt(_result_obj.getString("adminid")));
                    _model.setLikes(Integer.parseInt(_result_obj.getString("likes")));
                    _model.setAdminname(_result_obj.getString("adminname"));
                    _model.setUserimage(_result_obj.getString("userimage"));
                    _model.setThumbname(_result_obj.getString("thumbname"));
                    _model.setDescription(_result_obj.getString("description"));
                    // true only when types is exactly "0".
                    _model.setTypes(_result_obj.getString("types").equals("0"));
                    _modelList.add(_model);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Log.e("TAGGG", "Check Data Usage " + e.toString());
            }
        }
        Log.e("TAGGG", "Check Data Usage " + _modelList.size());
        // Called on the main thread whether or not the fetch succeeded.
        obj.OnRegisterCompleted(_modelList);
    }

}
