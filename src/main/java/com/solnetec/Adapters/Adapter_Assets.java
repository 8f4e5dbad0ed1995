/*
 * Shows a list of assets in a RecyclerView, one card per entry of the AssetModel_List passed in.
 * Each card shows the APRP_APRP_NAM name as its title and the TYP value as its status, plus two
 * rows that pair a fixed caption with a value, then plays a pop-in scale animation. The list is
 * read directly on each bind and each count, so after changing data.data the caller must call a
 * notify method on this adapter.
 */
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
import com.solnetec.Models.AssetModel_List;
import com.solnetec.R;
import com.solnetec.events;

public class Adapter_Assets extends RecyclerView.Adapter<Adapter_Assets.ViewHolder> {

    private LayoutInflater mInflater;
    private AssetModel_List data;
    private events event;
    private ListEvents listEvent;
    private Context ctx;
    public Adapter_Assets(Context context, AssetModel_List data) {
        this.mInflater = LayoutInflater.from(context);
        this.data = data;
        ctx = context;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_asset, parent, false);
        return new ViewHolder(view);
    }

    private boolean isFirstLoad = true;

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.txt_title.setText(data.data.get(position).APRP_APRP_NAM);
        holder.status.setText(data.data.get(position).TYP);
        // Captions are set again on every bind even though they never change, so a recycled card
        // always shows the same two captions and only the value beside each one varies with
        // position.
        holder.txt_title1.setText("تاریخ تحویل : ");
        holder.txt_value1.setText(data.data.get(position).APUH_DTE);
        holder.txt_title2.setText("شماره اموال :");
        holder.txt_value2.setText(data.data.get(position).APRP_APRP_FST_NUM);

        setScaleAnimation(holder.itemView);
    }


    /**
     * A scale from nothing to full size around the view's centre over 200
     * ms, replayed on every bind, including rebinds while scrolling.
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

    @Override
    public int getItemCount() {
        // The count follows the shared list's current size; if data.data is null this call throws,
        // so the model must hold a list before the adapter is attached.
        return data.data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView status;
        TextView txt_title1;
        TextView txt_title2;
        TextView txt_value1;
        TextView txt_value2;
        TextView txt_title;

        /**
         * Views are looked up once per holder and reused by every later bind of that recycled
         * card.
         */
        ViewHolder(View itemView) {
            super(itemView);
            txt_title = itemView.findViewById(R.id.txt_title);
            status = itemView.findViewById(R.id.status);
            txt_title1 = itemView.findViewById(R.id.txt_title1);
            txt_value1 = itemView.findViewById(R.id.txt_value1);
            txt_title2 = itemView.findViewById(R.id.txt_title2);
            txt_value2 = itemView.findViewById(R.id.txt_value2);
        }

    }
}
