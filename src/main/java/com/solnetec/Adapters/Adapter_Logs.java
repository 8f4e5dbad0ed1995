package com.solnetec.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solnetec.ListEvents;
import com.solnetec.R;
import com.solnetec.events;

import java.util.List;

/**
 * Shows one log string per row. The list is held by reference and must not be null.
 */
public class Adapter_Logs extends RecyclerView.Adapter<Adapter_Logs.ViewHolder> {
    private List<String> data;
    private LayoutInflater mInflater;
    private Context ctx;
    private events event;
    private boolean isFirstLoad = true;
    private ListEvents listEvent;

    // data is passed into the constructor
    public Adapter_Logs(Context context, List<String> data) {
        this.mInflater = LayoutInflater.from(context);
        this.data = data;
        this.ctx = context;
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_log, parent, false);
        return new ViewHolder(view);
    }

    // binds the data to the TextView in each row
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.log.setText(data.get(position));

        setScaleAnimation(holder.itemView);
    }

    /**
     * Here is the key method to apply the animation
     */
    private void setScaleAnimation(View view) {
        // Scales the row up from its centre over 200 ms each time it is bound.
        ScaleAnimation anim = new ScaleAnimation(
                0.0f, 1.0f, 0.0f, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f
        );
        anim.setDuration(200);

        view.startAnimation(anim);
    }


    // total number of rows
    @Override
    public int getItemCount() {
        return data.size();
    }


    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView log;

        ViewHolder(View itemView) {
            super(itemView);
            log = itemView.findViewById(R.id.log);
        }
    }
}
