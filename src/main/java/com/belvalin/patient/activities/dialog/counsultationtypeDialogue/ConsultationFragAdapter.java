/*
 * Binds ConsultationModel items to horizontal rows that show the type name and a "$ amount" label,
 * and reports taps back to ConsultTypeFlag. In "first" mode every row is drawn unselected. Any
 * other mode highlights the row at pos. The adapter keeps no selection state of its own: each tap
 * calls back into the dialog, which builds a new adapter around the tapped position.
 */
package com.belvalin.patient.activities.dialog.counsultationtypeDialogue;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belvalin.patient.R;
import com.belvalin.patient.models.ConsultationModel;

import java.util.ArrayList;

public class ConsultationFragAdapter extends RecyclerView.Adapter<ConsultationFragAdapter.ViewHolder> {

    private LayoutInflater mInflater;
    private Activity mContext;
    ArrayList<ConsultationModel> arrayList;

    /**
     * The index to highlight. It is ignored when isFirst equals "first".
     */
    int pos;
    ConsultTypeFlag consultTypeFlag;
    /**
     * Compared exactly with "first". ConsultTypeFlag passes "first" on load and "select" after a
     * tap.
     */
    String isFirst;
    ArrayList<String> setvalues;


    public ConsultationFragAdapter(Activity mContext, ArrayList<ConsultationModel> arrayList,
                                   int apos, ConsultTypeFlag consultTypeFlag, String isFirst) {
        this.mContext = mContext;
        this.arrayList = arrayList;
        this.pos = apos;
        this.consultTypeFlag = consultTypeFlag;
        this.isFirst = isFirst;
        this.mInflater = mContext.getLayoutInflater();
    }

    
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Inflates with the parent's context, which keeps the RecyclerView's layout params for the
        // row.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.fragadapter_videolist, viewGroup, false);
        return new ViewHolder(view);

    }

    
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        holder.txtLabel.setText(arrayList.get(position).getTypeName());
        // The amount is shown as stored, with a prefix, so "25" becomes "$ 25".
        holder.prmoney.setText("$ "+arrayList.get(position).getAmount());

        // For example, with pos 2 in "select" mode, row 2 gets white text on the selected drawable
        // and every other row gets app-color text on the grey background.
        if (!isFirst.equals("first")) {
            if (pos == position) {
                holder.txtLabel.setTextColor(mContext.getResources().getColor(R.color.white));
                holder.prmoney.setTextColor(mContext.getResources().getColor(R.color.white));
                holder.rel.setBackgroundResource(R.drawable.selectedhorizontalist);
            } else {
                holder.txtLabel.setTextColor(mContext.getResources().getColor(R.color.appcolor));
                holder.prmoney.setTextColor(mContext.getResources().getColor(R.color.appcolor));
                holder.rel.setBackgroundResource(R.drawable.background_grey_rounded);
            }
        } else {
            // Every branch sets both colors and the background, so a recycled row never keeps
            // another row's highlight.
            holder.txtLabel.setTextColor(mContext.getResources().getColor(R.color.appcolor));
            holder.prmoney.setTextColor(mContext.getResources().getColor(R.color.appcolor));
            holder.rel.setBackgroundResource(R.drawable.background_grey_rounded);
        }

        // The captured position is fixed at bind time. That holds here because each tap swaps in a
        // new adapter through select_Consult.
        holder.rel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // select_Consult runs first and rebinds the list with this position highlighted.
                // Save_Consult then records the amount that the submit button checks.
                consultTypeFlag.select_Consult(position);
                consultTypeFlag.Save_Consult(arrayList.get(position).getTypeId(), arrayList.get(position).getAmount());
            }
        });

    }

    
    @Override
    public int getItemCount() {
        // The list is the same object ConsultTypeFlag fills, so its size is read at each call.
        return arrayList.size();

    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView txtLabel,prmoney;
        RelativeLayout rel;

        public ViewHolder(View itemView) {
            super(itemView);
            // The views are looked up once per holder, and bind reuses them when rows scroll back
            // into view.
            txtLabel = itemView.findViewById(R.id.txtLabel);
            prmoney = itemView.findViewById(R.id.prmoney);
            rel = itemView.findViewById(R.id.lay);
        }
    }


}
