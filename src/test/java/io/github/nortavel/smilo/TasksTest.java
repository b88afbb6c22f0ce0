/*
 * Runs the three query tasks directly against SmiloServer, with the test itself as the callback
 * object for both interfaces. Each callback only stores what it got, and the fields stay null
 * until then, so waitFor on a non-null field marks a task as done. The cases check how categories
 * are filtered, the poster fields joined to a category's posts, an apostrophe in a search, and a
 * server that is not there.
 */
package io.github.nortavel.smilo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import io.github.nortavel.smilo.ui.Async.FeedTaskByDesc;
import io.github.nortavel.smilo.ui.Async.FeedTaskByID;
import io.github.nortavel.smilo.ui.Async.FetchCategoryTask;
import io.github.nortavel.smilo.ui.model.CategoryModel;
import io.github.nortavel.smilo.ui.model.FeedItemModel;
import io.github.nortavel.smilo.ui.myinterface.FetchUserInterface;
import io.github.nortavel.smilo.ui.myinterface.RequestInterface;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TasksTest extends StubTest implements RequestInterface, FetchUserInterface {

    /**
     * Set by OnRegisterStart, so the category test also proves that the task calls it.
     */
    boolean started;
    ArrayList<CategoryModel> categories;
    ArrayList<FeedItemModel> feed;

    @Test
    public void categoriesLeaveOutDeletedOnes() throws Exception {
        new FetchCategoryTask(this).execute();
        waitFor(() -> categories != null);
        assertTrue(started);
        // Category 3 is the one whose last value is '0', so two of the three come back, Pets
        // before Food.
        assertEquals(2, categories.size());
        assertEquals("1", categories.get(0).getCategoryID());
        assertEquals("Pets", categories.get(0).getCategoryName());
        assertEquals("Food", categories.get(1).getCategoryName());
    }

    @Test
    public void feedByCategoryJoinsPosterAndTellsTypes() throws Exception {
        new FeedTaskByID(this, false, "1").execute();
        waitFor(() -> feed != null);
        // Category 1 holds posts 1, 2 and 3, and post 3 is expected to be left out.
        assertEquals(2, feed.size());
        FeedItemModel text = feed.get(0), video = feed.get(1);
        assertEquals(1, text.getFeedid());
        assertEquals("Ann", text.getAdminname());
        // The poster's name and image are expected beside each post, taken from the poster's
        // adminlogin row.
        assertEquals("ann.png", text.getUserimage());
        assertEquals(3, text.getLikes());
        assertTrue(text.isTypes());
        assertEquals("Bob", video.getAdminname());
        // Bob has a SQL NULL image, which SmiloServer sends as JSON null; the task is expected to
        // hand it on as the string "null", which the adapter treats as no image.
        assertEquals("null", video.getUserimage());
        assertEquals("b.mp4", video.getImagespath());
        assertEquals("b.png", video.getThumbname());
        assertFalse(video.isTypes());
    }

    @Test
    public void searchKeepsQuoteInsideLiteral() throws Exception {
        // The apostrophe must not end the SQL literal; one post comes back, and the other
        // description with these words belongs to the post left out.
        new FeedTaskByDesc(this, false, "Ann's cat").execute();
        waitFor(() -> feed != null);
        assertEquals(1, feed.size());
        assertEquals("Ann's cat", feed.get(0).getDescription());
    }

    @Test
    public void serverDownGivesEmptyLists() throws Exception {
        // With the server stopped, both tasks fail to connect; they are expected still to report,
        // with empty lists rather than null.
        server.stop();
        new FetchCategoryTask(this).execute();
        new FeedTaskByDesc(this, false, "").execute();
        waitFor(() -> categories != null && feed != null);
        assertTrue(categories.isEmpty());
        assertTrue(feed.isEmpty());
    }

    @Override
    public void OnRegisterStart() {
        started = true;
    }

    @Override
    public void OnRegisterCompleted(ArrayList<FeedItemModel> response) {
        feed = response;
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
    }

    @Override
    public void AddLikesResult(boolean complete, List<FeedItemModel> feedItems, int feedItem) {
    }
}
