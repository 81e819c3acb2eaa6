/*
 * Keeps the context and link array it was given without copying them: each created tile is
 * inflated from item_wallpaper with its ImageView looked up once in the ViewHolder, and each bind
 * passes the link at that position to Glide for that view.
 */
package com.projeto.wallpapersproject;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

/**
 * Fills the grid: one tile per wallpaper link, in the order of the array, each image loaded by Glide.
 */
public class Adaptador extends RecyclerView.Adapter<Adaptador.ViewHolder> {

    private final Context context;
    private final String[] link;

    public Adaptador(Context context, String[] link) {
        this.context = context;
        this.link = link;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the tile to the grid itself.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_wallpaper, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Glide.with(context).load(link[position]).into(holder.imagem);
    }

    @Override
    public int getItemCount() {
        // A null array throws here; an empty one gives an empty grid.
        return link.length;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView imagem;

        ViewHolder(View itemView) {
            super(itemView);
            imagem = itemView.findViewById(R.id.imagem);
        }
    }
}
