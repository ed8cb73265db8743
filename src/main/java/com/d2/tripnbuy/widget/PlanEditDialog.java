/*
 * Shows a dialog for editing or copying a travel plan. In EDIT mode it fills the title and
 * contents fields from the plan. The user can toggle the plan's public flag, and on confirm the
 * fields are written back into the plan and either an update or a copy request is sent. The
 * PlanData object is changed in place, so the caller's plan holds the edits before the server
 * answers. Either request ends by hiding the progress indicator and dismissing the dialog; only a
 * successful response fires the plan-changed event through PlanEventManager.
 */
package com.d2.tripnbuy.widget;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.d2.tripnbuy.common.BadgeHelper;
import com.d2.tripnbuy.common.LoginChecker;
import com.d2.tripnbuy.common.event.plan.PlanEventManager;
import com.d2.tripnbuy.common.networking.ResponseCallback;
import com.d2.tripnbuy.common.networking.ApiRequest.ApiRequestBuilder;
import com.d2.tripnbuy.common.networking.response.BaseResponse;
import com.d2.tripnbuy.jeju.R;
import com.d2.tripnbuy.model.PlanData;
import com.d2.tripnbuy.model.PoiData;
import com.d2.tripnbuy.model.StayData;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import retrofit2.Response;

public class PlanEditDialog extends Dialog {

	private Activity activity = null;
	private TextView titleView = null;
	private EditText titleEdit = null;
	private EditText contentEdit = null;
	private String defaultText = "";
	private PlanData plan = null;
	private LinkedHashMap<Integer, ArrayList<StayData>> stayMap = null;
	private LinkedHashMap<String, PoiData> poiMap = null;
	private Mode mode = Mode.EDIT;
	
	/**
	 * The theme gives a translucent window with no title. plan must be non-null, because the lock
	 * button and the confirm handler read it in every mode.
	 */
	public PlanEditDialog(Activity activity, Mode mode, PlanData plan, LinkedHashMap stayMap) {
		super(activity, android.R.style.Theme_Translucent_NoTitleBar);
		
		this.activity = activity;
		this.mode = mode;
		this.plan = plan;
		this.stayMap = stayMap;
		this.poiMap = new LinkedHashMap<String, PoiData>();
	}
	
	private void initViews() {
		initTitle();
		initEditFields();
		initButtons();
	}
	
	private void initTitle() {
		titleView = (TextView) findViewById(R.id.title_view);
		// EDIT shows the edit heading; COPY shows the add heading.
		if (this.mode == Mode.EDIT) {
			titleView.setText(R.string.my_plan_edit_title_text);
		} else {
			titleView.setText(R.string.my_plan_add_title_text);
		}
	}
	
	private void initEditFields() {
		titleEdit = (EditText) findViewById(R.id.title_edit_view);
		contentEdit = (EditText) findViewById(R.id.content_edit_view);
		
		// Only EDIT prefills the fields; in COPY mode both fields start empty.
		if (this.mode == Mode.EDIT) {
			titleEdit.setText(plan.getTitle());
			contentEdit.setText(plan.getContents());
			
			// IME_ACTION_NEXT makes the keyboard's action key move from the title to the contents.
			titleEdit.setImeOptions(EditorInfo.IME_ACTION_NEXT);
			
			// getTitle must be non-null here. The cursor is placed at the end, e.g. after the
			// fifth character of a five-character title.
			String title = plan.getTitle();
			if (!title.isEmpty()) {
				titleEdit.setSelection(title.length());
			}
		}

		titleEdit.requestFocus();
		// Focus is requested first so the keyboard opens on the title field.
		BadgeHelper.showKeyboard(this.activity, titleEdit);
	}
	
	private void initButtons() {
		ImageButton lockButton = (ImageButton) findViewById(R.id.lock_view);
		lockButton.setBackgroundResource(plan.isPublic() ? R.drawable.btn_unlock_l : R.drawable.btn_lock_l);
		lockButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Public to private always succeeds. Private to public needs at least one POI;
				// otherwise a toast is shown and both the flag and the icon stay as they were.
				if (plan.isPublic()) {
					plan.setPrivacy(0);
				} else {
					if (plan.getPoiList() == null || plan.getPoiList().isEmpty()) {
						BadgeHelper.showToast(activity, activity.getString(R.string.plan_unlock_error_text));
						return;
					}
					
					plan.setPrivacy(1);
				}
				
				// The icon is redrawn from the plan's new state, so it stays in step with
				// isPublic.
				v.setBackgroundResource(plan.isPublic() ? R.drawable.btn_unlock_l : R.drawable.btn_lock_l);
			}
		});
		
		((View) findViewById(R.id.ok_button)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Edits are written into the plan before validation, so the plan keeps them even
				// when the toast rejects them.
				plan.setTitle(titleEdit.getText().toString());
				plan.setContents(contentEdit.getText().toString());
				
				// Both title and contents must be non-empty; if either is empty, neither copy nor
				// update is sent.
				if (plan.getTitle().isEmpty() == false && plan.getContents().isEmpty() == false) {
					if (mode == Mode.COPY) {
						copyPlan();
					} else {
						savePlan();
					}
				} else {
					BadgeHelper.showToast(activity, activity.getString(R.string.title_input_text));
				}
			}
		});
		
		((View) findViewById(R.id.cancel_button)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
	
	/**
	 * Sends the plan fields to the copy endpoint. Privacy goes as "1" for public and "0" for
	 * private, and unlike savePlan no comment data is sent.
	 */
	private void copyPlan() {
		new ApiRequestBuilder(this.activity, new ResponseCallback() {
			@Override
			public void onFailure(Throwable t) {
				BadgeHelper.hideProgress();
				dismiss();
			}

			@Override
			public void onResponse(Response response) {
				BadgeHelper.hideProgress();
				
				// The body is cast to BaseResponse. The event fires only when the server reports
				// success, while the dialog closes in every case.
				if (response != null && response.body() != null && ((BaseResponse) response.body()).isSuccess()) {
					PlanEventManager.getInstance().notifyPlanChanged();
				}
				
				dismiss();
			}
		})
		.planCopy()
		.setActivity(this.activity)
		.addParam("userid", LoginChecker.getUserId(activity))
		.addParam("idx", plan.getIdx())
		.addParam("title", plan.getTitle())
		.addParam("contents", plan.getContents())
		.addParam("privacy", String.valueOf(plan.isPublic() ? 1 : 0))
		.addParam("stay", plan.getStay())
		.addParam("poi_list", plan.getPoiList())
		.addParam("stay_data", plan.getStayData())
		.addParam("path_summary", plan.getPathSummary())
		.build()
		.execute();
	}
	
	private void savePlan() {
		// The progress indicator shown here is hidden in both callbacks before dismiss.
		BadgeHelper.showProgress(this.activity);
		
		new ApiRequestBuilder(this.activity, new ResponseCallback() {
			@Override
			public void onFailure(Throwable t) {
				BadgeHelper.hideProgress();
				dismiss();
			}

			@Override
			public void onResponse(Response response) {
				BadgeHelper.hideProgress();
				
				if (response != null && response.body() != null && ((BaseResponse) response.body()).isSuccess()) {
					PlanEventManager.getInstance().notifyPlanChanged();
				}
				
				dismiss();
			}
		})
		.planUpdate()
		.setActivity(this.activity)
		.addParam("userid", LoginChecker.getUserId(activity))
		.addParam("idx", plan.getIdx())
		.addParam("title", plan.getTitle())
		.addParam("contents", plan.getContents())
		.addParam("privacy", String.valueOf(plan.isPublic() ? 1 : 0))
		.addParam("stay", plan.getStay())
		.addParam("poi_list", plan.getPoiList())
		.addParam("stay_data", plan.getStayData())
		.addParam("path_summary", plan.getPathSummary())
		.addParam("comment_data", plan.getCommentData())
		.build()
		.execute();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Centers the window at full width and dims what lies behind it by half.
		WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        params.dimAmount = 0.5f;
        
        // ADJUST_PAN shifts the window so the focused field stays visible above the keyboard,
        // instead of resizing the layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		
		setContentView(R.layout.plan_edit_dialog_layout);
		
		// initViews runs after setContentView because every lookup needs the inflated layout.
		initViews();
	}
	
	public enum Mode {
		EDIT, COPY
	}
}
