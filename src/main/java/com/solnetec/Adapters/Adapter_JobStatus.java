package com.solnetec.Adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solnetec.ListEvents;
import com.solnetec.Models.JobStatus_Model_list;
import com.solnetec.R;
import com.solnetec.events;

/**
 * Shows machine and run status for each job and forwards row clicks to ListEvents with the row's
 * MPRI_SEQ.
 */
public class Adapter_JobStatus extends RecyclerView.Adapter<Adapter_JobStatus.ViewHolder> {
    private JobStatus_Model_list data;
    private LayoutInflater mInflater;
    private Context ctx;
    private events event;
    // the row shown as selected: the first one until the user picks another
    private int selectedPosition = 0;
    private ListEvents listEvent;

    // data is passed into the constructor
    public Adapter_JobStatus(Context context, JobStatus_Model_list data, ListEvents listEvent) {
        this.mInflater = LayoutInflater.from(context);
        this.data = data;
        this.ctx = context;
        this.listEvent = listEvent;
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_job_status2, parent, false);
        return new ViewHolder(view);
    }

    // binds the data to the TextView in each row
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.MachineStatus.setText(data.data.get(position).MachineStatus_translated);
        holder.RunStatus.setText(data.data.get(position).RunStatus__translated );

        // highlight the selected job status; a recycled holder may still carry the highlight,
        // so every other row gets the plain look back
        if (position == selectedPosition) {
            holder.parent.setBackgroundResource(R.drawable.selected_job_status_border);
            holder.MachineStatus_t.setTextColor(Color.BLACK);
            holder.RunStatus_t.setTextColor(Color.BLACK);
            holder.MachineStatus.setTextColor(Color.BLACK);
            holder.RunStatus.setTextColor(Color.BLACK);
        } else {
            holder.parent.setBackgroundResource(R.drawable.border_without_backcolor);
            holder.MachineStatus_t.setTextColor(ctx.getResources().getColor(R.color.TextColor1));
            holder.RunStatus_t.setTextColor(ctx.getResources().getColor(R.color.TextColor1));
            holder.MachineStatus.setTextColor(ctx.getResources().getColor(R.color.TextColor1));
            holder.RunStatus.setTextColor(ctx.getResources().getColor(R.color.TextColor1));
        }

        setScaleAnimation(holder.itemView);
    }

    /**
     * Here is the key method to apply the animation
     */
    private void setScaleAnimation(View view) {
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

        // Returns zero for a null model or list, which shows an empty list instead of throwing.
        if (data != null && data.data != null)
            return data.data.size();

        return 0;
    }


    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView MachineStatus;
        TextView RunStatus;
        TextView MachineStatus_t;
        TextView RunStatus_t;
        RelativeLayout parent;

        ViewHolder(View itemView) {
            super(itemView);
            MachineStatus = itemView.findViewById(R.id.MachineStatus);
            RunStatus = itemView.findViewById(R.id.RunStatus);
            MachineStatus_t = itemView.findViewById(R.id.MachineStatus_t);
            RunStatus_t = itemView.findViewById(R.id.RunStatus_t);

            itemView.findViewById(R.id.btn_MachineStatus).setOnClickListener(this);
            itemView.findViewById(R.id.btn_RunStatus).setOnClickListener(this);
            itemView.findViewById(R.id.btn_remove).setOnClickListener(this);

            parent = itemView.findViewById(R.id.top_layout);
            parent.setOnClickListener(this);

        }

        @Override
        public void onClick(View view) {
            // A row being removed or rebound has no adapter position until the next layout.
            if (getAdapterPosition() == RecyclerView.NO_POSITION)
                return;
            // Switching on view ids in a library module needs if/else instead, because resource
            // ids there are not constants.
            switch (view.getId()) {
                case R.id.btn_MachineStatus:
                    if (listEvent != null)
                        listEvent.ShowDialogMachineStatus(data.data.get(getAdapterPosition()).MPRI_SEQ,getAdapterPosition());
                    break;

                case R.id.btn_RunStatus:
                    if (listEvent != null)
                        listEvent.ShowDialogRunStatus(data.data.get(getAdapterPosition()).MPRI_SEQ,getAdapterPosition());
                    break;
                case R.id.btn_remove:
                    removeAt(getAdapterPosition());
                    break;
                case R.id.top_layout:
                    selectedPosition = getAdapterPosition();
                    if (listEvent != null)
                        listEvent.JobStatusOnClick(getAdapterPosition(), data.data.get(getAdapterPosition()).MPRI_SEQ);
                    break;

            }
        }

        /**
         * Removal goes through the listener, so the owner of the list must update it and notify
         * this adapter. As the owner does, the neighbour that takes the removed row's place is
         * shown as selected.
         */
        public void removeAt(int position) {
            selectedPosition = Math.max(position - 1, 0);
            try {
                if (listEvent != null)
                    listEvent.RemoveJobStatus(position);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

    }
}
