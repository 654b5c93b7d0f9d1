/*
 * Callback contract that hands implementers a clicked view and its integer position.
 */
package com.belvalin.patient.activities.coverflow;

import android.view.View;

public interface PageItemClickListener {
    void onItemClick(View v, int position);
}
