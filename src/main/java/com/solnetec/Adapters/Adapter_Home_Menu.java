/*
 * Shows home menu entries as cells with an icon and a title, and turns a tap into a call on an
 * events callback. The callback is kept in a static field, so every instance shares it and the
 * most recently constructed adapter decides where taps from all holders go. showText and hideText
 * switch a cell between two looks: an enlarged icon in the SelectedHomeMenu tint with its title
 * shown, or an icon at normal size in the UnselectedHomeMenu tint with its title hidden.
 */
package com.solnetec.Adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.solnetec.Models.Home_menu_Model;
import com.solnetec.R;
import com.solnetec.events;

import java.util.List;

public class Adapter_Home_Menu extends RecyclerView.Adapter<Adapter_Home_Menu.ViewHolder> {

    private List<Home_menu_Model> data;
    private static events event;
    private RecyclerView parentRecycler;
    public Adapter_Home_Menu(List<Home_menu_Model> data, events event) {
        this.data = data;
        Adapter_Home_Menu.event = event;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        parentRecycler = recyclerView;
    }

    @Override
    public Adapter_Home_Menu.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_menu, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(Adapter_Home_Menu.ViewHolder holder, int position) {

        holder.imageView.setImageResource(data.get(position).img_id);
        holder.textView.setText(data.get(position).img_title);
        // The entry id is copied into the holder because onClick decides only by this id and does
        // no position lookup.
        holder.id = data.get(position).id;
    }

    @Override
    public int getItemCount() {
        return data.size() ;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private int id;
        private ImageView imageView;
        private TextView textView;
        private FrameLayout container;

        public ViewHolder(View itemView) {
            super(itemView);

            imageView = itemView.findViewById(R.id.image);
            container = itemView.findViewById(R.id.container);
            // Every new cell starts with the unselected tint; only showText switches it to the
            // selected colour.
            imageView.setColorFilter(ContextCompat.getColor(imageView.getContext(), R.color.UnselectedHomeMenu));
            textView = itemView.findViewById(R.id.name);

            itemView.findViewById(R.id.container).setOnClickListener(this);
            itemView.findViewById(R.id.name).setOnClickListener(this);
            itemView.findViewById(R.id.image).setOnClickListener(this);
            itemView.findViewById(R.id.container).setOnClickListener(this);
        }

        public void showText() {
            View parent = (View) imageView.getParent();
            // The scale makes the icon fill the parent's height that is left over after the text.
            // For example, a 120 px parent, 40 px text and 40 px icon give (120 - 40) / 40 = 2.0.
            // The views must already be laid out, because an icon height of 0 makes the float
            // division infinite or NaN.
            float scale = (float)(parent.getHeight() - textView.getHeight()) / imageView.getHeight();
            imageView.setPivotX(imageView.getWidth() * 0.5f);
            // With the pivot at the top centre, the icon grows downward and evenly to both sides
            // while its top edge stays fixed.
            imageView.setPivotY(0f);
            // The end action belongs to the whole animator run, so the title and the selected tint
            // appear once the 200 ms scale in both directions finishes.
            imageView.animate().scaleX(scale).withEndAction(new Runnable() {
                @Override
                public void run() {
                    textView.setVisibility(View.VISIBLE);
                    imageView.setColorFilter(ContextCompat.getColor(imageView.getContext(), R.color.SelectedHomeMenu));
                }
            }).scaleY(scale).setDuration(200).start();
        }

        public void hideText() {
            imageView.setColorFilter(ContextCompat.getColor(imageView.getContext(), R.color.UnselectedHomeMenu));
            textView.setVisibility(View.INVISIBLE);
            imageView.animate().scaleX(1f).scaleY(1f).setDuration(200).start();
        }

        @Override
        public void onClick(View v) {

                // Only the entry with id 1 reacts; taps on any other entry do nothing.
                if(event != null && id == 1)
                    event.Show_JobList();
        }
    }
}
