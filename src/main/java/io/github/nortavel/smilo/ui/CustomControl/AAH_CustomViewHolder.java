/*
 * Holds one feed row's video view and thumbnail and switches between them. setVideoUrl records
 * what to play, playVideoManually loads or resumes it, and the prepared callback stores the
 * player, applies the looping flag and hides the thumbnail. Looping and volume can act only on a
 * prepared player, so looping is read at prepare time, and mute or unmute before that does
 * nothing.
 */
package io.github.nortavel.smilo.ui.CustomControl;

import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import io.github.nortavel.smilo.R;

/**
 * A feed row that may play a video in its VideoView (aah_video), showing the thumbnail
 * (aah_image) until playback starts. Rows without those views call none of the video members.
 */
public class AAH_CustomViewHolder extends RecyclerView.ViewHolder {

    /**
     * Null when the row's layout has no aah_video; isPlaying allows for that, and the other video
     * members do not.
     */
    private final VideoView videoView;
    private final ImageView imageView;
    /**
     * The prepared player of the current address, or null until it is prepared.
     */
    private MediaPlayer player;
    private String videoUrl;
    /**
     * Read only when the player is prepared, so it must be set before playback starts to affect
     * that video.
     */
    private boolean looping;
    private boolean paused;

    public AAH_CustomViewHolder(View itemView) {
        super(itemView);
        videoView = itemView.findViewById(R.id.aah_video);
        imageView = itemView.findViewById(R.id.aah_image);
        if (videoView != null) {
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // Kept so that a later play resumes instead of loading again, and so that mute
                    // and unmute have a player to act on.
                    player = mp;
                    mp.setLooping(looping);
                    videoStarted();
                }
            });
        }
    }

    /**
     * Keeps the address; a new one stops the old video and shows the thumbnail again.
     */
    public void setVideoUrl(String url) {
        // The first address, or the same one again, leaves playback alone; only a change resets
        // it.
        if (videoUrl != null && !videoUrl.equals(url)) {
            videoView.stopPlayback();
            // Clearing the player makes the next play load the new address.
            player = null;
            imageView.setVisibility(View.VISIBLE);
        }
        videoUrl = url;
    }

    public ImageView getAAH_ImageView() {
        return imageView;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public boolean isPlaying() {
        return videoView != null && videoView.isPlaying();
    }

    /**
     * Loads and starts the video, or resumes it once it is prepared.
     */
    public void playVideoManually(int position) {
        // Before preparing, VideoView loads the address and starts once ready, and the prepared
        // callback then hides the thumbnail; videoUrl must have been set, since it is parsed here.
        if (player == null) {
            videoView.setVideoURI(Uri.parse(videoUrl));
            videoView.start();
        } else {
            // A prepared player gets no second prepared callback, so the thumbnail is hidden here
            // directly.
            videoView.start();
            videoStarted();
        }
    }

    public void pauseVideo() {
        videoView.pause();
    }

    public void muteVideo() {
        // Before the player is prepared this does nothing, so a mute chosen earlier has to be
        // applied again later.
        if (player != null) {
            player.setVolume(0f, 0f);
        }
    }

    public void unmuteVideo() {
        if (player != null) {
            player.setVolume(1f, 1f);
        }
    }

    /**
     * Called once playback starts; the thumbnail gives way to the video.
     */
    public void videoStarted() {
        imageView.setVisibility(View.GONE);
    }
}
