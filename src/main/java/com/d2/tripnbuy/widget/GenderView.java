/*
 * Lets the user pick one of three gender buttons from gender_view_layout, keeping the choice in
 * each button's selected state. Clicks and setSelected(int) select one button and clear the other
 * two. getSelected reads the choice back as 0 for female, 1 for male, 2 for etc, or 3 when none is
 * selected. Female starts selected.
 */
package com.d2.tripnbuy.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.d2.tripnbuy.jeju.R;

public class GenderView extends LinearLayout implements View.OnClickListener
{
	private View femaleButton = null;
	private View maleButton = null;
	private View etcButton = null;

	public GenderView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initViews();
	}

	private void initViews() {
		// Inflated without a parent, so the root takes its size from the MATCH_PARENT params given
		// to addView.
		View view = (View)LayoutInflater.from(getContext()).inflate(R.layout.gender_view_layout, null);
		addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		femaleButton = view.findViewById(R.id.female);
		maleButton = view.findViewById(R.id.male);
		etcButton = view.findViewById(R.id.etc);
		femaleButton.setSelected(true);
		maleButton.setSelected(false);
		etcButton.setSelected(false);
		femaleButton.setOnClickListener(this);
		maleButton.setOnClickListener(this);
		etcButton.setOnClickListener(this);
	}

	public int getSelected()
	{
		if(femaleButton.isSelected() == true)
		{
			return 0;
		}
		else if(maleButton.isSelected() == true)
		{
			return 1;
		}
		else if(etcButton.isSelected() == true)
		{
			return 2;
		}
		else
		{
			// Reached only after setSelected was called with an index other than 0, 1 or 2.
			return 3;
		}
	}

	@Override
	public void onClick(View v)
	{
		if(v == femaleButton)
		{
			v.setSelected(true);
			maleButton.setSelected(false);
			etcButton.setSelected(false);
		}
		else if(v == maleButton)
		{
			v.setSelected(true);
			femaleButton.setSelected(false);
			etcButton.setSelected(false);
		}
		else if(v == etcButton)
		{
			v.setSelected(true);
			femaleButton.setSelected(false);
			maleButton.setSelected(false);
		}
	}

	/**
	 * Any index outside 0 to 2 clears all three buttons, so getSelected then returns 3.
	 */
	public void setSelected(int index)
	{
		if(index == 0)
		{
			femaleButton.setSelected(true);
			maleButton.setSelected(false);
			etcButton.setSelected(false);
		}
		else if(index == 1)
		{
			maleButton.setSelected(true);
			femaleButton.setSelected(false);
			etcButton.setSelected(false);
		}
		else if(index == 2)
		{
			etcButton.setSelected(true);
			femaleButton.setSelected(false);
			maleButton.setSelected(false);
		}
		else
		{
			etcButton.setSelected(false);
			femaleButton.setSelected(false);
			maleButton.setSelected(false);
		}
	}
}
