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
import com.solnetec.Models.JobDescription_Model_List;
import com.solnetec.R;
import com.solnetec.events;

/**
 * Shows one row per job description entry; the list is read directly from the model, so changes to
 * it need a notify call from the caller.
 */
public class Adapter_JobDescription extends RecyclerView.Adapter<Adapter_JobDescription.ViewHolder> {
    private JobDescription_Model_List data;
    private LayoutInflater mInflater;
    private Context ctx;
    private events event;
    private boolean isFirstLoad = true;
    private ListEvents listEvent;

    // data is passed into the constructor
    public Adapter_JobDescription(Context context, JobDescription_Model_List data, ListEvents listEvent) {
        this.mInflater = LayoutInflater.from(context);
        this.data = data;
        this.ctx = context;
        this.listEvent = listEvent;
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_job_description, parent, false);
        return new ViewHolder(view);
    }

    // binds the data to the TextView in each row
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Assumes data and data.data are non-null; unlike the job status adapter there is no guard
        // here or in getItemCount.
        holder.txt_title.setText(data.data.get(position).Title);
        holder.txt_condition.setText(data.data.get(position).Condition);
        holder.txt_desc.setText(data.data.get(position).Description);
        // Hour and Min are joined unpadded, so 5 and 7 show as "5:7", not "05:07".
        holder.txt_time.setText(data.data.get(position).Hour + ":" + data.data.get(position).Min);

        setScaleAnimation(holder.itemView);
    }

    /**
     * Here is the key method to apply the animation
     */
    private void setScaleAnimation(View view) {
        // Grows the row from zero size to full size around its centre.
        ScaleAnimation anim = new ScaleAnimation(
                0.0f, 1.0f, 0.0f, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f
        );
        anim.setDuration(200);

        // Runs on every bind, so rows replay the animation each time they scroll back into view.
        view.startAnimation(anim);
    }


    // total number of rows
    @Override
    public int getItemCount() {
        return data.data.size();
    }


    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView txt_title;
        TextView txt_time;
        TextView txt_condition;
        TextView txt_desc;

        ViewHolder(View itemView) {
            super(itemView);
            txt_title = itemView.findViewById(R.id.txt_title);
            txt_time = itemView.findViewById(R.id.txt_time);
            txt_condition = itemView.findViewById(R.id.txt_condition);
            txt_desc = itemView.findViewById(R.id.txt_desc);

        }
    }
}
