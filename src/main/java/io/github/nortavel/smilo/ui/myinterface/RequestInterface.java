/*
 * Callback contract for a feed request: start notice, resulting feed item list, a like request for
 * one position, and that request's result.
 */
package io.github.nortavel.smilo.ui.myinterface;

import io.github.nortavel.smilo.ui.model.FeedItemModel;

import java.util.ArrayList;
import java.util.List;

public interface RequestInterface {
    void OnRegisterStart();

    void OnRegisterCompleted(ArrayList<FeedItemModel> response);

    void AddLikes(List<FeedItemModel> feedItems, int position,int likes);

    void AddLikesResult(boolean complete, List<FeedItemModel> feedItems, int feedItem);
}
