/*
 * Binds Category header rows into a multitype RecyclerView. It picks one of two header layouts by
 * a mode fixed at construction and writes the category text into the view with id category.
 */
package com.evrovex.diary.adapter.vip;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrovex.diary.R;

import me.drakeet.multitype.ItemViewBinder;

public class CategoryViewBinder extends ItemViewBinder<Category, CategoryViewBinder.ViewHolder> {

    public static final int DEFAULT_TYPE = 0;
    public static final int SHOP_TYPE = 1;

    /**
     * Fixed for the binder's lifetime, so every header it creates uses the same layout.
     */
    private int mType;

    public CategoryViewBinder(int type) {
        mType = type;
    }

    @Override
    @NonNull
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View item;
        // Any value other than DEFAULT_TYPE, including SHOP_TYPE or an unknown number, gets the
        // shop layout.
        if (mType == DEFAULT_TYPE) {
            item = inflater.inflate(R.layout.item_category, parent, false);
        } else {
            item = inflater.inflate(R.layout.item_category_shop, parent, false);
        }
        return new ViewHolder(item);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull Category category) {
        holder.category.setText(category.text);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        @NonNull
        private final TextView category;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            // Both layouts must contain a TextView with id category, or binding fails.
            category = (TextView) itemView.findViewById(R.id.category);
        }
    }
}
