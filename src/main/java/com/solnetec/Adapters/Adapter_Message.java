/*
 * Lists messages, each with a title, a date-and-time line, a body, and Cancel and Confirm buttons
 * that report back through Message_Events. The constructor keeps the MessageModel_List and the
 * listeners. onBindViewHolder fills item_message from data.data by position and plays a 200 ms
 * scale-in. The button listeners are attached once, when a holder is created, and look up their
 * row only when tapped, so a recycled holder acts on the row it currently shows.
 */
package com.solnetec.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solnetec.ListEvents;
import com.solnetec.Message_Events;
import com.solnetec.Models.MessageModel_List;
import com.solnetec.R;
import com.solnetec.events;

public class Adapter_Message extends RecyclerView.Adapter<Adapter_Message.ViewHolder> {


    /**
     * Kept by reference; binding and counting both read its data list directly.
     */
    private MessageModel_List data;
    private LayoutInflater mInflater;
    private boolean isFirstLoad = true;
    private events event;
    private Context ctx;
    private ListEvents listEvent;
    private  Message_Events message_events;


    public Adapter_Message(Context context, MessageModel_List data, events event, Message_Events message_events) {
        this.mInflater = LayoutInflater.from(context);
        this.data = data;
        this.event = event;
        this.ctx=context;
        this.message_events=message_events;
    }



    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = mInflater.inflate(R.layout.item_message, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        holder.txt_title.setText(data.data.get(position).title);
        // Date and time are joined by one space into a single line.
        holder.time.setText(data.data.get(position).date+" "+data.data.get(position).time);
        holder.txt_body.setText(data.data.get(position).body);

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
        // The count follows the caller's list, so a removal made after Cancel or Approve must be
        // followed by a notify call to keep the positions in step.
        return data.data.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView txt_title;
        TextView time;
        TextView txt_body;
        Button btn_Cancel;
        Button btn_Confirm;


        ViewHolder(View itemView) {
            super(itemView);
            txt_title = itemView.findViewById(R.id.txt_title);
            time = itemView.findViewById(R.id.time);
            txt_body = itemView.findViewById(R.id.txt_body);

            btn_Cancel = itemView.findViewById(R.id.btn_Cancel);
            btn_Confirm = itemView.findViewById(R.id.btn_Confirm);

            // Cancel reports the message's WMSG_MSG value together with the row's current adapter
            // position. If no Message_Events was given, the tap does nothing.
            btn_Cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (message_events!=null){
                        message_events.Cancel(data.data.get(getAdapterPosition()).WMSG_MSG,getAdapterPosition());
                    }
                }
            });

            // Confirm calls Approve with the same two arguments that Cancel passes.
            btn_Confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (message_events!=null){
                        message_events.Approve(data.data.get(getAdapterPosition()).WMSG_MSG,getAdapterPosition());
                    }
                }
            });

        }


    }


}
