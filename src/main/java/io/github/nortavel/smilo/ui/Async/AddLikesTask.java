/*
 * Posts one form to the feed address, made of a fixed update statement and the post id as its
 * single parameter, then reports on the main thread whether the server answered 200.
 * doInBackground only records the outcome in complete. onPostExecute hands it back to the
 * RequestInterface, together with the list and position the task was given, and that interface
 * decides what to show.
 */
package io.github.nortavel.smilo.ui.Async;

import android.os.AsyncTask;
import android.util.Log;

import io.github.nortavel.smilo.Utility.utility;
import io.github.nortavel.smilo.ui.model.FeedItemModel;
import io.github.nortavel.smilo.ui.myinterface.RequestInterface;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

/**
 * Adds one like to a post on the server; the post's id goes beside the query as a parameter.
 */
public class AddLikesTask extends AsyncTask<String, String, String> {

    RequestInterface obj;
    List<FeedItemModel> feedItems;
    int position;
    int feedID;
    /**
     * Stays false unless the server answers 200, so a network error or any other status, such as a
     * 500 for a failing statement, reports failure.
     */
    boolean complete = false;

    public AddLikesTask(RequestInterface obj, List<FeedItemModel> feedItems, int position, int feedid) {
        super();
        this.obj = obj;
        this.feedItems = feedItems;
        this.position = position;
        // This id is the value bound to the statement's single "?".
        feedID = feedid;
    }

    @Override
    protected String doInBackground(String... param) {
        HttpClient httpclient = new DefaultHttpClient();
        HttpPost httppost = new HttpPost(utility.fetchFeedurl);
        try {
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
            nameValuePairs.add(new BasicNameValuePair("query", "update `images` set likes = likes + 1 where id = ?"));
            nameValuePairs.add(new BasicNameValuePair("param", String.valueOf(feedID)));
            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            HttpResponse response = httpclient.execute(httppost);
            complete = response.getStatusLine().getStatusCode() == HttpStatus.SC_OK;
        } catch (IOException e) {
            // The error is only logged; complete stays false, and onPostExecute still reports to
            // the caller.
            Log.e("TAGGG", "Check Data Usage " + e.toString());
        } finally {
            // Each run makes its own client, so its connections are shut here whether the post
            // worked or not.
            httpclient.getConnectionManager().shutdown();
        }
        // The returned string carries nothing; the outcome travels in complete.
        return "";
    }

    @Override
    protected void onPostExecute(String string) {
        super.onPostExecute(string);
        // Runs on the main thread after doInBackground, so the caller may update views in
        // AddLikesResult.
        obj.AddLikesResult(complete, feedItems, position);
    }

}
