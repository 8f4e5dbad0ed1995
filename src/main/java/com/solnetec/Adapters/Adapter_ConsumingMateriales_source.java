/*
 * Lists consumable material items to pick from: each row shows an item's name on the right and its
 * code on the left, and tapping a row turns that row into a new consumed-material record. The tap
 * handler copies the row into a ConsumingMaterialsModelByID and stores it in the static
 * GlobalInfo.NewRecord_ConsumingMaterials. It then hands the original row to the ListEvents
 * callback. Rows are read from data.data at click time, so position lookups in the handler see the
 * list as it is then.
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

public class Adapter_ConsumingMateriales_source extends RecyclerView.Adapter<Adapter_ConsumingMateriales_source.ViewHolder> {

    private LayoutInflater mInflater;
    private ConsumingMaterialsModel_list data;
    private Context ctx;
    private ListEvents event;

    public Adapter_ConsumingMateriales_source(Context context, ConsumingMaterialsModel_list data, ListEvents event) {
        this.mInflater = LayoutInflater.from(context);
        this.data = data;
        ctx = context;
        this.event = event;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_data, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.right_text.setText(data.data.get(position).IITM_FAR_NAM);
        // If the code is null, String.valueOf gives the text "null" instead of an empty field.
        holder.left_text.setText(String.valueOf(data.data.get(position).IITM_COD));
        setScaleAnimation(holder.itemView);
    }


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
        // The count follows the live list, so data.data must not be null while the adapter is
        // attached.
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
            // The listener is set on the inner layout rather than on itemView, and that is the
            // view id that onClick checks for.
            layout.setOnClickListener(this);

        }

        /**
         * Clicks are ignored when no callback was passed, or while the row is being removed or
         * rebound (NO_POSITION), so GlobalInfo is left unchanged too.
         */
        public void onClick(View v) {
            if (v.getId() == R.id.layout && event != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                ConsumingMaterialsModelByID newItem = new ConsumingMaterialsModelByID();
                newItem.guom_far_nam = data.data.get(getAdapterPosition()).GUOM_FAR_NAM;
                newItem.iitm_far_nam = data.data.get(getAdapterPosition()).IITM_FAR_NAM;
                newItem.MMPU_MITM_IITM_ITM = data.data.get(getAdapterPosition()).MITM_IITM_ITM;
                // The code is parsed only when it is not empty. For "0042", iitm_cod becomes 42. A
                // code with any non-digit character makes parseInt throw before GlobalInfo or the
                // callback is touched.
                if (data.data.get(getAdapterPosition()).IITM_COD != null && data.data.get(getAdapterPosition()).IITM_COD.length() > 0) {
                    newItem.iitm_cod = Integer.parseInt(data.data.get(getAdapterPosition()).IITM_COD);
                }

                // This is assigned before the callback runs, so code started from
                // ConsumingMaterialOnClick already sees the new record in GlobalInfo.
                GlobalInfo.NewRecord_ConsumingMaterials = newItem;
                event.ConsumingMaterialOnClick(data.data.get(getAdapterPosition()));
            }
        }
    }
}
