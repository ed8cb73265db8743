/*
 * Callback that carries the adapter position of a clicked item.
 */
package com.d2.tripnbuy.jeju.widget.component;

public interface OnItemClickListener {

     void onItemClick(int position);
}
