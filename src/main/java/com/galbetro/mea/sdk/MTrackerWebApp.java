package com.galbetro.mea.sdk;

import android.content.Context;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.galbetro.mea.service.MTrackerActionService;
import com.galbetro.mea.service.MTrackerProductService;

public class MTrackerWebApp {

	private Context context;

	/** Instantiate the interface and set the context */
	public MTrackerWebApp(Context c) {
		// The stored context is later passed to the background services on every call from the
		// page.
		context = c;
	}

	/**
	 * 设置購入商品信息
	 * @param buyTag   String
	 * @param price    String
	 * @param quantity String
	 */
	@JavascriptInterface
	public void analyzeToProduct(String buyTag,String price,String quantity) {
		MTrackerProductService mTrackerProductService = new MTrackerProductService();
		mTrackerProductService.execute(buyTag,price,quantity,context);
	}

	/**
	 * 设置Action信息
	 * @param actionTag
	 */
	@JavascriptInterface
	public void analyzeToAction(String actionTag) {
		// Log.d throws a NullPointerException when actionTag is null, so a null tag from the page
		// never reaches the service.
		Log.d("DMC_LOG actionTag",actionTag);
		MTrackerActionService mTrackerActionService = new MTrackerActionService();
		mTrackerActionService.execute(actionTag,context);
	}
	
}
