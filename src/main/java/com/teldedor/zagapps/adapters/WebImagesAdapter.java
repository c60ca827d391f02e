/*
 * Shows a grid of web images in which at most one image can be selected. The selection is stored
 * in each ParseWebImage's isSelected field, so it stays in the list passed to setImages and
 * survives rebinding. Tapping a row toggles that image, clears all others, tells the listener the
 * chosen URL or null, and rebinds every row to show or hide the check mark.
 */
package com.teldedor.zagapps.adapters;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.teldedor.zagapps.R;
import com.teldedor.zagapps.model.parse.ParseWebImage;

import java.util.ArrayList;
import java.util.List;

public class WebImagesAdapter extends RecyclerView.Adapter {

    private ImageSelectionListener listener;
    private Context context;
    private List<ParseWebImage> images = new ArrayList<>();

    public WebImagesAdapter(Context context, ImageSelectionListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createImageHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindImageHolder((ViewHolder) holder, position);
    }

    public ViewHolder createImageHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_web_image, parent, false);
        final ViewHolder viewHolder = new ViewHolder(itemView);

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = viewHolder.getAdapterPosition();
                // A tap before the next layout after a data change has no position yet.
                if (index == RecyclerView.NO_POSITION) return;

                // Clears every other image first, so at most one stays selected.
                for(int i = 0; i < images.size(); i++){
                    if(i != index)
                        images.get(i).isSelected = false;
                }
                ParseWebImage image = images.get(index);
                // Tapping the selected image again deselects it. For example, with B selected,
                // tapping C selects C and clears B, and tapping C again leaves nothing selected.
                image.isSelected = !image.isSelected;

                // The URL is passed only when the image is now selected. Otherwise the listener
                // gets null and false.
                listener.onImageSelected(image.isSelected ? image.getUrl() : null, image.isSelected);
                // A full refresh is used because the tap may have changed two rows, the old
                // selection and the new one.
                notifyDataSetChanged();
            }
        });
        return viewHolder;
    }

    public void bindImageHolder(ViewHolder holder, int position) {
        holder.bind(images.get(position));
    }

    /**
     * The caller's list is kept, so the selection flags are written into those same objects.
     */
    public void setImages(List<ParseWebImage> images){
        this.images = images;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.imageView)
        public SimpleDraweeView imageView;

        @BindView(R.id.doneImg)
        AppCompatImageView doneImg;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        void bind(ParseWebImage image) {
            imageView.setImageURI(Uri.parse(image.getThumbnail()));
            // The check mark follows the image's own flag, so it stays correct when a row view is
            // reused for another image.
            doneImg.setVisibility(image.isSelected ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Called with the selected image's URL and true, or with null and false when the selection is
     * cleared.
     */
    public interface ImageSelectionListener {
        void onImageSelected(String imageUrl, boolean imageSelected);
    }
}
