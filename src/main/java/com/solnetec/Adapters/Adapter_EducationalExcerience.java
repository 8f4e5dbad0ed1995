/*
 * Shows the entries of an EducationalExperienceModel_List as cards, one per entry given at
 * construction. Each bind fills a title and a status, plus nine rows that pair a fixed caption
 * with a value taken straight from the entry's fields. It then plays a short pop-in animation on
 * the card. Each holder caches all twenty view references once, so rebinding only sets text.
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
import com.solnetec.Models.EducationalExperienceModel_List;
import com.solnetec.R;
import com.solnetec.events;

public class Adapter_EducationalExcerience extends RecyclerView.Adapter<Adapter_EducationalExcerience.ViewHolder> {

    private LayoutInflater mInflater;
    private EducationalExperienceModel_List data;
    private events event;
    private ListEvents listEvent;
    private Context ctx;
    public Adapter_EducationalExcerience(Context context, EducationalExperienceModel_List data) {
        this.mInflater = LayoutInflater.from(context);
        this.data = data;
        ctx = context;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_educational_experience, parent, false);
        return new ViewHolder(view);
    }

    private boolean isFirstLoad = true;

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Name_dore and Vaziat fill the card header. The nine pairs below follow a fixed order, so
        // caption k and value k must use the same index both in the layout and in this method.
        holder.txt_title.setText(data.data.get(position).Name_dore);
        holder.status.setText(data.data.get(position).Vaziat);
        // Captions are written again on every bind. They never vary with position; only the value
        // beside each one does.
        holder.txt_title1.setText("کد دوره : ");
        holder.txt_value1.setText(data.data.get(position).Code_dore);
        holder.txt_title2.setText("شماره دوره : ");
        holder.txt_value2.setText(data.data.get(position).Shomare_dore);
        holder.txt_title3.setText("ساعت : ");
        holder.txt_value3.setText(data.data.get(position).time_hour);
        holder.txt_title4.setText("نوع : ");
        holder.txt_value4.setText(data.data.get(position).Noe);
        holder.txt_title5.setText("نحوه برگزاری : ");
        holder.txt_value5.setText(data.data.get(position).Nahveye_bargozari);
        holder.txt_title6.setText("نوع برگزاری : ");
        holder.txt_value6.setText(data.data.get(position).Noe_bargozari);
        holder.txt_title7.setText("امتیاز : ");
        holder.txt_value7.setText(data.data.get(position).Emtiaz);
        holder.txt_title8.setText("وضعیت قبولی : ");
        holder.txt_value8.setText(data.data.get(position).Vaziat_Ghaboli);
        holder.txt_title9.setText("توضیحات : ");
        holder.txt_value9.setText(data.data.get(position).Tozihat);


        // The animation starts after all text is set, so the card grows in with its final content
        // already in place.
        setScaleAnimation(holder.itemView);
    }


    /**
     * Scales x and y from 0 to 1 about the view's centre (pivot 0.5 of its own size) over 200 ms.
     * It restarts on every bind, so scrolling back to a card replays it.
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
        // The count comes from the live list at call time; after changing data.data, the caller
        // must notify the adapter for the list on screen to follow.
        return data.data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView status;
        TextView txt_title1;
        TextView txt_title2;
        TextView txt_title3;
        TextView txt_title4;
        TextView txt_title5;
        TextView txt_title6;
        TextView txt_title7;
        TextView txt_title8;
        TextView txt_title9;
        TextView txt_value1;
        TextView txt_value2;
        TextView txt_value3;
        TextView txt_value4;
        TextView txt_value5;
        TextView txt_value6;
        TextView txt_value7;
        TextView txt_value8;
        TextView txt_value9;
        TextView txt_title;

        /**
         * Each findViewById result is kept in a field, so onBindViewHolder never searches the view
         * tree. If an id is missing from item_educational_experience, its field stays null and the
         * matching setText throws at bind time.
         */
        ViewHolder(View itemView) {
            super(itemView);
            txt_title = itemView.findViewById(R.id.txt_title);
            status = itemView.findViewById(R.id.status);
            txt_title1 = itemView.findViewById(R.id.txt_title1);
            txt_value1 = itemView.findViewById(R.id.txt_value1);
            txt_title2 = itemView.findViewById(R.id.txt_title2);
            txt_value2 = itemView.findViewById(R.id.txt_value2);
            txt_title3 = itemView.findViewById(R.id.txt_title3);
            txt_value3 = itemView.findViewById(R.id.txt_value3);
            txt_title4 = itemView.findViewById(R.id.txt_title4);
            txt_value4 = itemView.findViewById(R.id.txt_value4);
            txt_title5 = itemView.findViewById(R.id.txt_title5);
            txt_value5 = itemView.findViewById(R.id.txt_value5);
            txt_title6 = itemView.findViewById(R.id.txt_title6);
            txt_value6 = itemView.findViewById(R.id.txt_value6);
            txt_title7 = itemView.findViewById(R.id.txt_title7);
            txt_value7 = itemView.findViewById(R.id.txt_value7);
            txt_title8 = itemView.findViewById(R.id.txt_title8);
            txt_value8 = itemView.findViewById(R.id.txt_value8);
            txt_title9 = itemView.findViewById(R.id.txt_title9);
            txt_value9 = itemView.findViewById(R.id.txt_value9);

        }

    }
}
