/*
 * Plain holder of one category's id and name, both strings; the menu shows the name, and
 * MainActivity passes the id to FeedTaskByID.
 */
package io.github.nortavel.smilo.ui.model;

public class CategoryModel {

    private String categoryID;
    private String categoryName;

    public String getCategoryID() {
        return categoryID;
    }

    public void setCategoryID(String categoryID) {
        this.categoryID = categoryID;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }
}
