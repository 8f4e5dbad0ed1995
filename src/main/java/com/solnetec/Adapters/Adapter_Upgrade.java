/*
 * Shows one card per UpgradeModel_List entry, with two heading texts, a status text and twelve
 * label and value pairs. onBindViewHolder writes each label as a constant Persian string and takes
 * each value from the row. The HEMP_EMP value is formatted through doubleToString. The last three
 * values show a " - - " placeholder when their text is null or empty. Each bind ends with a 200 ms
 * scale-in animation, and the ViewHolder looks up its views only once, when the row is created.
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
import com.solnetec.Models.UpgradeModel_List;
import com.solnetec.R;
import com.solnetec.events;

import java.math.BigDecimal;

public class Adapter_Upgrade extends RecyclerView.Adapter<Adapter_Upgrade.ViewHolder> {

    private LayoutInflater mInflater;
    private boolean isFirstLoad = true;
    private events event;
    private UpgradeModel_List data;
    private ListEvents listEvent;
    private Context ctx;


    // data is passed into the constructor
    public Adapter_Upgrade(Context context, UpgradeModel_List data) {
        this.mInflater = LayoutInflater.from(context);
        this.data = data;
        this.ctx = context;
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_upgrade, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Formats a Double as plain decimal text without trailing zeros. Null stays null, and NaN and
     * infinities keep Double's own text. For 1200.0, BigDecimal reads "1200.0", strips it to
     * 1.2E+3 and prints it as "1200".
     */
    public static String doubleToString(Double d) {
        if (d == null) return null;
        if (d.isNaN() || d.isInfinite()) {
            return d.toString();
        }
        return new BigDecimal(d.toString()).stripTrailingZeros().toPlainString();
    }

    // binds the data to the TextView in each row
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // The two headings and the status text take the row's fields directly, with no fallback
        // when a field is empty.
        holder.txt_title1_1.setText(data.data.get(position).HOCU_NAM);
        holder.txt_title1_0.setText(data.data.get(position).HJOB_NAM);
        holder.status.setText(data.data.get(position).MADRAK);
        // The captions are constant strings written at bind time, not read from the item; only the
        // value views differ between rows.
        holder.txt_title1.setText("تاریخ استخدام : ");
        holder.txt_value1.setText(data.data.get(position).HEMP_EMP_DTE);
        holder.txt_title2.setText("گروه شغلی :");
        holder.txt_value2.setText(data.data.get(position).HECO_HPGT_PGT);
        holder.txt_title3.setText("گروه :");
        holder.txt_value3.setText(data.data.get(position).HECO_HPGT_PGT);
        holder.txt_title4.setText("سریال پرسنلی :");
        // HEMP_EMP is turned into a Double and then into text, so a whole number such as 1234.0
        // shows as "1234" rather than "1234.0".
        holder.txt_value4.setText(doubleToString(Double.valueOf(data.data.get(position).HEMP_EMP)));
        holder.txt_title5.setText("کد شغل :");
        holder.txt_value5.setText(data.data.get(position).HECO_HOCU_OCU);
        holder.txt_title6.setText("کد سطح سازمانی :");
        holder.txt_value6.setText(data.data.get(position).HOLV_OLV);
        holder.txt_title7.setText("کد شغلی :");
        holder.txt_value7.setText(data.data.get(position).HECP_HJOB_JOB);
        holder.txt_title8.setText("سابقه بیمه :");
        // Both insurance durations are shown in their String.valueOf form, with no formatting of
        // the number.
        holder.txt_value8.setText(String.valueOf(data.data.get(position).HEPR_INS_DUR));
        holder.txt_title9.setText("انقضاء :");
        holder.txt_value9.setText(String.valueOf(data.data.get(position).HEPR_EXP_INS_DUR));

        holder.txt_title10.setText("تاریخ سمت :");
        // A missing or empty date falls back to " - - ". The else branch is needed because holders
        // are reused; without it, a row would keep the previous item's text.
        if (data.data.get(position).semat!=null && data.data.get(position).semat.length()>0) {
            holder.txt_value10.setText(data.data.get(position).semat);
        }else {
            holder.txt_value10.setText(" - - ");
        }
        holder.txt_title11.setText("تاریخ شغل :");
        if (data.data.get(position).shoghl!=null && data.data.get(position).shoghl.length()>0) {
            holder.txt_value11.setText(data.data.get(position).shoghl);
        }else {
            holder.txt_value11.setText(" - - ");
        }
        holder.txt_title12.setText("تاریخ رتبه :");
        if (data.data.get(position).rotbe!=null && data.data.get(position).rotbe.length()>0) {
            holder.txt_value12.setText(data.data.get(position).rotbe);
        }else {
            holder.txt_value12.setText(" - - ");
        }



        // Runs on every bind, so a card scales in again each time it is rebound while scrolling.
        setScaleAnimation(holder.itemView);
    }

    private void setScaleAnimation(View view) {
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
    public class ViewHolder extends RecyclerView.ViewHolder  {
        TextView txt_title1_1;
        TextView txt_title1_0;
        TextView status;
        TextView txt_title1;
        TextView txt_value1;
        TextView txt_title2;
        TextView txt_value2;
        TextView txt_title3;
        TextView txt_value3;
        TextView txt_title4;
        TextView txt_value4;
        TextView txt_title5;
        TextView txt_value5;
        TextView txt_title6;
        TextView txt_value6;
        TextView txt_title7;
        TextView txt_value7;
        TextView txt_title8;
        TextView txt_value8;
        TextView txt_title9;
        TextView txt_value9;
        TextView txt_title10;
        TextView txt_value10;
        TextView txt_title11;
        TextView txt_value11;
        TextView txt_title12;
        TextView txt_value12;


        ViewHolder(View itemView) {
            super(itemView);
            txt_title1_1 = itemView.findViewById(R.id.txt_title1_1);
            txt_title1_0 = itemView.findViewById(R.id.txt_title1_0);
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
            txt_title10 = itemView.findViewById(R.id.txt_title10);
            txt_value10 = itemView.findViewById(R.id.txt_value10);
            txt_title11 = itemView.findViewById(R.id.txt_title11);
            txt_value11 = itemView.findViewById(R.id.txt_value11);
            txt_title12 = itemView.findViewById(R.id.txt_title12);
            txt_value12 = itemView.findViewById(R.id.txt_value12);

        }

    }

}
