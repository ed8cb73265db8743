/*
 * An image button that opens a popup list of image items. createPopUp builds a ListView whose rows
 * show each given resource id as a background and report the tapped position to the listener.
 * showAsDropDown wraps that list in a PopupWindow as wide as the button, created on the first
 * show. The button is marked selected while the popup is open. createPopUp must run first, since
 * showAsDropDown wraps the ListView it makes.
 */
package com.d2.tripnbuy.jeju.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.d2.tripnbuy.jeju.R;
import com.d2.tripnbuy.jeju.util.ViewHolder;

public class PopUpShareList extends ImageButton {

	private PopupWindow popUpWindow = null;

	private ListView listview = null;

	public PopUpShareList(Context context) {
		super(context);
	}

	public PopUpShareList(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void createPopUp(final Integer[] resId, final ShareItemClickListener listener) {

		// The guard tests the window, not the list, so the list is rebuilt on each call until the
		// first show and left alone afterwards.
		if (popUpWindow == null) {
			listview = new ListView(getContext());

			// Resource 0 goes unused because getView inflates its own row layout.
			ArrayAdapter<Integer> adapter = new ArrayAdapter<Integer>(getContext(), 0, resId) {
				@Override
				public View getView(int position, View convertView, ViewGroup parent) {
					if (convertView == null) {
						convertView = LayoutInflater.from(getContext()).inflate(R.layout.share_drop_down_menu_list_item_layout, parent, false);
					}

					ImageView view = (ImageView) ViewHolder.get(convertView, R.id.button);
					view.setBackgroundResource(getItem(position));

					return convertView;
				}
			};
			listview.setAdapter(adapter);
			listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					if (listener != null) listener.onItemClick(position);
					// Dismissing also clears the selected state through the dismiss listener.
					popUpWindow.dismiss();
				}
			});

		}


	}

	public void showAsDropDown(View v) {
		if (popUpWindow == null) {
			popUpWindow = new PopupWindow(listview, getWidth(), LinearLayout.LayoutParams.WRAP_CONTENT, true);
			popUpWindow.setAnimationStyle(R.style.SlideUpNDownAnimation);
			popUpWindow.setOutsideTouchable(true);
			// A non-null background lets the outside-touchable setting dismiss the popup on
			// touches outside it.
			popUpWindow.setBackgroundDrawable(new BitmapDrawable());
			popUpWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					PopUpShareList.this.setSelected(false);
				}
			});
		}

		int[] location = new int[2];
		getLocationOnScreen(location);
		// With BOTTOM|LEFT, x is the button's screen x and y is measured up from the bottom; e.g.
		// a 120px-tall button at x 40 puts the popup's bottom 120px above the window bottom,
		// starting at x 40.
		popUpWindow.showAtLocation(v, Gravity.BOTTOM|Gravity.LEFT, location[0], getHeight());
		setSelected(true);
	}

	public boolean isShow() {
		// False before the first show, when no window exists yet.
		return popUpWindow == null ? false : popUpWindow.isShowing();
	}

	public interface ShareItemClickListener {
		void onItemClick(int position);
	}
}
