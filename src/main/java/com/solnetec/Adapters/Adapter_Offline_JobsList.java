/*
 * Lists offline jobs in a searchable view and, while a global selection mode is on, lets the user
 * tick jobs in and out of a shared list of job IDs. The constructor keeps the full list in data
 * and a separate list of the same items in Copydata. Every bind, count and tap works on Copydata,
 * which Filter rebuilds from data and CancelSearch resets to all of data.
 * GlobalInfo.SelectedJob_IsActive decides both how rows look (tick shown or hidden) and what a tap
 * does: open the job's specifications through events, or toggle the job's ID in
 * GlobalInfo.SelectedJob_List.
 */
package com.solnetec.Adapters;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.solnetec.GlobalInfo;
import com.solnetec.Models.UserJobsModel_detail;
import com.solnetec.Models.UserJobsModel_list;
import com.solnetec.R;
import com.solnetec.events;

import java.util.ArrayList;

public class Adapter_Offline_JobsList extends RecyclerView.Adapter<Adapter_Offline_JobsList.ViewHolder> {

    // data is passed into the constructor
    private UserJobsModel_list data;
    /**
     * Copydata holds the same item objects as data but in its own list, so Filter can clear and
     * refill it without touching data.
     */
    private UserJobsModel_list Copydata;
    private LayoutInflater mInflater;
    private events event;
    private Context ctx;
    /**
     * A value of 0 gives the border drawable and any other value gives border2. It is read only
     * when each holder is built.
     */
    private int JobStatus;


    public Adapter_Offline_JobsList(Context context, UserJobsModel_list data, events event,int JobStatus) {
        this.mInflater = LayoutInflater.from(context);
        this.data = data;
        this.JobStatus=JobStatus;
        this.ctx=context;
        // The copy is made only when a list was passed; the items themselves stay shared with the
        // caller's list.
        if (this.data !=null && this.data.data!=null){
            Copydata =new UserJobsModel_list();
            Copydata.data=new ArrayList<>();
            for (int i = 0 ; i<  data.data.size(); i++) {
                Copydata.data.add(data.data.get(i));
            }
        }
        this.event = event;
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = mInflater.inflate(R.layout.item_job2, parent, false);
        return new ViewHolder(v);
    }

    // binds the data to the views in each row
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // The bound item is kept on the holder so a tap acts on it directly, without looking up a
        // position.
        holder.data = Copydata.data.get(position);
        holder.txt_title.setText(Copydata.data.get(position).TaskName);
        holder.txt_IssueDate.setText(Copydata.data.get(position).IssueDate+" - "+Copydata.data.get(position).IssueTime);
        holder.id.setText(String.valueOf(Copydata.data.get(position).ID));
        holder.status.setText(Copydata.data.get(position).Status);
        holder.EquipmentName.setText(Copydata.data.get(position).EquipmentName);
        holder.EquipmentCode.setText(Copydata.data.get(position).EquipmentCode);
        holder.Expert.setText(Copydata.data.get(position).ExpertName);
        holder.Period.setText(Copydata.data.get(position).PeriodValue+"  "+Copydata.data.get(position).PeriodType);
        holder.ConfirmDate.setText(Copydata.data.get(position).ConfirmDate);
        holder.ProgramCode.setText(Copydata.data.get(position).ProgramCode);
        holder.Zone.setText(Copydata.data.get(position).Zone);




        // In selection mode every row shows a tick: selected_tick1_1 when its ID string is in
        // SelectedJob_List, selected_tick1_2 otherwise. Outside selection mode the tick is hidden,
        // and because both states are set on every bind, a recycled row never shows a stale tick.
        if (GlobalInfo.SelectedJob_IsActive){

            holder.img_tick.setVisibility(View.VISIBLE);

            if (IsSelected(String.valueOf( Copydata.data.get(position).ID))){
                holder.img_tick.setImageResource(R.drawable.selected_tick1_1);
            }else {

                holder.img_tick.setImageResource(R.drawable.selected_tick1_2);
            }

        }else {
            holder.img_tick.setVisibility(View.GONE);
        }

        // A null or empty MEQP_DES shows " --- ", so a recycled row never keeps an earlier
        // description.
        if (Copydata.data.get(position).MEQP_DES!=null && Copydata.data.get(position).MEQP_DES.length()>0){
            holder.Desc.setText(Copydata.data.get(position).MEQP_DES);
        }else {
            holder.Desc.setText(" --- ");
        }

        setScaleAnimation(holder.itemView);
    }


    private void setScaleAnimation(View view) {
        ScaleAnimation anim = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        anim.setDuration(200);
        view.startAnimation(anim);
    }


    @Override
    public int getItemCount() {
        // The count follows the filtered copy, not the full list.
        return Copydata.data.size();
    }


    /**
     * Rebuilds Copydata from the full list with the items whose EquipmentName, ExpertName, ID,
     * EquipmentCode, TaskName or MEQP_DES contains Txt, checked in that order. The else-if chain
     * adds each item at most once, even if several fields match, and String.contains makes the
     * match case-sensitive. A null or empty Txt clears the list, so no rows show until
     * CancelSearch restores them.
     */
    public void Filter(String Txt){

        if (Txt!=null && !Txt.isEmpty()) {
            Copydata.data.clear();

            for (UserJobsModel_detail item : data.data) {

                if (item.EquipmentName != null && item.EquipmentName.contains(Txt)) {
                    Copydata.data.add(item);
                }else if (item.ExpertName != null && item.ExpertName.contains(Txt)) {
                    Copydata.data.add(item);
                }
                else if (item.ID >0 && String.valueOf(item.ID).contains(Txt)) {
                    Copydata.data.add(item);
                }
                else if (item.EquipmentCode != null && item.EquipmentCode.contains(Txt)) {
                    Copydata.data.add(item);
                }
                else if (item.TaskName != null && item.TaskName.contains(Txt)) {
                    Copydata.data.add(item);
                }

                else if (item.MEQP_DES != null && item.MEQP_DES.contains(Txt)) {
                    Copydata.data.add(item);
                }

            }
        }
        else {
            Copydata.data.clear();
        }

        // A full refresh is used because any number of rows may have come or gone.
        notifyDataSetChanged();

    }

    /**
     * Matches the whole ID, so "12" is not selected when only "112" or "123" is in the list.
     */
    private boolean IsSelected(String id){
        for (String item:GlobalInfo.SelectedJob_List ) {
            if (item.equals(id)){
                return true;
            }
        }
        return false;
    }

    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        RelativeLayout top_layout;
        TextView txt_title;
        TextView txt_IssueDate;
        TextView id;
        TextView status;
        ImageView img_tick;
        TextView EquipmentName;
        TextView EquipmentCode;
        TextView ProgramCode;
        TextView Expert;
        TextView Period;
        TextView Zone;
        TextView ConfirmDate;
        RelativeLayout job_item_layout;
        TextView Desc;
        UserJobsModel_detail data;




        ViewHolder(View itemView) {
            super(itemView);

            top_layout=itemView.findViewById(R.id.top_layout);
            txt_title = itemView.findViewById(R.id.txt_title);
            txt_IssueDate = itemView.findViewById(R.id.txt_IssueDate);
            id = itemView.findViewById(R.id.id);
            status = itemView.findViewById(R.id.status);

            // The background is set once per holder and only on API 21 or newer. Both branches use
            // StatusColor1, so JobStatus changes only the border drawable.
            if (JobStatus==0){
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    top_layout.setBackground(ContextCompat.getDrawable(ctx, R.drawable.border));
                    status.setTextColor(ctx.getResources().getColor(R.color.StatusColor1));
                }
            }
            else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    top_layout.setBackground(ContextCompat.getDrawable(ctx, R.drawable.border2));
                    status.setTextColor(ctx.getResources().getColor(R.color.StatusColor1));
                }
            }

            img_tick = itemView.findViewById(R.id.img_tick);
            EquipmentName = itemView.findViewById(R.id.EquipmentName);
            EquipmentCode = itemView.findViewById(R.id.EquipmentCode);
            ProgramCode = itemView.findViewById(R.id.ProgramCode);

            Expert = itemView.findViewById(R.id.Expert);
            Period = itemView.findViewById(R.id.Period);
            Zone = itemView.findViewById(R.id.Zone);
            ConfirmDate = itemView.findViewById(R.id.ConfirmDate);

            job_item_layout=itemView.findViewById(R.id.job_item_layout);
            // The whole card takes the tap; which action runs is decided at tap time from the
            // global mode.
            job_item_layout.setOnClickListener(this);

            Desc=itemView.findViewById(R.id.Desc);


        }

        @Override
        public void onClick(View view) {



            if (view.getId() == R.id.job_item_layout) {
                // Outside selection mode a tap opens the job's specifications by its ID. In
                // selection mode the tap toggles the ID and swaps the tick image at once, without
                // rebinding the row.
                if (!GlobalInfo.SelectedJob_IsActive) {
                    if (event != null) {
                        event.Show_Offline_JobSpecifications(data.ID);
                    }
                } else {
                    if (IsSelected(String.valueOf(data.ID))) {
                        img_tick.setImageResource(R.drawable.selected_tick1_2);
                        // List.remove(Object) drops the first equal string. The IsSelected test
                        // before add stops this path from adding an ID that is already present.
                        GlobalInfo.SelectedJob_List.remove(String.valueOf(data.ID));
                    } else {
                        img_tick.setImageResource(R.drawable.selected_tick1_1);
                        GlobalInfo.SelectedJob_List.add(String.valueOf(data.ID));
                    }
                }
            }

        }

        /**
         * Uses the same exact-match test as the adapter's IsSelected, on the same global list.
         */
        private boolean IsSelected(String id){
            for (String item:GlobalInfo.SelectedJob_List ) {
                if (item.equals(id)){
                    return true;
                }
            }
            return false;
        }


    }



    /**
     * Replaces Copydata with a fresh list holding every item of data in its order, which undoes
     * any Filter. If data or its list is null, Copydata is left as it was, and the refresh still
     * runs.
     */
    public void CancelSearch() {
        if (this.data !=null && this.data.data!=null){
            Copydata =new UserJobsModel_list();
            Copydata.data=new ArrayList<>();
            for (int i = 0 ; i<  data.data.size(); i++) {
                Copydata.data.add(data.data.get(i));
            }
        }
        notifyDataSetChanged();
    }
}
