/*
 * A composite login button that inflates its layout into itself and forwards the background, icon,
 * divider, text and text color to the inflated child views. Click listeners go to the background
 * child.
 */
package com.d2.tripnbuy.jeju.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.d2.tripnbuy.jeju.R;

/**
 * 
 * 확장용 로그인 버튼 입니다.
 * 
 *
 */
public class LoginButtonView extends FrameLayout {

	private View backgroundView = null;
	private ImageView iconView = null;
	private ImageView dividerView = null;
	private TextView titleView = null;

	public LoginButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		initialize();
	}

	public LoginButtonView(Context context) {
		super(context);

		initialize();
	}

	public LoginButtonView(Context context, AttributeSet attrs) {
		super(context, attrs);

		initialize();
	}

	private void initialize() {
		// Inflated with this as parent so the children attach here; the lookups below depend on
		// it, and every constructor runs this.
		LayoutInflater.from(getContext()).inflate(R.layout.login_button_layout, this);

		backgroundView = findViewById(R.id.background);
		iconView = (ImageView) findViewById(R.id.icon);
		dividerView = (ImageView) findViewById(R.id.divider);
		titleView = (TextView) findViewById(R.id.title);

	}

	public void setBackground(int resId) {
		backgroundView.setBackgroundResource(resId);
	}

	public void setIcon(int resId) {
		iconView.setImageResource(resId);
	}

	public void setDivider(int resId) {
		dividerView.setBackgroundResource(resId);
	}

	public void setText(int resId) {
		titleView.setText(resId);
	}

	public void setTextColor(int color) {
		titleView.setTextColor(color);
	}

	@Override
	public void setOnClickListener(OnClickListener l) {
		// The listener goes to the background child, not to this frame, so taps on that child are
		// what fire it.
		backgroundView.setOnClickListener(l);
	}

}
