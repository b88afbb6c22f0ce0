/*
 * Tests SampleMyVideosAdapter alone in a plain Activity, with three posts built in memory and no
 * server: a text post, a video post with no path, and a video post with one. Each row gets a
 * different empty-looking user image string, and the counts 1 and 4 check the wording of the like
 * count. The video tests drive the VideoView through Robolectric shadows instead of playing media.
 */
package io.github.nortavel.smilo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.github.nortavel.smilo.ui.adapter.SampleMyVideosAdapter;
import io.github.nortavel.smilo.ui.model.FeedItemModel;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class SampleMyVideosAdapterTest {

    RecyclerView feed;
    SampleMyVideosAdapter adapter;

    /**
     * The description is "post " plus the path, so a null path reads "post null".
     */
    static FeedItemModel post(boolean text, String path, String userimage, int likes) {
        FeedItemModel post = new FeedItemModel();
        post.setTypes(text);
        post.setImagespath(path);
        post.setUserimage(userimage);
        post.setLikes(likes);
        post.setAdminname("Ann");
        post.setDescription("post " + path);
        return post;
    }

    @Before
    public void showFeed() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        feed = new RecyclerView(activity);
        feed.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new SampleMyVideosAdapter(List.of(post(true, "a.png", "null", 1),
                post(false, null, "NULL", 4), post(false, "v.mp4", "", 0)), activity, null);
        feed.setAdapter(adapter);
        activity.setContentView(feed);
        // Idling the main looper runs the first layout, so the rows exist before any test looks
        // them up.
        shadowOf(Looper.getMainLooper()).idle();
    }

    View row(int position, int id) {
        return feed.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    static int shown(View image) {
        // Gives the drawable resource an image view was set from, which is how the tests tell
        // icons apart.
        return shadowOf(((ImageView) image).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void bindsTextAndVideoRows() {
        assertEquals("post a.png", ((TextView) row(0, R.id.ivFeedBottom)).getText().toString());
        assertEquals("Ann", ((TextView) row(0, R.id.ivUserProfileName)).getText().toString());
        TextSwitcher likes = (TextSwitcher) row(0, R.id.tsLikesCounter);
        assertEquals("1 like", ((TextView) likes.getCurrentView()).getText().toString());
        // The string "null" counts as no image, so the placeholder shows.
        assertEquals(R.drawable.usershape, shown(row(0, R.id.ivUserProfile)));
        assertEquals(R.drawable.ic_heart_outline_grey, shown(row(0, R.id.btnLike)));

        assertEquals("post null", ((TextView) row(1, R.id.ivFeedBottom)).getText().toString());
        likes = (TextSwitcher) row(1, R.id.tsLikesCounter);
        assertEquals("4 likes", ((TextView) likes.getCurrentView()).getText().toString());
        // A video post with no path shows neither the play nor the volume control, while row 2,
        // with v.mp4, shows play.
        assertEquals(View.GONE, row(1, R.id.img_playback).getVisibility());
        assertEquals(View.GONE, row(1, R.id.img_vol).getVisibility());
        assertEquals(View.VISIBLE, row(2, R.id.img_playback).getVisibility());
    }

    @Test
    public void playPausesAndReappliesMute() {
        VideoView video = (VideoView) row(2, R.id.aah_video);
        // Muting before play leaves no player to quiet, so the mute has to be applied later.
        row(2, R.id.img_vol).performClick();
        assertEquals(R.drawable.ic_mute, shown(row(2, R.id.img_vol)));
        row(2, R.id.img_playback).performClick();
        assertTrue(video.isPlaying());
        // Robolectric prepares nothing by itself, so the test calls the view's prepared listener
        // with a new MediaPlayer.
        MediaPlayer player = new MediaPlayer();
        shadowOf(video).getOnPreparedListener().onPrepared(player);
        // Volume 0 shows that the earlier mute was applied once a player existed; looping is on as
        // well.
        assertEquals(0f, shadowOf(player).getLeftVolume(), 0f);
        assertTrue(player.isLooping());
        assertEquals(R.drawable.ic_pause, shown(row(2, R.id.img_playback)));
        // The thumbnail hides once playback has started.
        assertEquals(View.GONE, row(2, R.id.aah_image).getVisibility());

        // A second tap on the same control pauses, and the icon goes back to play.
        row(2, R.id.img_playback).performClick();
        assertFalse(video.isPlaying());
        assertEquals(R.drawable.ic_play, shown(row(2, R.id.img_playback)));
    }

    @Test
    public void itemTapsReachListener() {
        List<Object> taps = new ArrayList<>();
        adapter.setOnFeedItemClickListener(new SampleMyVideosAdapter.OnFeedItemClickListener() {
            @Override
            public void onCommentsClick(View v, View view_back, int position) {
                taps.add("comments " + position);
            }

            @Override
            public void onMoreClick(View v, int position) {
                taps.add("more " + position);
            }

            @Override
            public void onProfileClick(View view) {
                taps.add(view);
            }
        });
        row(2, R.id.btnComments).performClick();
        row(1, R.id.btnMore).performClick();
        row(0, R.id.ivUserProfile).performClick();
        // Comment and more taps report the row's position, while the profile tap reports the whole
        // row view rather than the tapped image.
        assertEquals(List.of("comments 2", "more 1", feed.findViewHolderForAdapterPosition(0).itemView), taps);
    }
}
