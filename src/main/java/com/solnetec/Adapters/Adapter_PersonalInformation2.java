/*
 * Shows a grid of cards, each with a title, a description and an image taken from a list of
 * Model_PersonalInfo. onCreateViewHolder inflates item_grid_card3 from the parent's context.
 * onBindViewHolder fills the card from the item at that position and plays a scale-in animation.
 * doubleToString is a standalone static helper that formats a Double without trailing zeros.
 */
package com.solnetec.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solnetec.Models.Model_PersonalInfo;
import com.solnetec.R;
import com.solnetec.events;

import java.math.BigDecimal;
import java.util.ArrayList;

public class Adapter_PersonalInformation2 extends RecyclerView.Adapter<Adapter_PersonalInformation2.ViewHolder> {

    private events event;
    private Context ctx;

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView title;
        private ImageView img;
        private TextView desc;
        private RelativeLayout parent_view;

        public ViewHolder(View convertView) {
            super(convertView);
            title = convertView.findViewById(R.id.title);
            img = convertView.findViewById(R.id.img);
            desc = convertView.findViewById(R.id.desc);
            parent_view = convertView.findViewById(R.id.parent);
            parent_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
    }

    private ArrayList<Model_PersonalInfo> data;

    /**
     * The list reference is kept as given, and both the item count and binding read it directly.
     */
    public Adapter_PersonalInformation2(Context context, events event, ArrayList<Model_PersonalInfo> data) {
        this.event = event;
        this.ctx = context;
        this.data = data;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public Adapter_PersonalInformation2.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_grid_card3, parent, false);
        return new Adapter_PersonalInformation2.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Any exception while binding is only printed. The row keeps whatever was set before the
        // failure, which on a recycled holder can still include the previous item's values.
        try {
            holder.title.setText(data.get(position).get_name());
            holder.desc.setText(data.get(position).get_desc());

            // The card's root view carries its model as a tag, so code holding that view can get
            // the item back without a position.
            holder.parent_view.setTag(data.get(position));
            holder.img.setImageResource(data.get(position).getImgid());

            setScaleAnimation(holder.itemView);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Null gives null, and NaN and infinities keep Double's own text. Other values go through
     * BigDecimal: 12.50 gives "12.5", and 1200.0 strips to 1.2E+3 and then prints plainly as
     * "1200".
     */
    public static String doubleToString(Double d) {
        if (d == null) return null;
        if (d.isNaN() || d.isInfinite()) {
            return d.toString();
        }
        return new BigDecimal(d.toString()).stripTrailingZeros().toPlainString();
    }

    /**
     * Grows the view from nothing to full size around its center over 200 ms, and is started on
     * every bind.
     */
    private void setScaleAnimation(View view) {
        ScaleAnimation anim = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f
                , Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setDuration(200);
        view.startAnimation(anim);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
