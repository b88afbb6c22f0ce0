/*
 * Binds a list of FeedItemModel entries into a scrolling feed with two row kinds. Items whose
 * isTypes() is true get an image card (MyTextViewHolder, single_text layout), and the rest get a
 * video card (MyViewHolder, single_card layout) built on the AAH holder base. getItemViewType
 * picks the kind, onCreateViewHolder inflates the layout and wires listeners once per holder, and
 * onBindViewHolder fills text, like icon, avatar and media on every bind. Like taps change the
 * shared list in place, refresh the row and pass the list to RequestInterface. Comments, more and
 * avatar taps go to OnFeedItemClickListener.
 */
package io.github.nortavel.smilo.ui.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;

import io.github.nortavel.smilo.R;
import io.github.nortavel.smilo.Utils;
import io.github.nortavel.smilo.ui.CustomControl.AAH_CustomViewHolder;
import io.github.nortavel.smilo.ui.CustomControl.AAH_VideosAdapter;
import io.github.nortavel.smilo.ui.model.FeedItemModel;
import io.github.nortavel.smilo.ui.myinterface.RequestInterface;

import java.util.List;

public class SampleMyVideosAdapter extends AAH_VideosAdapter {

    /**
     * Row kind codes returned by getItemViewType and tested in onCreateViewHolder; any value other
     * than TYPE_TEXT falls to the video branch there.
     */
    private static final int TYPE_VIDEO = 0;
    private static final int TYPE_TEXT = 1;

    /**
     * Payload tags for notifyItemChanged; the like handlers shown pass ACTION_LIKE_IMAGE_CLICKED
     * for both the center image and the heart button.
     */
    public static final String ACTION_LIKE_IMAGE_CLICKED = "action_like_image_button";
    public static final String ACTION_LIKE_BUTTON_CLICKED = "action_like_button_button";

    /**
     * Receives AddLikes after each like tap; it is set only through the constructor.
     */
    RequestInterface _interface;

    /**
     * The same list object the caller passes in, not a copy. Like taps change its items, and
     * getItemCount and every position lookup read it, so a caller that changes it must notify the
     * adapter.
     */
    private final List<FeedItemModel> list;
    private OnFeedItemClickListener onFeedItemClickListener;

    /**
     * Static, so each new adapter replaces the Glide options for every instance. Placeholder and
     * error both use the picker placeholder drawable, and only the decoded resource is
     * disk-cached.
     */
    public static RequestOptions options;

    /**
     * Used as the Glide scope for every load and clear in this adapter.
     */
    Context context;

    public SampleMyVideosAdapter(List<FeedItemModel> list_urls, Context context, RequestInterface _interface) {
        this.list = list_urls;
        this.context = context;
        this._interface = _interface;

        options = new RequestOptions()
                .placeholder(R.drawable.imagepicker_image_placeholder)
                .error(R.drawable.imagepicker_image_placeholder)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
    }

    @Override
    public AAH_CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        final AAH_CustomViewHolder holder;

        // TYPE_TEXT rows get the image card; every other view type gets the video card. Listeners
        // are attached here, once per holder, so they read the position at tap time through
        // getAdapterPosition rather than from a bound value.
        if (viewType == TYPE_TEXT) {

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_text, parent, false);

            final MyTextViewHolder cellFeedViewHolder = new MyTextViewHolder(view);
            holder = cellFeedViewHolder;
            setupClickableViews(view, cellFeedViewHolder);

        } else {

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_card, parent, false);

            final MyViewHolder cellFeedViewHolder = new MyViewHolder(view);
            holder = cellFeedViewHolder;
            setupClickableVideoViews(view, cellFeedViewHolder);

        }

        return holder;
    }

    @Override
    public void onBindViewHolder(final AAH_CustomViewHolder holder, final int position) {

        // Branches on isTypes() the same way getItemViewType does, so each cast of holder matches
        // the holder type created for that position.
        FeedItemModel feedItem = list.get(position);

        if (list.get(position).isTypes())
        {
            ((MyTextViewHolder) holder).bindView(feedItem);

            // The heart icon follows islike() only. The count comes from getLikes(), and the like
            // taps raise that count without touching islike().
            if (feedItem.islike()) {
                ((MyTextViewHolder) holder).btnLike.setImageResource(R.drawable.ic_heart_red);
            } else {
                ((MyTextViewHolder) holder).btnLike.setImageResource(R.drawable.ic_heart_outline_grey);
            }

            ((MyTextViewHolder) holder).ivFeedBottom.setText(feedItem.getDescription());
            ((MyTextViewHolder) holder).ivUserProfileName.setText(feedItem.getAdminname());
            ((MyTextViewHolder) holder).btnComments.setTag(feedItem);
            ((MyTextViewHolder) holder).btnMore.setTag(feedItem);


            Log.d("TAGGGG", "Check Size> URL 2 "+Utils.adminimageurl+ feedItem.getUserimage() + " .C. "+(feedItem.getUserimage()!=null && !feedItem.getUserimage().toLowerCase().equals("null") && !feedItem.getUserimage().equals("")));
            // The avatar loads only when getUserimage() is non-null, is not the text null in any
            // letter case, and is not empty. For example, NULL or an empty string takes the else
            // branch. The URL is Utils.adminimageurl followed by the image name.
            if (feedItem.getUserimage()!=null && !feedItem.getUserimage().toLowerCase().equals("null") && !feedItem.getUserimage().equals("")) {
                Glide
                        .with(context)
                        .load(Utils.adminimageurl+ feedItem.getUserimage())
                        .apply(options)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(((MyTextViewHolder) holder).ivUserProfile);

            } else {

                // Clearing first cancels any request still pending for this recycled view, so an
                // avatar from an earlier row cannot arrive after the fallback drawable is set.
                Glide.with(context).clear(((MyTextViewHolder) holder).ivUserProfile);
                ((MyTextViewHolder) holder).ivUserProfile.setImageResource(R.drawable.usershape);
            }

            ((MyTextViewHolder) holder).tsLikesCounter.setCurrentText(((MyTextViewHolder) holder).vImageRoot.getResources().getQuantityString(
                    R.plurals.likes_count, feedItem.getLikes(), feedItem.getLikes()
            ));

            // Just above, the counter is set with getQuantityString: the first getLikes() argument
            // picks the plural form and the second fills in the number, so 1 like and 5 likes can
            // use different wording. The center image URL is Utils.url plus getImagespath().
            Glide.with(context)
                    .load(Utils.url + list.get(position).getImagespath())
                    .apply(options)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(((MyTextViewHolder) holder).ivFeedCenter);

        }
        else
        {

            ((MyViewHolder) holder).bindView(feedItem);

            if (feedItem.islike()) {
                ((MyViewHolder) holder).btnLike.setImageResource(R.drawable.ic_heart_red);
            } else {
                ((MyViewHolder) holder).btnLike.setImageResource(R.drawable.ic_heart_outline_grey);
            }

            ((MyViewHolder) holder).ivFeedBottom.setText(feedItem.getDescription());
            ((MyViewHolder) holder).ivUserProfileName.setText(feedItem.getAdminname());
            ((MyViewHolder) holder).btnComments.setTag(feedItem);
            ((MyViewHolder) holder).btnMore.setTag(feedItem);

            Log.e("TAGGG", "Video Path here > " + Utils.url +list.get(position).getImagespath() );
            // The video URL is Utils.url plus getImagespath(), the same field the image row loads
            // as a picture, handed to the base holder through setVideoUrl.
            holder.setVideoUrl(Utils.url +list.get(position).getImagespath());


            Log.d("TAGGGG", "Check Size> URL 3 "+Utils.adminimageurl+ feedItem.getUserimage() + " .C. "+(feedItem.getUserimage()!=null && !feedItem.getUserimage().toLowerCase().equals("null") && !feedItem.getUserimage().equals("")));
            // Uses the same avatar rule as the image row: non-null, not null as text, not empty.
            if (feedItem.getUserimage()!=null && !feedItem.getUserimage().toLowerCase().equals("null") && !feedItem.getUserimage().equals("")) {
                Glide
                        .with(context)
                        .load(Utils.adminimageurl+ feedItem.getUserimage())
                        .apply(options)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(((MyViewHolder) holder).ivUserProfile);

            } else {

                Glide.with(context).clear(((MyViewHolder) holder).ivUserProfile);
                ((MyViewHolder) holder).ivUserProfile.setImageResource(R.drawable.usershape);
            }

            ((MyViewHolder) holder).tsLikesCounter.setCurrentText(((MyViewHolder) holder).vImageRoot.getResources().getQuantityString(
                    R.plurals.likes_count, feedItem.getLikes(), feedItem.getLikes()
            ));

            // The thumbnail goes into the base holder's image view only when a media path exists,
            // but its URL is built from getThumbname(), not from the path tested here.
            if (list.get(position).getImagespath() != null && !list.get(position).getImagespath().isEmpty()) {

                Glide.with(context)
                        .load(Utils.url + list.get(position).getThumbname())
                        .apply(options)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(holder.getAAH_ImageView());

            }

            // Looping is set on every bind. The play/pause and volume listeners are replaced on
            // each bind because the holder is recycled, and playVideoManually receives the
            // position captured at this bind.
            holder.setLooping(true);
            ((MyViewHolder) holder).img_playback.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isPlaying decides the direction. A playing video is paused and marked
                    // paused; otherwise it is started for this position and marked not paused.
                    if(holder.isPlaying()){
                        holder.pauseVideo();
                        holder.setPaused(true);
                    } else {
                        holder.playVideoManually(position);
                        holder.setPaused(false);
                    }
                }
            });

            ((MyViewHolder) holder).img_vol.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isMuted holds the state from before the tap. The video and icon switch to
                    // the opposite state, then the flag flips, so with the default false the first
                    // tap mutes.
                    if(((MyViewHolder) holder).isMuted){
                        holder.unmuteVideo();
                        ((MyViewHolder) holder).img_vol.setImageResource(R.drawable.ic_unmute);
                    } else {
                        holder.muteVideo();
                        ((MyViewHolder) holder).img_vol.setImageResource(R.drawable.ic_mute);
                    }
                    ((MyViewHolder) holder).isMuted = !((MyViewHolder) holder).isMuted;
                }
            });


            // The controls hide only for a null path; an empty path keeps them visible.
            if(list.get(position).getImagespath() == null){
                ((MyViewHolder) holder).img_vol.setVisibility(View.GONE);
                ((MyViewHolder) holder).img_playback.setVisibility(View.GONE);
            }
            else {
                ((MyViewHolder) holder).img_vol.setVisibility(View.VISIBLE);
                ((MyViewHolder) holder).img_playback.setVisibility(View.VISIBLE);
            }

        }

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {

        // isTypes() true maps to the image row and false maps to video, matching the cast in
        // onBindViewHolder.
        if (list.get(position).isTypes()) {
            return TYPE_TEXT;
        }
        return TYPE_VIDEO;
    }

    private void setupClickableViews(final View view, final MyTextViewHolder cellFeedViewHolder) {

        cellFeedViewHolder.btnComments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the whole row view and the tapped button. The position is read at tap
                // time, so it follows rows moved after binding.
                onFeedItemClickListener.onCommentsClick(view, v, cellFeedViewHolder.getAdapterPosition());
            }
        });

        cellFeedViewHolder.btnMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFeedItemClickListener.onMoreClick(v, cellFeedViewHolder.getAdapterPosition());
            }
        });

        cellFeedViewHolder.ivFeedCenter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Adds one like to the model, asks the row to rebind with a like payload, then
                // reports to the interface. For example, 4 likes becomes 5, and a second tap makes
                // it 6.
                int position = cellFeedViewHolder.getAdapterPosition();
                list.get(position).setLikes(list.get(position).getLikes() + 1);

                notifyItemChanged(position, ACTION_LIKE_IMAGE_CLICKED);
                // AddLikes runs on every tap and gets the whole list plus the position and feed id.
                _interface.AddLikes(list, position, list.get(position).getFeedid());

            }
        });

        cellFeedViewHolder.btnLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Does the same increment as the center image tap, so the heart and the image each
                // add one per tap.
                int position = cellFeedViewHolder.getAdapterPosition();
                list.get(position).setLikes(list.get(position).getLikes() + 1);
                notifyItemChanged(position, ACTION_LIKE_IMAGE_CLICKED);
                _interface.AddLikes(list, position, list.get(position).getFeedid());

            }
        });

        cellFeedViewHolder.ivUserProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener receives only the row view, with no position.
                onFeedItemClickListener.onProfileClick(view);
            }
        });
    }

    /**
     * Wires the video card like the image card, but with no center-image tap, because this holder
     * has no center image field.
     */
    private void setupClickableVideoViews(final View view, final MyViewHolder cellFeedViewHolder) {

        cellFeedViewHolder.btnComments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFeedItemClickListener.onCommentsClick(view, v, cellFeedViewHolder.getAdapterPosition());
            }
        });

        cellFeedViewHolder.btnMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFeedItemClickListener.onMoreClick(v, cellFeedViewHolder.getAdapterPosition());
            }
        });

        cellFeedViewHolder.btnLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = cellFeedViewHolder.getAdapterPosition();
                list.get(position).setLikes(list.get(position).getLikes() + 1);
                notifyItemChanged(position, ACTION_LIKE_IMAGE_CLICKED);
                _interface.AddLikes(list, position, list.get(position).getFeedid());

            }
        });

        cellFeedViewHolder.ivUserProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFeedItemClickListener.onProfileClick(view);
            }
        });
    }

    /**
     * Must be set before any comments, more or avatar tap, because those handlers call it
     * directly.
     */
    public void setOnFeedItemClickListener(OnFeedItemClickListener onFeedItemClickListener) {
        this.onFeedItemClickListener = onFeedItemClickListener;
    }

    /**
     * Callbacks for taps the adapter does not handle itself; likes go to RequestInterface instead.
     */
    public interface OnFeedItemClickListener {
        public void onCommentsClick(View v, View view_back, int position);

        public void onMoreClick(View v, int position);

        public void onProfileClick(View view);
    }

    /**
     * Holder for image rows. bindView keeps the bound model so getFeedItem can return it to
     * outside code.
     */
    public class MyTextViewHolder extends AAH_CustomViewHolder {

        ImageView ivFeedCenter;
        TextView ivFeedBottom;
        ImageButton btnComments;
        ImageButton btnLike;
        ImageButton btnMore;
        View vBgLike;
        ImageView ivLike;
        TextSwitcher tsLikesCounter;

        ImageView ivUserProfile;
        FrameLayout vImageRoot;

        TextView ivUserProfileName;

        FeedItemModel feedItem;

        public void bindView(FeedItemModel feedItem) {
            this.feedItem = feedItem;
        }

        public FeedItemModel getFeedItem() {
            return feedItem;
        }

        /**
         * Looks up each child once in the inflated row, so later binds reuse these references
         * instead of searching the view tree.
         */
        public MyTextViewHolder(View itemView) {
            super(itemView);

            ivFeedCenter = itemView.findViewById(R.id.ivFeedCenter);

            ivFeedBottom = itemView.findViewById(R.id.ivFeedBottom);

            btnComments = itemView.findViewById(R.id.btnComments);
            btnLike = itemView.findViewById(R.id.btnLike);
            btnMore = itemView.findViewById(R.id.btnMore);
            vBgLike = itemView.findViewById(R.id.vBgLike);
            ivLike = itemView.findViewById(R.id.ivLike);
            tsLikesCounter = itemView.findViewById(R.id.tsLikesCounter);

            ivUserProfile = itemView.findViewById(R.id.ivUserProfile);
            vImageRoot = itemView.findViewById(R.id.vImageRoot);

            ivUserProfileName = itemView.findViewById(R.id.ivUserProfileName);

        }

    }

    /**
     * Holder for video rows. It keeps the per-row mute flag and swaps the play and volume icons as
     * playback starts or pauses.
     */
    public class MyViewHolder extends AAH_CustomViewHolder {

        /**
         * Starts false, so a new holder plays with sound. It belongs to the holder, not the item,
         * so it carries over when the holder is recycled.
         */
        boolean isMuted;

        ImageView img_vol, img_playback;

        TextView ivFeedBottom;
        ImageButton btnComments;
        ImageButton btnLike;
        ImageButton btnMore;
        View vBgLike;
        ImageView ivLike;
        TextSwitcher tsLikesCounter;

        ImageView ivUserProfile;
        FrameLayout vImageRoot;

        TextView ivUserProfileName;

        FeedItemModel feedItem;

        public void bindView(FeedItemModel feedItem) {
            this.feedItem = feedItem;
        }

        public FeedItemModel getFeedItem() {
            return feedItem;
        }

        public MyViewHolder(View itemView) {
            super(itemView);

            img_vol = itemView.findViewById(R.id.img_vol);
            img_playback = itemView.findViewById(R.id.img_playback);

            ivFeedBottom = itemView.findViewById(R.id.ivFeedBottom);

            btnComments = itemView.findViewById(R.id.btnComments);
            btnLike = itemView.findViewById(R.id.btnLike);
            btnMore = itemView.findViewById(R.id.btnMore);
            vBgLike = itemView.findViewById(R.id.vBgLike);
            ivLike = itemView.findViewById(R.id.ivLike);
            tsLikesCounter = itemView.findViewById(R.id.tsLikesCounter);

            ivUserProfile = itemView.findViewById(R.id.ivUserProfile);
            vImageRoot = itemView.findViewById(R.id.vImageRoot);

            ivUserProfileName = itemView.findViewById(R.id.ivUserProfileName);

        }

        @Override
        public void videoStarted() {
            super.videoStarted();
            img_playback.setImageResource(R.drawable.ic_pause);
            if(isMuted){
                muteVideo();
                img_vol.setImageResource(R.drawable.ic_mute);
            } else {
                unmuteVideo();
                img_vol.setImageResource(R.drawable.ic_unmute);
            }
        }

        @Override
        public void pauseVideo() {
            // Calls the base pause first, then shows the play icon; the play/pause tap relies on
            // this override to update the icon.
            super.pauseVideo();
            img_playback.setImageResource(R.drawable.ic_play);
        }

    }


}
