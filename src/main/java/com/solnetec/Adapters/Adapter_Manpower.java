/*
 * Lists manpower rows with a name, a code and editable hour and minute fields, and writes each
 * edit straight back into the matching model item. Each holder attaches its two TextWatchers once,
 * in its constructor. They look up the item through getAdapterPosition, so the item edited is
 * whichever row the holder shows at that moment. A remove click only reports the position to the
 * ListEvents listener; removeAt is the step that takes the item out of data, notifies the adapter
 * and drops the same item from Fragment_JobDetail's shared master list.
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
import com.solnetec.Models.ManpowerModelByID;
import com.solnetec.Models.ManpowerModelByID_List;
import com.solnetec.R;
import com.solnetec.events;

/**
 * Edits work hours and minutes in place on the model list. Removals go to the listener, whose
 * screen drops the row from its lists.
 */
public class Adapter_Manpower extends RecyclerView.Adapter<Adapter_Manpower.ViewHolder> {
    /**
     * The list that the watchers edit in place and that removeAt shrinks; edits land in the object
     * passed to the constructor.
     */
    private ManpowerModelByID_List data;
    private LayoutInflater mInflater;
    private Context ctx;
    private events event;
    private ListEvents listEvent;

    // data is passed into the constructor
    public Adapter_Manpower(Context context, ManpowerModelByID_List data, ListEvents listEvent) {
        this.mInflater = LayoutInflater.from(context);
        this.data = data;
        this.ctx = context;
        this.listEvent = listEvent;
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_manpower, parent, false);
        return new ViewHolder(view);
    }

    // binds the data to the TextView in each row
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Name is first name and surname joined by a space.
        holder.txt_name.setText(data.data.get(position).hemp_for_nam + " " + data.data.get(position).hemp_sur_nam);
        holder.txt_code.setText(String.valueOf(data.data.get(position).Mppu_Moem_Oem));
        // Setting these texts also fires the watchers, which parse the values and write them back
        // to the item at the holder's adapter position.
        holder.edittext_hour.setText(String.valueOf(data.data.get(position).Mppu_Imt_Hur));
        holder.edittext_minute.setText(String.valueOf(data.data.get(position).Mppu_Imt_Min));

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
        return data.data.size();
    }


    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView txt_name;
        TextView txt_code;
        EditText edittext_hour;
        EditText edittext_minute;
        Button btn_remove;


        ViewHolder(View itemView) {
            super(itemView);
            txt_name = itemView.findViewById(R.id.txt_name);
            txt_code = itemView.findViewById(R.id.txt_code);
            edittext_hour = itemView.findViewById(R.id.edittext_hour);
            edittext_minute = itemView.findViewById(R.id.edittext_minute);
            btn_remove = itemView.findViewById(R.id.btn_remove);
            btn_remove.setOnClickListener(this);

            // Watchers are added once per holder, not once per bind, so they do not pile up as the
            // holder is recycled.
            OnFocusEditTextInit();

        }

        private void OnFocusEditTextInit() {
            edittext_hour.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    String value = "1";
                    try {
                        // Reads the whole field, not just the changed part, and stores it as
                        // hours: "3" stores 3, and empty text stores 0 while the field stays
                        // empty.
                        value = edittext_hour.getText().toString();

                        if (value != null && value.length() > 0)
                            data.data.get(getAdapterPosition()).Mppu_Imt_Hur = Integer.parseInt(value);
                        else
                            data.data.get(getAdapterPosition()).Mppu_Imt_Hur = 0;

                    } catch (Exception ex) {
                        // Non-empty text that does not parse is put back to the stored hours.
                        // Setting text here also re-enters this watcher.
                        if (value != null && value.length() > 0) {
                            // For example, typing "3a" after "3" fails to parse, so the text goes
                            // back to "3", the hours last stored. Text too long for an int, such
                            // as "12345678901", is reset the same way.
                            value = String.valueOf(data.data.get(getAdapterPosition()).Mppu_Imt_Hur);
                            edittext_hour.setText(value);
                            data.data.get(getAdapterPosition()).Mppu_Imt_Hur = Integer.parseInt(value);
                        } else {
                            edittext_hour.setText("0");
                            data.data.get(getAdapterPosition()).Mppu_Imt_Hur = 0;
                        }
                    }
                }
            });
            edittext_hour.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                }
            });


            // Same rules as the hour field, applied to minutes. No range is enforced here, so 75
            // is stored as 75.
            edittext_minute.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    String value = "1";
                    try {
                        value = edittext_minute.getText().toString();
                        if (value != null && value.length() > 0)
                            data.data.get(getAdapterPosition()).Mppu_Imt_Min = Integer.parseInt(value);
                        else
                            data.data.get(getAdapterPosition()).Mppu_Imt_Min = 0;

                    } catch (Exception ex) {
                        if (value != null && value.length() > 0) {
                            // Same reset as for hours: text that cannot be parsed is replaced by
                            // the minutes last stored.
                            value = String.valueOf(data.data.get(getAdapterPosition()).Mppu_Imt_Min);
                            edittext_minute.setText(value);
                            data.data.get(getAdapterPosition()).Mppu_Imt_Min = Integer.parseInt(value);
                        } else {
                            edittext_minute.setText("0");
                            data.data.get(getAdapterPosition()).Mppu_Imt_Min = 0;
                        }
                    }
                }
            });
            edittext_minute.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                }
            });
        }

        @Override
        public void onClick(View view) {
            // Removal goes through the listener, so the screen that owns the rows drops the row
            // from its own lists too.
            if (view.equals(btn_remove)) {
                if (listEvent != null)
                    listEvent.RemoveFromRecyclerView(DataListType.Manpower, getAdapterPosition());
            }
        }

        /**
         * Removes the item from this adapter's list and tells RecyclerView, then rebinds the rows
         * from position onward so that the positions they hold match the list again. A position
         * out of range throws before anything is removed, and the exception is only printed.
         */
        public void removeAt(int position) {
            try {
                ManpowerModelByID removed = data.data.remove(position);
                notifyItemRemoved(position);
                notifyItemRangeChanged(position, data.data.size());

                // Removes the same row from the shared master list, which also holds the rows of
                // the other statuses.
                Fragment_JobDetail.Master_Manpower_list.data.remove(removed);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

    }
}
