/*
 * Drives the real MainActivity against a SmiloServer filled by StubTest. Setup waits for the first
 * feed and category answers, then each test taps views and waits for the tasks' callbacks on the
 * main looper. The post and the category whose last value is '0' are expected to be left out, so
 * the feed starts with three posts and the menu with two categories.
 */
package io.github.nortavel.smilo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import io.github.nortavel.smilo.ui.CustomControl.AAH_CustomViewHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class MainActivityTest extends StubTest {

    MainActivity activity;
    RecyclerView feed;
    ViewGroup root;

    @Before
    public void start() throws Exception {
        activity = Robolectric.setupActivity(MainActivity.class);
        feed = activity.findViewById(R.id.feed);
        root = activity.findViewById(R.id.root);
        // Both tasks start in onCreate and report separately, so the wait covers both before any
        // test begins.
        waitFor(() -> feed.getAdapter().getItemCount() == 3 && activity.categories.size() == 2);
    }

    View row(int position, int id) {
        // Idling first lets pending layout and binding run, so the holder reflects the latest
        // data.
        shadowOf(Looper.getMainLooper()).idle();
        return feed.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    String description(int position) {
        return ((TextView) row(position, R.id.ivFeedBottom)).getText().toString();
    }

    @Test
    public void startListsPostsAndSearchNarrowsThem() throws Exception {
        assertEquals("Ann's cat", description(0));
        assertEquals("dog video", description(1));
        assertEquals("soup", description(2));
        ((EditText) activity.findViewById(R.id.search)).setText("dog");
        activity.findViewById(R.id.btnSearch).performClick();
        // The search runs as a new task, so the test waits for the narrowed list instead of
        // reading it at once.
        waitFor(() -> feed.getAdapter().getItemCount() == 1);
        assertEquals("dog video", description(0));
    }

    @Test
    public void moreShowsCategoriesAndPickShowsTheirPosts() throws Exception {
        row(0, R.id.btnMore).performClick();
        // Root holds only the feed until a menu is added after it, so the menu is child 1.
        View menu = root.getChildAt(1);
        assertEquals(2, ((LinearLayout) menu.findViewById(R.id.listbutton)).getChildCount());
        // The test expects each category button to take its category's number as its view id; Food
        // is category 2.
        Button food = menu.findViewById(2);
        assertEquals("Food", food.getText().toString());
        food.performClick();
        // The menu is gone at once, before the query for category 2 reports.
        assertEquals(1, root.getChildCount());
        waitFor(() -> feed.getAdapter().getItemCount() == 1);
        assertEquals("soup", description(0));
    }

    @Test
    public void cancelClosesTheMenu() {
        row(1, R.id.btnMore).performClick();
        assertEquals(2, root.getChildCount());
        root.getChildAt(1).findViewById(R.id.vCancel).performClick();
        assertEquals(1, root.getChildCount());
    }

    @Test
    public void likeReachesServerAndTurnsHeartRed() throws Exception {
        row(0, R.id.btnLike).performClick();
        // The flag is set only after the server answers, so it is what the test waits on.
        waitFor(() -> activity.feedItems.get(0).islike());
        // Post 1 started with 3 likes, so one like makes 4; SmiloServer gives every value as a
        // string.
        assertEquals("{\"result\":[{\"likes\":\"4\"}]}", sql("select likes from images where id = 1"));
        assertEquals(R.drawable.ic_heart_red, SampleMyVideosAdapterTest.shown(row(0, R.id.btnLike)));
        TextView likes = (TextView) ((TextSwitcher) row(0, R.id.tsLikesCounter)).getCurrentView();
        assertEquals("4 likes", likes.getText().toString());

        row(1, R.id.btnLike).performClick();
        waitFor(() -> activity.feedItems.get(1).islike());
        likes = (TextView) ((TextSwitcher) row(1, R.id.tsLikesCounter)).getCurrentView();
        // Post 2 started with no likes, so its count shows the singular.
        assertEquals("1 like", likes.getText().toString());
    }

    @Test
    public void reboundRowWithoutUserImageKeepsUsershape() throws Exception {
        RecyclerView.ViewHolder holder = feed.findViewHolderForAdapterPosition(2);
        // Binding with an image and then at once without one checks that a load begun for the
        // first binding does not replace the placeholder when it finishes.
        activity.feedItems.get(2).setUserimage("ann.png");
        activity.adapter.bindViewHolder((AAH_CustomViewHolder) holder, 2);
        activity.feedItems.get(2).setUserimage(null);
        activity.adapter.bindViewHolder((AAH_CustomViewHolder) holder, 2);
        // About a second of sleeping and idling gives such a load time to arrive before the check.
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(R.drawable.usershape, SampleMyVideosAdapterTest.shown(row(2, R.id.ivUserProfile)));
    }
}
