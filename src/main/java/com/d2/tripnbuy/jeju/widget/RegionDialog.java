/*
 * Shows a full-screen dialog that loads cities and their regions from the server, lists them as
 * expandable groups and children, and reports the chosen region to a listener before closing.
 * onCreate binds the views, builds the adapter over an empty mList, wires the listeners and then
 * starts the request. The response refills mList and puts a current-location entry first. The
 * selection is kept as a group index plus a child index, where -1 means the group itself.
 * checkSelected copies that pair onto the selected flags of every city and region.
 */
package com.d2.tripnbuy.jeju.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.d2.tripnbuy.jeju.R;
import com.d2.tripnbuy.jeju.networking.HttpManager;
import com.d2.tripnbuy.jeju.networking.JsonResponse;
import com.d2.tripnbuy.jeju.networking.response.RegionResponse;
import com.d2.tripnbuy.jeju.networking.response.data.CityData;
import com.d2.tripnbuy.jeju.networking.response.data.RegionData;
import com.d2.tripnbuy.jeju.util.Util;
import com.d2.tripnbuy.jeju.widget.component.RegionDialogListener;
import com.d2.tripnbuy.jeju.widget.component.RegionListAdapter;
import com.zennora.library.asynchttp.component.RequestToJson;

import java.util.ArrayList;

public class RegionDialog extends Dialog {
	private final String TAG = RegionDialog.class.getSimpleName();
	private Activity activity = null;
	private TextView mTitleView = null;
	private ExpandableListView mExListView = null; 
	private RegionListAdapter mAdapter = null;
	private CustomButton mCurrentButton = null;
	private ArrayList<CityData> mList = null;
	private RelativeLayout mCloseButton = null;
	private ImageView mCloseImage = null;
	
	private RegionDialogListener mRegionDialogListener = null;
	/**
	 * Starts on group 0 with no child, which matches the selected flag given to the
	 * current-location entry when the list loads.
	 */
	private int mGroupIndex = 0;
	private int mChildIndex = -1;
	/**
	 * Pixel size passed in by the caller and applied to the current-location button in initialize.
	 */
	private int groupingMenuWidth, groupingMenuHeight;
	public RegionDialog(Context context, int theme, int groupingMenuWidth, int groupingMenuHeight, RegionDialogListener regionDialogListener) {
		super(context, theme);
		// The context is cast to Activity, so passing a non-Activity context throws
		// ClassCastException.
		this.activity = (Activity)context;
		this.groupingMenuWidth = groupingMenuWidth;
		this.groupingMenuHeight = groupingMenuHeight;
		mRegionDialogListener = regionDialogListener;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Must come before setContentView, because window features can only be requested before
		// content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.region_dialog_layout);
		
		// Order matters: initialize and eventListener use the views found here, and the request
		// callback uses the mList and mAdapter created in initialize.
		findViewById();
		initialize();
		eventListener();
		requestRegionList();
	}
	
	private void findViewById(){
		mTitleView = (TextView)findViewById(R.id.title_view);
		mCurrentButton = (CustomButton)findViewById(R.id.currentButton);
		mExListView =(ExpandableListView) findViewById(R.id.listview);
		mCloseButton = (RelativeLayout) findViewById(R.id.close_button);
		mCloseImage = (ImageView) findViewById(R.id.close_image);
	}
	
	private void eventListener(){
		mExListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				final CityData group = (CityData) mAdapter.getGroup(groupPosition);
				// The first group is the "current location" entry and selects directly
				if(groupPosition == 0){
					// Clearing the child index makes checkSelected mark only group 0. The listener
					// receives null to mean current location rather than a region.
					mGroupIndex = groupPosition;
					mChildIndex = -1;
					checkSelected();
					
					if(mRegionDialogListener != null){
						mRegionDialogListener.regionClick(null);
					}
					
					dismiss();
					return false;
				}else{
					// Returning true consumes the click, so city groups never collapse;
					// expandGroup opens them all after loading.
					return true;
				}
				
			}
		});
		
		mExListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition,
					long id) {
				final RegionData region = (RegionData) mAdapter.getChild(groupPosition, childPosition);
				
				// Tapping the third region of the second city stores (1, 2). checkSelected then
				// flags only that region, and the city itself stays unselected.
				mGroupIndex = groupPosition;
				mChildIndex = childPosition;
				checkSelected();
				
				if(mRegionDialogListener != null){
					mRegionDialogListener.regionClick(region);
				}
				
				dismiss();
				
				return false;
			}
		});
		
		// Shows the pressed image on down and move, then restores it and closes on up. Returning
		// true keeps the rest of the gesture coming to this listener.
		mCloseButton.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				int action = motionEvent.getAction();
				
				switch (action) {
					case MotionEvent.ACTION_DOWN:
					case MotionEvent.ACTION_MOVE:
						mCloseImage.setImageResource(R.drawable.btn_bottom_close_over);
						break;
						
					case MotionEvent.ACTION_UP:
						mCloseImage.setImageResource(R.drawable.btn_bottom_close);
						dismiss();
						break;
				}
				
				return true;
			}
		});
	}
	
	/**
	 * With indices (2, 1), city 2 is unselected because the child index is not -1, region 1 of
	 * city 2 is selected, and every other flag is cleared. Cities with a null or empty region list
	 * only get their own flag set.
	 */
	private void checkSelected(){
		for (int i = 0; i < mAdapter.getGroupCount(); i++) {
			CityData city = (CityData) mAdapter.getGroup(i);
			
			if(mGroupIndex == i && mChildIndex == -1){
				city.setSelected(true);
			}else{
				city.setSelected(false);
			}
			
			if(city.getRegionList() != null && !city.getRegionList().isEmpty()){
				for(int n = 0; n < city.getRegionList().size(); n++){
					RegionData region = city.getRegionList().get(n);
					
					if(mGroupIndex == i && mChildIndex == n){
						region.setSelected(true);
					}else{
						region.setSelected(false);
					}
				}
			}
		}
		
		mAdapter.notifyDataSetChanged();
	}
	
	private void initialize(){
		WindowManager.LayoutParams lpWindow = getWindow().getAttributes();
        lpWindow.width = LayoutParams.MATCH_PARENT;
        lpWindow.height = LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(lpWindow);
        
		mCurrentButton.setLayoutParams(new RelativeLayout.LayoutParams(groupingMenuWidth, groupingMenuHeight));
		
		mList = new ArrayList<CityData>();
		// The response callback fills this same mList in place and then notifies the adapter.
		mAdapter = new RegionListAdapter(activity, mList);
		mExListView.setAdapter(mAdapter);
	}
	
	
	@Override
	public void show() {
		// mTitleView stays null until onCreate has run, and the first super.show() triggers
		// onCreate, so the text is set here only on later shows.
		if(mTitleView != null){
			mTitleView.setText(Util.getCurrentLangString(activity, R.string.region_selected_text));
		}
		super.show();
	}

	@SuppressWarnings("unused")
	private void collapseGroup(final int index){
		mExListView.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				for (int i = 0; i < mAdapter.getGroupCount(); i++) {
					if(index == i) continue;
					
					mExListView.collapseGroup(i);
				}
			}
		}, 0);
	}
	
	private void expandGroup(){
		// Queued on the list's message queue so it runs after the current callback returns, by
		// which time the adapter has been told about the new groups.
		mExListView.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				for (int i = 0; i < mAdapter.getGroupCount(); i++) {
					mExListView.expandGroup(i);
				}
			}
		}, 0);
	}
	
	public void requestRegionList(){
		HttpManager.getInstance().poiRegionsList(activity, new JsonResponse() {
			
			@Override
			public void onCompleted(RequestToJson requestToJson) {
				// On a null result or a status other than 200, mList is left as it was.
				if(requestToJson != null && requestToJson.getStatusCode() == 200){
					RegionResponse response = (RegionResponse)requestToJson.getDeserializeObject();
					
					if(response != null){
						// Clearing first keeps a repeated call of this public method from
						// duplicating cities.
						mList.clear();
						ArrayList<CityData> list = response.getCityList();
						
						if(list != null && !list.isEmpty()){
							for(CityData city : list){
								mList.add(city);
							}
						}
						
						CityData city = new CityData();
						city.setName(getContext().getString(R.string.region_current_location_text));
						city.setSelected(true);
						
						// Inserted after the server cities so it becomes group 0, which
						// onGroupClick treats as the current location.
						mList.add(0, city);
						
						expandGroup();
						// Re-applies the stored indices. If a region such as (1, 2) was chosen
						// before a reload, the flag set on the new first entry is cleared again.
						checkSelected();
						
						mAdapter.notifyDataSetChanged();
					}
				}
			}
		});
	}
}
