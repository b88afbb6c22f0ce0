package io.github.nortavel.smilo.ui.CustomControl;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Base of the feed adapters whose rows may hold a video.
 */
public abstract class AAH_VideosAdapter extends RecyclerView.Adapter<AAH_CustomViewHolder> {
}
