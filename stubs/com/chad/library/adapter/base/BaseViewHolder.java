// Stand-in for the quick-adapter library's view holder.
package com.chad.library.adapter.base;

import android.view.View;
import androidx.recyclerview.widget.RecyclerView;

public class BaseViewHolder extends RecyclerView.ViewHolder {
    public BaseViewHolder(View view) {
        super(view);
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int viewId) {
        // Searches each call; the library caches.
        return (V) itemView.findViewById(viewId);
    }
}
