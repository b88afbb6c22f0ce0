/*
 * Callback contract for a category fetch: start notice, resulting category list, editing one
 * category, and a download-completion flag.
 */
package io.github.nortavel.smilo.ui.myinterface;

import io.github.nortavel.smilo.ui.model.CategoryModel;

import java.util.ArrayList;

public interface FetchUserInterface {
    void OnRegisterStart();

    void OnRegisterCategoryCompleted(ArrayList<CategoryModel> response);

    void EditCategory(CategoryModel model);

    void OnDownloadingComplete(boolean Iscomplete);
}
