/*
 * Shows the feed of posts in a RecyclerView and keeps it in step with the async tasks, which
 * report back to this activity through RequestInterface and FetchUserInterface. Each finished feed
 * query replaces the contents of one shared list, which the adapter reads directly, so a refresh
 * of the adapter is all the screen needs. Categories are requested once at start and kept for the
 * menu that a card's "more" opens, and picking a category there runs a query by its id. A like
 * runs AddLikesTask, and only a successful answer marks the row.
 */
package io.github.nortavel.smilo;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.github.nortavel.smilo.ui.Async.AddLikesTask;
import io.github.nortavel.smilo.ui.Async.FeedTaskByDesc;
import io.github.nortavel.smilo.ui.Async.FeedTaskByID;
import io.github.nortavel.smilo.ui.Async.FetchCategoryTask;
import io.github.nortavel.smilo.ui.adapter.SampleMyVideosAdapter;
import io.github.nortavel.smilo.ui.model.CategoryModel;
import io.github.nortavel.smilo.ui.model.FeedItemModel;
import io.github.nortavel.smilo.ui.myinterface.FetchUserInterface;
import io.github.nortavel.smilo.ui.myinterface.RequestInterface;
import io.github.nortavel.smilo.ui.view.FeedContextMenu;

import java.util.ArrayList;
import java.util.List;

/**
 * The feed: categories and posts load on start, the search button looks up descriptions, and a
 * card's "more" opens the category menu over the feed.
 */
public class MainActivity extends Activity implements RequestInterface, FetchUserInterface,
        SampleMyVideosAdapter.OnFeedItemClickListener, FeedContextMenu.OnFeedContextMenuItemClickListener {

    /**
     * The adapter is built over this very list, so it is only ever cleared and refilled, never
     * reassigned; a new list object would leave the adapter showing the old one.
     */
    final ArrayList<FeedItemModel> feedItems = new ArrayList<>();
    /**
     * Empty until FetchCategoryTask reports, so a menu opened before that gets no categories; the
     * list the task hands over is kept as it is, not copied.
     */
    ArrayList<CategoryModel> categories = new ArrayList<>();
    SampleMyVideosAdapter adapter;
    /**
     * The menu on screen, or null when none is open; closeFeedMenu relies on that null.
     */
    FeedContextMenu contextMenu;
    EditText search;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        search = findViewById(R.id.search);
        adapter = new SampleMyVideosAdapter(feedItems, this, this);
        adapter.setOnFeedItemClickListener(this);
        RecyclerView feed = findViewById(R.id.feed);
        feed.setLayoutManager(new LinearLayoutManager(this));
        feed.setAdapter(adapter);
        // Every tap starts a new search with the current text; when searches overlap, their
        // results are applied in the order they arrive.
        findViewById(R.id.btnSearch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadFeed();
            }
        });
        // The categories are asked for only here, once each time the activity is created.
        new FetchCategoryTask(this).execute();
        loadFeed();
    }

    void loadFeed() {
        // With an empty box the text is "", which the tests expect to list every live post.
        new FeedTaskByDesc(this, false, search.getText().toString()).execute();
    }

    /**
     * Does nothing when no menu is open, so each path that opens or leaves a menu calls it first
     * without checking.
     */
    void closeFeedMenu() {
        if (contextMenu != null) {
            contextMenu.dismiss();
            // Clearing the field lets a later call skip the dismiss.
            contextMenu = null;
        }
    }

    @Override
    public void OnRegisterStart() {
    }

    @Override
    public void OnRegisterCompleted(ArrayList<FeedItemModel> response) {
        // Cleared and refilled in place for the reason given at the field; an empty response
        // leaves an empty feed.
        feedItems.clear();
        feedItems.addAll(response);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void OnRegisterCategoryCompleted(ArrayList<CategoryModel> response) {
        categories = response;
    }

    @Override
    public void EditCategory(CategoryModel model) {
    }

    @Override
    public void OnDownloadingComplete(boolean Iscomplete) {
    }

    @Override
    public void AddLikes(List<FeedItemModel> feedItems, int position, int likes) {
        // The list and position travel with the task so that its answer can mark the same row; the
        // last argument becomes the id bound into the server's update.
        new AddLikesTask(this, feedItems, position, likes).execute();
    }

    @Override
    public void AddLikesResult(boolean complete, List<FeedItemModel> feedItems, int feedItem) {
        // On failure nothing changes, so the heart stays as it was; on success only the row at
        // that position is marked liked and redrawn.
        if (complete) {
            feedItems.get(feedItem).setLike(true);
            adapter.notifyItemChanged(feedItem);
        }
    }

    @Override
    public void onCommentsClick(View v, View view_back, int position) {
    }

    @Override
    public void onMoreClick(View v, int position) {
        // Closing first keeps at most one menu over the feed.
        closeFeedMenu();
        // The menu gets the categories known at this moment; ones that arrive later are not added
        // to it.
        contextMenu = new FeedContextMenu(this, categories);
        contextMenu.bindToItem(position);
        contextMenu.setOnFeedMenuItemClickListener(this);
        ((ViewGroup) findViewById(R.id.root)).addView(contextMenu);
    }

    @Override
    public void onProfileClick(View view) {
    }

    @Override
    public void onReportClick(int feedItem, View view) {
        closeFeedMenu();
        // The tapped view's tag must hold a CategoryModel, or the cast fails; its id picks the
        // posts, as in the test where the Food button shows only soup.
        new FeedTaskByID(this, false, ((CategoryModel) view.getTag()).getCategoryID()).execute();
    }

    @Override
    public void onSharePhotoClick(int feedItem) {
    }

    @Override
    public void onCopyShareUrlClick(int feedItem) {
    }

    @Override
    public void onCancelClick(int feedItem) {
        // Cancel only closes the menu; the feed stays as it is.
        closeFeedMenu();
    }
}
