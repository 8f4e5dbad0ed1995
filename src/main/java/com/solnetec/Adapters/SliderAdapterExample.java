/*
 * Feeds news items into an auto image slider. Each page shows the item's name in white size-13
 * text over an image that Glide loads from GlobalInfo.BaseURLForNews plus the item's picture path.
 * renewItems swaps in a whole new list and listener, while deleteItem and addItem change the
 * current list in place. All three call notifyDataSetChanged, so the slider redraws every page.
 */
package com.solnetec.Adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.solnetec.GlobalInfo;
import com.solnetec.Models.NewsModel_List_new;
import com.solnetec.R;
import com.solnetec.events;
import com.smarteist.autoimageslider.SliderViewAdapter;

public class SliderAdapterExample extends
        SliderViewAdapter<SliderAdapterExample.SliderAdapterVH> {

    private Context context;
    private events event;
    /**
     * Starts as a new model object, so the field is not null before renewItems is first called.
     */
    private NewsModel_List_new data = new NewsModel_List_new();

    public SliderAdapterExample(Context context) {
        this.context = context;
    }

    /**
     * Replaces the list reference and the listener together; the list passed in is used as is, not
     * copied.
     */
    public void renewItems(NewsModel_List_new item, events event_) {
        data = item;
        event = event_;
        notifyDataSetChanged();
    }

    /**
     * Removes by index from the current list, so the position must lie within it.
     */
    public void deleteItem(int position) {
        data.data.remove(position);
        notifyDataSetChanged();
    }

    public void addItem(NewsModel_List_new.NewsModel_new data) {
        this.data.data.add(data);
        notifyDataSetChanged();
    }

    @Override
    public SliderAdapterVH onCreateViewHolder(ViewGroup parent) {
        // Inflated with no parent, so layout attributes on the item layout's root are not applied
        // as they would be with a parent passed.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.image_slider_layout_item, null);
        return new SliderAdapterVH(view);
    }

    @Override
    public void onBindViewHolder(final SliderAdapterVH viewHolder, int position) {
        NewsModel_List_new.NewsModel_new model = data.data.get(position);
        viewHolder.textViewDescription.setText(model.name);
        viewHolder.textViewDescription.setTextSize(13);
        viewHolder.textViewDescription.setTextColor(Color.WHITE);

        // Only spaces in bpic are escaped, so "img 1.jpg" becomes "img%201.jpg". fitCenter scales
        // the image to fit inside the view while keeping its aspect ratio.
        Glide.with(viewHolder.itemView)
                .load(GlobalInfo.BaseURLForNews+model.bpic.replace(" ", "%20"))
                .fitCenter()
                .into(viewHolder.imageViewBackground);

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

    }

    @Override
    public int getCount() {
        return data.data.size();
    }

    class SliderAdapterVH extends SliderViewAdapter.ViewHolder {

        View itemView;
        ImageView imageGifContainer;
        ImageView imageViewBackground;
        TextView textViewDescription;

        /**
         * The view is also kept in this class's own itemView field after the two child views are
         * looked up.
         */
        public SliderAdapterVH(View itemView) {
            super(itemView);
            imageViewBackground = itemView.findViewById(R.id.iv_auto_image_slider);
            textViewDescription = itemView.findViewById(R.id.tv_auto_image_slider);
            this.itemView = itemView;
        }
    }
}
