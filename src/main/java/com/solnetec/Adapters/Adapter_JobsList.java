/*
 * Shows job rows from a full list and a displayed copy, and lets the user either open a job or
 * tick jobs into a shared selection. The constructor copies the rows of data into Copydata, and
 * every bind, count and click works from Copydata. Filter rebuilds Copydata from data by a search
 * key, and CancelSearch copies all of data back; each ends with a full refresh. When
 * GlobalInfo.SelectedJob_IsActive is true, a row click adds or removes the job's ID string in
 * GlobalInfo.SelectedJob_List and swaps the tick image; otherwise the click hands the ID to the
 * events listener.
 */
package com.solnetec.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solnetec.GlobalInfo;
import com.solnetec.Models.UserJobsModel_detail;
import com.solnetec.Models.UserJobsModel_list;
import com.solnetec.R;
import com.solnetec.events;

import java.util.ArrayList;

public class Adapter_JobsList extends RecyclerView.Adapter<Adapter_JobsList.ViewHolder> {
    private UserJobsModel_list data;
    /**
     * Rows actually displayed: a separate list holding the same item objects as data, so filtering
     * changes which rows show without touching data.data.
     */
    private UserJobsModel_list Copydata;
    private LayoutInflater mInflater;
    private Context ctx;
    private events event;
    /**
     * Picks the status text colour once per holder, in the ViewHolder constructor, so every row of
     * one adapter gets the same colour.
     */
    private boolean OnlyShowNetasks;

    // data is passed into the constructor
    public Adapter_JobsList(Context context, UserJobsModel_list data, events Events, boolean OnlyShowNetasks) {
        this.mInflater = LayoutInflater.from(context);
        this.data = data;
        this.OnlyShowNetasks = OnlyShowNetasks;
        this.ctx = context;

        // Copydata stays null when data or its list is null. The loop copies element references,
        // so the two lists share items but not structure.
        if (data != null && data.data != null) {
            Copydata = new UserJobsModel_list();
            Copydata.data = new ArrayList<>();

            for (int i = 0; i < data.data.size(); i++) {
                Copydata.data.add(data.data.get(i));
            }
        }

        this.event = Events;
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_job2, parent, false);
        return new ViewHolder(view);
    }

    // binds the data to the TextView in each row
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Keeps the bound item on the holder so onClick acts on the job this row shows now, not on
        // the one it showed before it was recycled.
        holder.data = Copydata.data.get(position);

        holder.txt_title.setText(Copydata.data.get(position).TaskName);
        // Shows date and time joined by a spaced dash.
        holder.txt_IssueDate.setText(Copydata.data.get(position).IssueDate + " - " + Copydata.data.get(position).IssueTime);
        holder.id.setText(String.valueOf(Copydata.data.get(position).ID));
        holder.status.setText(Copydata.data.get(position).Status);
        holder.EquipmentName.setText(Copydata.data.get(position).EquipmentName);
        holder.EquipmentCode.setText(Copydata.data.get(position).EquipmentCode);
        holder.Expert.setText(Copydata.data.get(position).ExpertName);
        holder.Period.setText(Copydata.data.get(position).PeriodValue + "  " + Copydata.data.get(position).PeriodType);
        holder.ConfirmDate.setText(Copydata.data.get(position).ConfirmDate);
        holder.ProgramCode.setText(Copydata.data.get(position).ProgramCode);
        holder.Zone.setText(Copydata.data.get(position).Zone);

        // check for status is active or not

        if (GlobalInfo.SelectedJob_IsActive) {
            // Visibility and image are set on every bind, in both branches, because a recycled
            // holder keeps whatever state the row it showed before had left on it.
            holder.img_tick.setVisibility(View.VISIBLE);
            if (IsSelected(String.valueOf(Copydata.data.get(position).ID))) {
                holder.img_tick.setImageResource(R.drawable.selected_tick1_1);
            } else {
                holder.img_tick.setImageResource(R.drawable.selected_tick1_2);
            }
        } else {
            holder.img_tick.setVisibility(View.GONE);
        }

        // A null or empty description shows a dash placeholder instead of a blank field.
        if (Copydata.data.get(position).MEQP_DES != null && Copydata.data.get(position).MEQP_DES.length() > 0)
            holder.Desc.setText(Copydata.data.get(position).MEQP_DES);
        else
            holder.Desc.setText(" --- ");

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
        // Counts the displayed rows, so after Filter this is the number of matches, not the size
        // of data.
        return Copydata.data.size();
    }


    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView txt_title;
        TextView txt_IssueDate;
        TextView id;
        TextView status;
        TextView EquipmentName;
        TextView EquipmentCode;
        TextView ProgramCode;
        TextView Expert;
        TextView Period;
        TextView Zone;
        TextView ConfirmDate;
        TextView Desc;
        RelativeLayout job_item_layout;
        ImageView img_tick;
        /**
         * Set by onBindViewHolder; onClick reads its ID.
         */
        UserJobsModel_detail data;

        ViewHolder(View itemView) {
            super(itemView);
            txt_title = itemView.findViewById(R.id.txt_title);
            txt_IssueDate = itemView.findViewById(R.id.txt_IssueDate);
            id = itemView.findViewById(R.id.id);
            status = itemView.findViewById(R.id.status);
            if (OnlyShowNetasks)
                status.setTextColor(ctx.getResources().getColor(R.color.StatusColor1));
            else
                status.setTextColor(ctx.getResources().getColor(R.color.StatusColor2));

            EquipmentName = itemView.findViewById(R.id.EquipmentName);
            img_tick = itemView.findViewById(R.id.img_tick);
            EquipmentCode = itemView.findViewById(R.id.EquipmentCode);
            ProgramCode = itemView.findViewById(R.id.ProgramCode);
            Expert = itemView.findViewById(R.id.Expert);
            Period = itemView.findViewById(R.id.Period);
            Zone = itemView.findViewById(R.id.Zone);
            ConfirmDate = itemView.findViewById(R.id.ConfirmDate);
            job_item_layout = itemView.findViewById(R.id.job_item_layout);
            job_item_layout.setOnClickListener(this);
            Desc = itemView.findViewById(R.id.Desc);


        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.job_item_layout:
                    // Outside selection mode a click only opens the job's specifications through
                    // the listener, and does nothing if there is no listener.
                    if (!GlobalInfo.SelectedJob_IsActive) {
                        if (event != null)
                            event.Show_JobSpecifications(data.ID);
                    } else {
                        // this job was selected
                        if (IsSelected(String.valueOf(data.ID))) {
                            img_tick.setImageResource(R.drawable.selected_tick1_2);
                            // Only this row's image changes here; other rows showing the same ID
                            // pick up the new state on their next bind.
                            GlobalInfo.SelectedJob_List.remove(String.valueOf(data.ID));
                        } else {
                            img_tick.setImageResource(R.drawable.selected_tick1_1);
                            GlobalInfo.SelectedJob_List.add(String.valueOf(data.ID));
                        }

                    }
                    break;

            }
        }

        /**
         * Matches the whole ID, so "12" is not selected when only "123" is in the list.
         */
        private boolean IsSelected(String ID) {
            for (String s : GlobalInfo.SelectedJob_List) {
                if (s.equals(ID))
                    return true;
            }
            return false;
        }
    }

    /**
     * Rebuilds the displayed rows from the full list. With key "12", a job is kept if its
     * EquipmentName, ExpertName or ID text contains "12" (case-sensitive), so ID 3124 matches. A
     * null or empty key clears the displayed rows instead, and CancelSearch brings them all back.
     */
    public void Filter(String key) {

        if (key != null && !key.isEmpty()) {
            Copydata.data.clear();

            for (UserJobsModel_detail item : data.data) {
                if (item.EquipmentName.contains(key) || item.ExpertName.contains(key) || String.valueOf(item.ID).contains(key))
                    Copydata.data.add(item);
            }

        } else
            Copydata.data.clear();

        // A full refresh is used because any number of rows may have appeared or gone.
        notifyDataSetChanged();
    }

    /**
     * Replaces Copydata with a fresh copy of every row of data, undoing any Filter. If data has no
     * list, the current Copydata is kept.
     */
    public void CancelSearch() {
        if (data != null && data.data != null) {
            Copydata = new UserJobsModel_list();
            Copydata.data = new ArrayList<>();

            for (int i = 0; i < data.data.size(); i++) {
                Copydata.data.add(data.data.get(i));
            }
        }


        notifyDataSetChanged();
    }

    /**
     * Used by onBindViewHolder to choose the tick image. It scans linearly, so each bind costs one
     * pass over the selected IDs.
     */
    private boolean IsSelected(String ID) {
        for (String s : GlobalInfo.SelectedJob_List) {
            if (s.equals(ID))
                return true;
        }
        return false;
    }

}
