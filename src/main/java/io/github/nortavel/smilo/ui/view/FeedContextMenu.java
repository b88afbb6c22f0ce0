/*
 * Builds a popup menu view, 240 dp wide, with one button per category added under the inflated
 * layout's own content, which includes a cancel control. A caller creates it with a category list,
 * sets a click listener, and calls bindToItem with the feed position. A category button click then
 * reports that position and the clicked button to onReportClick, and cancel reports the position
 * to onCancelClick. dismiss removes the view from its parent.
 */
package io.github.nortavel.smilo.ui.view;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.OnClick;

import io.github.nortavel.smilo.R;
import io.github.nortavel.smilo.Utils;
import io.github.nortavel.smilo.ui.model.CategoryModel;

import java.util.ArrayList;

public class FeedContextMenu extends LinearLayout {
    private static final int CONTEXT_MENU_WIDTH = Utils.dpToPx(240);
    private OnFeedContextMenuItemClickListener onItemClickListener;
    /**
     * Holds -1 until bindToItem is called, so clicks before that report -1 to the listener.
     */
    private int feedItem = -1;
    Context _context;
    LinearLayout listbutton;


    ArrayList<CategoryModel> _categoryList;

    public FeedContextMenu(Context context, ArrayList<CategoryModel> categoryList) {
        super(context);
        _context = context;
        _categoryList = categoryList;
        init();
    }


    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_context_menu, this, true);
        listbutton = findViewById(R.id.listbutton);
        setBackgroundResource(R.drawable.bg_container_shadow);
        setOrientation(VERTICAL);
        setLayoutParams(new LayoutParams(CONTEXT_MENU_WIDTH, LayoutParams.WRAP_CONTENT));
        // Buttons are added in list order, so the menu shows categories in the order given; an
        // empty list adds no buttons.
        for (int i = 0; i < _categoryList.size(); i++) {
            ContextThemeWrapper newContext = new ContextThemeWrapper(_context, R.style.ContextMenuButton);
            Button btnTag = new Button(newContext);
            LayoutParams params = new LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT);
            btnTag.setLayoutParams(params);
            btnTag.setText(_categoryList.get(i).getCategoryName());
            // Category IDs must be numeric strings, since parseInt throws NumberFormatException
            // otherwise; the parsed number becomes the button's view ID.
            btnTag.setId(Integer.parseInt(_categoryList.get(i).getCategoryID()));
            // Storing the whole model as the tag lets a listener that receives the clicked view
            // recover its category through getTag.
            btnTag.setTag(_categoryList.get(i));
            btnTag.setGravity(Gravity.LEFT);
            btnTag.setBackgroundResource(R.drawable.btn_context_menu);
            btnTag.setPadding(20, 20, 20, 20);
            btnTag.setTextColor(_context.getResources().getColor(R.color.fab_color_pressed));
            btnTag.setTextSize(18);
            btnTag.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // feedItem is read when the click happens, so the value from the latest
                    // bindToItem call is reported.
                    onItemClickListener.onReportClick(feedItem, view);
                }
            });
            listbutton.addView(btnTag);
        }
    }

    public void bindToItem(int feedItem) {
        this.feedItem = feedItem;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Wires the @OnClick cancel handler to the inflated vCancel view each time the menu is
        // attached to a window.
        ButterKnife.bind(this);
    }

    /**
     * Precondition: the menu must currently have a ViewGroup parent to remove it from.
     */
    public void dismiss() {
        ((ViewGroup) getParent()).removeView(FeedContextMenu.this);
    }

    @OnClick(R.id.vCancel)
    public void onCancelClick() {
        // A cancel tap does nothing when no listener has been set.
        if (onItemClickListener != null) {
            onItemClickListener.onCancelClick(feedItem);
        }
    }

    public void setOnFeedMenuItemClickListener(OnFeedContextMenuItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Of these callbacks, this class only calls onReportClick and onCancelClick.
     */
    public interface OnFeedContextMenuItemClickListener {
        void onReportClick(int feedItem, View view);

        void onSharePhotoClick(int feedItem);

        void onCopyShareUrlClick(int feedItem);


        void onCancelClick(int feedItem);
    }
}
