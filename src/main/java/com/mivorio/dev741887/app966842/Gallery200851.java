/*
 * Start screen that shows the photo file names from a string array resource as asset images in a
 * grid. MivorioActivity's onCreate calls setContentView() and sets up the action bar. This
 * onCreate then finds the grid and gives it a ColumnGridLayoutManager and a PhotoGridAdapter. A
 * tap starts Gallery200851_Content with the tapped item's index in the index_position extra.
 */
package com.mivorio.dev741887.app966842;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;

/**
 * The start screen: the gallery's photos as a grid of thumbnails. Tapping one opens it in
 * Gallery200851_Content.
 */
public class Gallery200851 extends MivorioActivity {

    private final class PhotoGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Read once, when the adapter is built inside onCreate; each entry is appended to the
         * fixed asset folder path.
         */
        private final String[] photoFiles = getResources().getStringArray(R.array.Gallery200851_photo_files);

        @Override
        public int getItemCount() {
            return photoFiles.length;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The item layout's root is used directly as the holder's view, and onBindViewHolder
            // casts it to AspectRatioImageView, so that root must be one.
            return new RecyclerView.ViewHolder(getLayoutInflater().inflate(R.layout.grid_item, parent, false)) {};
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            Glide.with(Gallery200851.this)
                    .load("file:///android_asset/Gallery200851/gallery_966842_741887_200851/" + photoFiles[position])
                    .into((AspectRatioImageView) holder.itemView);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Gallery200851.this, Gallery200851_Content.class);
                    // Read when the item is clicked, not captured when it is bound, so the index
                    // is the item's current adapter position; GalleryTest expects 1 for the second
                    // item.
                    intent.putExtra("index_position", holder.getAdapterPosition());
                    startActivity(intent);
                }
            });
        }
    }

    protected void setContentView() {
        setContentView(R.layout.gallery_main);
    }

    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        RecyclerView grid = findViewById(R.id.grid);
        // 2 is only the suggested column count; ViewsTest shows the manager widening it to fit the
        // grid's width.
        grid.setLayoutManager(new ColumnGridLayoutManager(this, 2));
        grid.setAdapter(new PhotoGridAdapter());
    }
}
