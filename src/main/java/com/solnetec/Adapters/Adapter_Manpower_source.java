/*
 * Shows manpower rows in a RecyclerView and turns a tap on a row into a new manpower record for
 * the rest of the app. The constructor keeps the passed ManpowerModel_List, and onBindViewHolder
 * reads its data list by position to fill the two texts of item_data, then plays the scale-in
 * animation. Each ViewHolder listens on its layout. A tap copies the tapped row's name, employee
 * and OEM values into a ManpowerModelByID, stores it in GlobalInfo.NewRecord_Manpower and then
 * calls ManpowerOnClick on the ListEvents listener.
 */
package com.solnetec.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solnetec.GlobalInfo;
import com.solnetec.ListEvents;
import com.solnetec.Models.ManpowerModelByID;
import com.solnetec.Models.ManpowerModel_List;
import com.solnetec.R;

public class Adapter_Manpower_source extends RecyclerView.Adapter<Adapter_Manpower_source.ViewHolder>  {


    /**
     * Kept by reference, so rows always reflect the caller's current list.
     */
    private ManpowerModel_List data;
    private LayoutInflater mInflater;
    private ListEvents event;
    private Context ctx;

    public Adapter_Manpower_source(Context context, ManpowerModel_List data, ListEvents event) {
        this.mInflater = LayoutInflater.from(context);
        this.data = data;
        this.ctx=context;
        this.event = event;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = mInflater.inflate(R.layout.item_data, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // The right text holds forename and surname joined by a single space.
        holder.right_text.setText(data.data.get(position).HEMP_FOR_NAM+" "+data.data.get(position).HEMP_SUR_NAM);
        holder.left_text.setText(String.valueOf(data.data.get(position).MOEM_OEM));
        setScaleAnimation(holder.itemView);


    }


    /**
     * A scale-up from zero to full size about the centre, run for 200 ms
     * on every bind, including rebinds while scrolling.
     */
    private void setScaleAnimation(View view) {
        ScaleAnimation anim = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        anim.setDuration(200);
        view.startAnimation(anim);
    }

    @Override
    public int getItemCount() {
        // The count comes straight from the caller's list, so any change to that list needs a
        // notify call before the next layout.
        return data.data.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView right_text;
        TextView left_text;
        RelativeLayout layout;

        ViewHolder(View itemView) {
            super(itemView);
            right_text = itemView.findViewById(R.id.txt_right_text);
            left_text = itemView.findViewById(R.id.txt_left_text);
            layout = itemView.findViewById(R.id.layout);
            // The listener is attached once per holder, and the row is looked up only at tap time
            // through getAdapterPosition. A recycled holder therefore reports the row it currently
            // shows.
            layout.setOnClickListener(this);
        }


        @Override
        public void onClick(View v) {


            if (v.getId()==R.id.layout) {
                // A row being removed or rebound (NO_POSITION) takes no tap.
                if (event!=null && getAdapterPosition() != RecyclerView.NO_POSITION){
                    ManpowerModelByID item=new ManpowerModelByID();
                    item.hemp_for_nam=data.data.get(getAdapterPosition()).HEMP_FOR_NAM;
                    item.hemp_sur_nam=data.data.get(getAdapterPosition()).HEMP_SUR_NAM;
                    item.Moem_Hemp_Emp=data.data.get(getAdapterPosition()).MOEM_HEMP_EMP;
                    item.Mppu_Moem_Oem=data.data.get(getAdapterPosition()).MOEM_OEM;
                    // Every record made here gets Mppu_Imt_Min set to 1, whatever the tapped row
                    // holds.
                    item.Mppu_Imt_Min=1;
                    // The global is written before the callback, so code run by ManpowerOnClick
                    // already finds the new record in GlobalInfo.
                    GlobalInfo.NewRecord_Manpower=item;
                    event.ManpowerOnClick(data.data.get(getAdapterPosition()));
                }
            }


        }
    }


}
