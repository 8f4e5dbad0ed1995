/*
 * Lists offline consuming materials by name and code, and turns a tap on a row into a new
 * consuming-materials record. onBindViewHolder fills item_data's two texts from the
 * ConsumingMaterialsModel_list at the given position and plays a scale-in. A tap copies the row's
 * GUOM_FAR_NAM, IITM_FAR_NAM, MITM_IITM_ITM and numeric code into a ConsumingMaterialsModelByID.
 * It stores that object in GlobalInfo.NewRecord_ConsumingMaterials and only then calls
 * ConsumingMaterialOnClick with the row itself.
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
import com.solnetec.Models.ConsumingMaterialsModelByID;
import com.solnetec.Models.ConsumingMaterialsModel_list;
import com.solnetec.R;

public class Adapter_Offline_ConsumingMateriales_source extends RecyclerView.Adapter<Adapter_Offline_ConsumingMateriales_source.ViewHolder> {


    /**
     * Kept by reference, so binding and taps read the caller's current list.
     */
    private ConsumingMaterialsModel_list data;
    private LayoutInflater mInflater;
    private ListEvents event;
    private Context ctx;

    public Adapter_Offline_ConsumingMateriales_source(Context context, ConsumingMaterialsModel_list data, ListEvents event) {
        this.mInflater = LayoutInflater.from(context);
        this.data = data;
        this.ctx=context;
        this.event = event;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = mInflater.inflate(R.layout.item_data, parent, false);

        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        holder.right_text.setText(data.data.get(position).IITM_FAR_NAM);
        // The code is shown as text here; the same string field is parsed to an int only when the
        // row is tapped.
        holder.left_text.setText(String.valueOf(data.data.get(position).IITM_COD));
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
        // The count follows the caller's list directly.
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
            // The listener is attached once per holder, and the row is found only at tap time, so
            // a recycled holder acts on its current row.
            layout.setOnClickListener(this);
        }


        @Override
        public void onClick(View v) {


            if (v.getId()==R.id.layout) {
                // A tap while the row is being removed or rebound (NO_POSITION) does nothing.
                if (event!=null && getAdapterPosition() != RecyclerView.NO_POSITION){

                        ConsumingMaterialsModelByID item=new ConsumingMaterialsModelByID();

                        item.guom_far_nam=data.data.get(getAdapterPosition()).GUOM_FAR_NAM;
                        item.iitm_far_nam=data.data.get(getAdapterPosition()).IITM_FAR_NAM;
                        item.MMPU_MITM_IITM_ITM=data.data.get(getAdapterPosition()).MITM_IITM_ITM;
                    // The code is parsed only when non-empty; otherwise iitm_cod keeps the value
                    // the new object starts with. A non-numeric code makes Integer.parseInt throw
                    // NumberFormatException, which nothing here catches.
                    if (data.data.get(getAdapterPosition()).IITM_COD!=null && data.data.get(getAdapterPosition()).IITM_COD.length()>0) {
                        item.iitm_cod = Integer.parseInt(data.data.get(getAdapterPosition()).IITM_COD);
                    }


                    // The global is set before the callback, so ConsumingMaterialOnClick can
                    // already read the new record.
                    GlobalInfo.NewRecord_ConsumingMaterials=item;
                   event.ConsumingMaterialOnClick(data.data.get(getAdapterPosition()));
                }
            }


        }
    }


}
