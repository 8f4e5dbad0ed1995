package com.solnetec.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solnetec.R;

/**
 * Lists plain strings, one per row, each shown with a leading " - " as a bullet.
 */
public class Adapter_Update_Description extends RecyclerView.Adapter<Adapter_Update_Description.ViewHolder> {

    private LayoutInflater mInflater;
    String[] data;
    private Context ctx;


    // data is passed into the constructor
    public Adapter_Update_Description(Context context, String[] data) {
        this.mInflater = LayoutInflater.from(context);
        this.data = data;
        this.ctx = context;
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_text, parent, false);
        return new ViewHolder(view);
    }

    // binds the data to the TextView in each row
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Position is always below data.length, since getItemCount returns that length.
        holder.txt_title.setText(" - "+ data[position]);

        setScaleAnimation(holder.itemView);
    }

    private void setScaleAnimation(View view) {
        ScaleAnimation anim = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setDuration(200);
        view.startAnimation(anim);
    }

    // total number of rows
    @Override
    public int getItemCount() {
        // A null array throws here, so callers must pass an empty array for no rows.
        return data.length;
    }


    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder  {
        TextView txt_title;


        ViewHolder(View itemView) {
            super(itemView);
            txt_title = itemView.findViewById(R.id.txt_title);
        }

    }

}
