/*
 * Shows the consumed materials of a job as editable rows: the name, two numeric fields, a quantity
 * box and a remove button. Quantities flow both ways. Binding writes MMPU_QTY into the box, and a
 * TextWatcher on the box writes each edit back into the same list entry. The remove button does
 * not change the list itself; it asks the ListEvents owner to remove the row by position. removeAt
 * removes the entry from this list and also from
 * Fragment_JobDetail.Master_ConsumingMaterials_list.
 */
package com.solnetec.Adapters;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solnetec.Fragments.Fragment_JobDetail;
import com.solnetec.DataListType;
import com.solnetec.ListEvents;
import com.solnetec.Models.ConsumingMaterialsModelByID;
import com.solnetec.Models.ConsumingMaterialsModelByID_List;
import com.solnetec.R;
import com.solnetec.events;

public class Adapter_ConsumingMaterials extends RecyclerView.Adapter<Adapter_ConsumingMaterials.ViewHolder> {

    private LayoutInflater mInflater;
    private ConsumingMaterialsModelByID_List data;
    private events event;
    private ListEvents listEvent;
    private Context ctx;
    public Adapter_ConsumingMaterials(Context context, ConsumingMaterialsModelByID_List data, ListEvents listEvent) {
        this.mInflater = LayoutInflater.from(context);
        this.data = data;
        ctx = context;
        this.listEvent = listEvent;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_consuming_materials, parent, false);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.txt_name.setText(data.data.get(position).iitm_far_nam);
        holder.txt_code.setText(String.valueOf(data.data.get(position).MMPU_MPRI_MPWR_MPWO_PWO));
        holder.txt_serial.setText(String.valueOf(data.data.get(position).MMPU_MITM_IITM_ITM));

        // The quantity is rounded, then cast: 2.6 shows as "3" and 2.4 as "2". A quantity that
        // rounds to 0 or below shows "1". Setting the text fires the holder's watcher, which
        // stores the shown value back (3, 2 or 1), so a bind also normalises the stored quantity.
        int quantity = (int) Math.round(data.data.get(position).MMPU_QTY);
        if (quantity > 0) {
            holder.edittext_Count.setText(String.valueOf(quantity));
        } else {
            holder.edittext_Count.setText("1");
        }

        setScaleAnimation(holder.itemView);
    }


    /**
     * This is the same 200 ms pop-in from zero to full size around the view's centre, started
     * again on every bind.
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
        // The count is read from the live list, so a removal made through removeAt is reflected as
        // soon as notifyItemRemoved runs.
        return data.data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView txt_name;
        TextView txt_code;
        TextView txt_serial;
        EditText edittext_Count;
        Button btn_remove;

        ViewHolder(View itemView) {
            super(itemView);
            txt_name = itemView.findViewById(R.id.txt_name);
            txt_code = itemView.findViewById(R.id.txt_code);
            txt_serial = itemView.findViewById(R.id.txt_serial);
            edittext_Count = itemView.findViewById(R.id.edittext_Count);
            btn_remove = itemView.findViewById(R.id.btn_remove);
            btn_remove.setOnClickListener(this);
            OnFocusEditTextInit();
        }

        /**
         * The watcher is registered once per holder. It follows whichever row the holder is bound
         * to by calling getAdapterPosition() on each change, rather than keeping a captured
         * position.
         */
        private void OnFocusEditTextInit() {
            edittext_Count.addTextChangedListener(new TextWatcher() {
                public void afterTextChanged(Editable s) {
                    String text = "1";
                    try {
                        text = edittext_Count.getText().toString();
                        // An empty box stores 1 but leaves the field blank, so the field and the
                        // model can differ until the row is bound again.
                        if (text != null && text.length() > 0) {
                            data.data.get(getAdapterPosition()).MMPU_QTY = Integer.parseInt(text);
                        } else {
                            data.data.get(getAdapterPosition()).MMPU_QTY = 1;
                        }
                    } catch (Exception e) {
                        if (text != null && text.length() > 0) {
                            // Text that is no int (more digits than an int holds) is put back to
                            // the stored quantity; setting it calls this watcher again with it.
                            text = String.valueOf(Math.round(data.data.get(getAdapterPosition()).MMPU_QTY));
                            edittext_Count.setText(text);
                            data.data.get(getAdapterPosition()).MMPU_QTY = Integer.parseInt(text);
                        } else {
                            edittext_Count.setText("1");
                            data.data.get(getAdapterPosition()).MMPU_QTY = 1;
                        }
                    }

                }

                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {

                }

                public void onTextChanged(CharSequence s, int start,
                                          int before, int count) {
                }

            });

            edittext_Count.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean b) {

                }
            });

        }

        /**
         * Removal goes through the listEvent, so the screen that owns the rows drops the row from
         * its own lists too.
         */
        public void onClick(View v) {
            if (v.equals(btn_remove) && listEvent != null) {
                // The adapter position is read at click time, so earlier removals that shifted
                // this row are already taken into account.
                listEvent.RemoveFromRecyclerView(DataListType.ConsumingMaterials, getAdapterPosition());
            }
        }

        /**
         * Removes the entry, notifies the moved range, then removes the same entry from
         * Fragment_JobDetail.Master_ConsumingMaterials_list, which also holds the entries of the
         * other statuses. Exceptions are only printed.
         */
        public void removeAt(int position) {
            try {
                // remove(int) returns the entry itself, and that same object is later used to find
                // the matching entry in the master list through equals.
                ConsumingMaterialsModelByID removed = data.data.remove(position);
                notifyItemRemoved(position);
                // Rebinding the rows from position onward refreshes their shown data. Each rebind
                // also runs the quantity setText again, and with it the watcher's write-back.
                notifyItemRangeChanged(position, data.data.size());
                Fragment_JobDetail.Master_ConsumingMaterials_list.data.remove(removed);
            }catch (Exception ex){
                ex.printStackTrace();
            }
        }
    }
}
