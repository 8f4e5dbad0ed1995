/*
 * Shows one card per day of monthly performance, laying the day's HUR1 to HUR8 values out as up to
 * four "a --> b" lines. onBindViewHolder takes the entry at the given position from the
 * Model_MonthlyPerformance list and always fills the first line, putting "--" wherever a value is
 * missing. It builds the other three lines only from non-empty values. An extra panel holding
 * lines two to four is shown only when one of them is longer than five characters; otherwise the
 * panel is hidden. Each bind ends with the same 200 ms scale-in used elsewhere.
 */
package com.solnetec.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solnetec.Models.Model_MonthlyPerformance;
import com.solnetec.R;
import com.solnetec.events;

public class Adapter_MonthlyPerformance extends RecyclerView.Adapter<Adapter_MonthlyPerformance.ViewHolder> {

    private Context ctx;
    private events event;
    private Model_MonthlyPerformance data;



    public Adapter_MonthlyPerformance(Context context, Model_MonthlyPerformance data, events event){

        this.data = data;
        this.event = event;
        this.ctx=context;

    }



    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // The row is inflated from the parent's context rather than the stored one.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_monthly_performance3, parent, false);

        return new ViewHolder(view);    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {

        // The date text is shown as it comes, with no formatting.
        holder.date_title.setText(data.data.get(position).HEEE_DTE);


        // A null or empty HUR1 or HUR2 becomes "--", so the first line always has both sides, e.g.
        // "-- --> --" when both are missing.
        String h1=(data.data.get(position).HUR1!=null && data.data.get(position).HUR1.length()>0)?data.data.get(position).HUR1:"--";
        String h2=(data.data.get(position).HUR2!=null && data.data.get(position).HUR2.length()>0)?data.data.get(position).HUR2:"--";

        String d1=h1 +" --> "+h2;
        holder.date1.setText(d1);

        // Lines two to four use "" for a missing start and add the " --> " joiner only to an end
        // that is present. An empty pair therefore becomes the empty string, and a start on its
        // own carries no arrow.
        String h3=(data.data.get(position).HUR3!=null && data.data.get(position).HUR3.length()>0)?data.data.get(position).HUR3: "";
        String h4=(data.data.get(position).HUR4!=null && data.data.get(position).HUR4.length()>0)?" --> " + data.data.get(position).HUR4:"";
        String h5=(data.data.get(position).HUR5!=null && data.data.get(position).HUR5.length()>0)?data.data.get(position).HUR5:"";
        String h6=(data.data.get(position).HUR6!=null && data.data.get(position).HUR6.length()>0)?" --> " + data.data.get(position).HUR6:"";
        String h7=(data.data.get(position).HUR7!=null && data.data.get(position).HUR7.length()>0)?data.data.get(position).HUR7:"";
        String h8=(data.data.get(position).HUR8!=null && data.data.get(position).HUR8.length()>0)?" --> " +data.data.get(position).HUR8:"";



        String d2 =h3+h4;

        String d3 =h5+h6;

        String d4 =h7+h8;

        // More than five characters rules out a short start standing alone. For example, a
        // five-character HUR3 with an empty HUR4 gives d2 length 5 and does not open the panel.
        // Any present end adds " --> " (five characters) plus at least one more, which always
        // passes the test.
        if (d2.length()>5 || d3.length()>5 || d4.length()>5){
            // Rows that fail this test hide the panel, so a recycled holder that showed it does not
            // keep the old texts.
            holder.extra_panel.setVisibility(View.VISIBLE);
            // When the panel is shown, all three lines are set, even empty ones, so no text from
            // an earlier binding remains.
            holder.date2.setText(d2);
            holder.date3.setText(d3);
            holder.date4.setText(d4);

        } else {
            holder.extra_panel.setVisibility(View.GONE);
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
        // The count comes from the list passed in, read live.
        return data.data.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder  {

        private TextView date_title;
        private TextView date1;
        private TextView date2;
        private TextView date3;
        private TextView date4;


        /**
         * This container holds date2 to date4, and its visibility is decided again on every bind.
         */
        private LinearLayout extra_panel;



        public ViewHolder(@NonNull View itemView) {
            super(itemView);


            date_title= itemView.findViewById(R.id.date_title);

            date1= itemView.findViewById(R.id.date1);

            date2= itemView.findViewById(R.id.date2);
            date3= itemView.findViewById(R.id.date3);
            date4= itemView.findViewById(R.id.date4);



            extra_panel=itemView.findViewById(R.id.extra_panel);



        }




    }
}
