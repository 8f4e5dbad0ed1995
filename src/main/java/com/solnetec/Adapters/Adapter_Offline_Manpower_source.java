/*
 * Shows manpower rows, each with a full name on the right and the MOEM_OEM value on the left, and
 * turns a tap on a row into a selection. onCreateViewHolder inflates item_data, and
 * onBindViewHolder fills the two texts and plays a scale-in animation. On a tap, the ViewHolder
 * copies the row into a new ManpowerModelByID and stores it in GlobalInfo.NewRecord_Manpower. Only
 * after that does the ListEvents listener receive the row, so the global record is already set
 * when the listener runs.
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

public class Adapter_Offline_Manpower_source extends RecyclerView.Adapter<Adapter_Offline_Manpower_source.ViewHolder> {

    private LayoutInflater mInflater;
    /**
     * The caller's list object is kept as given, not copied; its inner data list sets both the row
     * count and what each position shows.
     */
    private ManpowerModel_List data;
    private ListEvents event;
    private Context ctx;

    // data is passed into the constructor
    public Adapter_Offline_Manpower_source(Context context, ManpowerModel_List data, ListEvents event_) {
        this.mInflater = LayoutInflater.from(context);
        this.data = data;
        this.ctx = context;
        this.event = event_;
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_data, parent, false);
        return new ViewHolder(view);
    }

    // binds the data to the TextView in each row
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // First name and surname are joined with one space between them.
        holder.right_text.setText(data.data.get(position).HEMP_FOR_NAM + " " + data.data.get(position).HEMP_SUR_NAM);
        holder.left_text.setText(String.valueOf(data.data.get(position).MOEM_OEM));

        // Runs on every bind, so a row grows in again each time a recycled holder is brought back
        // into view.
        setScaleAnimation(holder.itemView);
    }

    private void setScaleAnimation(View view) {
        // Scales both axes from 0 to 1 over 200 ms, with pivots at half the view's own width and
        // height, so it grows out from its center.
        ScaleAnimation anim = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setDuration(200);
        view.startAnimation(anim);
    }

    // total number of rows
    @Override
    public int getItemCount() {
        return data.data.size();
    }

    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        RelativeLayout layout;
        TextView right_text;
        TextView left_text;

        ViewHolder(View itemView) {
            super(itemView);
            right_text = itemView.findViewById(R.id.txt_right_text);
            left_text = itemView.findViewById(R.id.txt_left_text);
            layout = itemView.findViewById(R.id.layout);
            // The holder itself is the click listener, and only the layout view is registered with
            // it, which is why onClick checks for that id.
            layout.setOnClickListener(ViewHolder.this);

        }

        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.layout) {
                // With no listener, or while the row is being removed or rebound (NO_POSITION), a
                // tap does nothing, not even the global record update.
                if (event != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                    ManpowerModelByID manpowerModel = new ManpowerModelByID();
                    manpowerModel.hemp_for_nam = data.data.get(this.getAdapterPosition()).HEMP_FOR_NAM;
                    manpowerModel.hemp_sur_nam = data.data.get(this.getAdapterPosition()).HEMP_SUR_NAM;
                    manpowerModel.Moem_Hemp_Emp = data.data.get(this.getAdapterPosition()).MOEM_HEMP_EMP;
                    manpowerModel.Mppu_Moem_Oem = data.data.get(this.getAdapterPosition()).MOEM_OEM;
                    // Mppu_Imt_Min is set to 1 for every record made from a tap here, while the
                    // other four fields come straight from the tapped row.
                    manpowerModel.Mppu_Imt_Min = 1;
                    GlobalInfo.NewRecord_Manpower = manpowerModel;
                    event.ManpowerOnClick(data.data.get(this.getAdapterPosition()));
                }
            }
        }
    }
}
