/*
 * Builds a login button from login_button_layout and lets the caller set its background, divider,
 * icon, text and text colour. Click listeners go to the inner background view, not to this frame.
 */
package com.d2.tripnbuy.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.d2.tripnbuy.jeju.R;

public class LoginButtonView extends FrameLayout
{
	private View background = null;
	private ImageView icon = null;
	private ImageView divider = null;
	private TextView title = null;

	public LoginButtonView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initViews();
	}

	private void initViews() {
		// Inflated straight into this FrameLayout, so the layout's views become its children.
		LayoutInflater.from(getContext()).inflate(R.layout.login_button_layout, this);
		background = (View)findViewById(R.id.background);
		icon = (ImageView)findViewById(R.id.icon);
		divider = (ImageView)findViewById(R.id.divider);
		title = (TextView)findViewById(R.id.title);
	}

	public void setBackground(int resId)
	{
		background.setBackgroundResource(resId);
	}

	public void setDivider(int resId)
	{
		divider.setBackgroundResource(resId);
	}

	public void setIcon(int resId)
	{
		icon.setImageResource(resId);
	}

	@Override
	public void setOnClickListener(OnClickListener onClickListener)
	{
		// The frame itself never gets the listener, so taps count only where the background child
		// is.
		background.setOnClickListener(onClickListener);
	}

	public void setText(int resId)
	{
		title.setText(resId);
	}

	public void setTextColor(int color)
	{
		// color is a colour value, not a resource id like the other setters take.
		title.setTextColor(color);
	}
}
