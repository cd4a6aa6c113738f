/*
 * Keeps each child view of one list item after its first lookup by id, so later binds of a
 * recycled holder skip findViewById. Every setter goes through getView, which returns the view as
 * whatever type the caller assigns it to.
 */
package com.pelrovia.mobile.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

/**
 * Finds the item's child views by id once and keeps them.
 */
public class RecyclerViewHolder extends RecyclerView.ViewHolder {

    private final SparseArray<View> views = new SparseArray<>();

    public RecyclerViewHolder(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int viewId) {
        View view = views.get(viewId);
        // An id with no view in itemView stores null, so each call looks it up again and returns
        // null; the setters then throw NullPointerException.
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        // The cast is unchecked here; a wrong view type fails with ClassCastException where the
        // caller assigns the result.
        return (V) view;
    }

    public void setText(int viewId, CharSequence text) {
        TextView view = getView(viewId);
        view.setText(text);
    }

    public void setVisible(int viewId, int visibility) {
        getView(viewId).setVisibility(visibility);
    }

    public void setImageBitmap(int viewId, Bitmap bitmap) {
        ImageView view = getView(viewId);
        view.setImageBitmap(bitmap);
    }

    public void setImageByUrl(Context context, int viewId, String url) {
        ImageView view = getView(viewId);
        // Glide loads the url in the background and sets the image into this view when it arrives.
        Glide.with(context).load(url).into(view);
    }

    /**
     * The placeholder shows while loading and stays when the url is empty or fails to load.
     */
    public void setImageByUrl(Context context, int viewId, String url, int placeholder) {
        ImageView view = getView(viewId);
        Glide.with(context).load(url).placeholder(placeholder).error(placeholder).into(view);
    }
}
