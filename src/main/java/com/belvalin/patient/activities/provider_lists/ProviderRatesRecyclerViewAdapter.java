/*
 * Binds a list of ProviderRatesModel entries to rows inflated from fragment_provider_rates,
 * showing each entry's amount and type name. Tapping a row hands that row's model to the listener
 * supplied by providerRatesFragment.
 */
package com.belvalin.patient.activities.provider_lists;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvalin.patient.R;
import com.belvalin.patient.models.ProviderRatesModel;

import java.util.ArrayList;

public class ProviderRatesRecyclerViewAdapter extends RecyclerView.Adapter<ProviderRatesRecyclerViewAdapter.ViewHolder> {
    /**
     * This is the same list object the caller passed in, not a copy; getItemCount and
     * onBindViewHolder read it directly.
     */
    ArrayList<ProviderRatesModel> providerRatesModels;
    private final providerRatesFragment.OnListFragmentInteractionListener mListener;

    public ProviderRatesRecyclerViewAdapter(ArrayList<ProviderRatesModel> items, providerRatesFragment.OnListFragmentInteractionListener listener) {
        providerRatesModels = items;
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_provider_rates, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Storing the model on the holder lets the click handler report whichever item the holder
        // shows when it is tapped, since RecyclerView reuses holders for other positions.
        holder.mItem = providerRatesModels.get(position);
        // The amount text is shown after a dollar sign and a space, so an amount of "25" reads "$
        // 25".
        holder.price.setText("$ " + providerRatesModels.get(position).getAmount());
        holder.name.setText(providerRatesModels.get(position).getTypeName());
        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener attached, the tap is ignored.
                if (null != mListener) {
                    mListener.onListFragmentInteraction(holder.mItem);
                }
            }
        });


    }

    @Override
    public int getItemCount() {
        return providerRatesModels.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView price;
        public final TextView name;
        public final TextView times;
        public ProviderRatesModel mItem;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            price = (TextView) view.findViewById(R.id.price);
            name = (TextView) view.findViewById(R.id.name);
            times = (TextView) view.findViewById(R.id.times);
        }

    }
}
