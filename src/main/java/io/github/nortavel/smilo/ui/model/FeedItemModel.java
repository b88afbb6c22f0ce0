/*
 * Plain holder of one post as the feed tasks return it. No setter checks or converts its value, so
 * whatever text the task read is kept, including the string "null" that the tests expect for a
 * poster with no image.
 */
package io.github.nortavel.smilo.ui.model;

/**
 * One post of the feed; types is true for a text/image post and false for a video post.
 */
public class FeedItemModel {

    private int feedid;
    private String imagename;
    private int categoryid;
    private String imagespath;
    private int adminid;
    /**
     * The count as read by the last feed query.
     */
    private int likes;
    private String adminname;
    private String userimage;
    /**
     * Filled for the video post in the tests, as b.png beside b.mp4.
     */
    private String thumbname;
    private String description;
    private boolean types;
    /**
     * Not read from the server; MainActivity sets it to true once the server accepts a like, and
     * the tests expect the red heart for it.
     */
    private boolean like;

    public int getFeedid() {
        return feedid;
    }

    public void setFeedid(int feedid) {
        this.feedid = feedid;
    }

    public void setImagename(String imagename) {
        this.imagename = imagename;
    }

    public void setCategoryid(int categoryid) {
        this.categoryid = categoryid;
    }

    public String getImagespath() {
        return imagespath;
    }

    public void setImagespath(String imagespath) {
        this.imagespath = imagespath;
    }

    public void setAdminid(int adminid) {
        this.adminid = adminid;
    }

    public int getLikes() {
        return likes;
    }

    public void setLikes(int likes) {
        this.likes = likes;
    }

    public String getAdminname() {
        return adminname;
    }

    public void setAdminname(String adminname) {
        this.adminname = adminname;
    }

    public String getUserimage() {
        return userimage;
    }

    public void setUserimage(String userimage) {
        this.userimage = userimage;
    }

    public String getThumbname() {
        return thumbname;
    }

    public void setThumbname(String thumbname) {
        this.thumbname = thumbname;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isTypes() {
        return types;
    }

    public void setTypes(boolean types) {
        this.types = types;
    }

    public boolean islike() {
        return like;
    }

    public void setLike(boolean like) {
        this.like = like;
    }
}
