/*
 * Common base that lets an adapter bind any row holder in this package through one call, without
 * knowing the holder's concrete type.
 */
package com.galvevik.socialdance.viewholder;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galvevik.socialdance.adapter.ListOnItemClickListener;

public abstract class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    /**
     * Each subclass casts model to its own type, so the adapter must pass the object that matches
     * the holder's view type.
     */
    public abstract void onBindView(Object model, Context context, int position,
                                    ListOnItemClickListener listener);
}
