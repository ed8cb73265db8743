/*
 * Background task that stores a purchase's tag, price and quantity on the shared tracker helper
 * and sends the product event. Exactly four arguments are required, and exceptions are reported
 * through dispatchError.
 */
package com.galbetro.mea.service;

import android.content.Context;
import android.os.AsyncTask;

import com.galbetro.mea.helper.MTrackerCommonHelper;
import com.galbetro.mea.helper.MTrackerManagerHelper;

/**
 * 購入商品を設置サービス
 *
 */
public class MTrackerProductService extends AsyncTask<Object, Void, Void> {

	@Override
	protected Void doInBackground(Object... obj) {
		MTrackerManagerHelper mTrackerManagerHelper = null;
		try {
			// Expects (buyTag, price, quantity, context).
			if (obj.length == 4) {
				Context context = (Context) obj[3];
				mTrackerManagerHelper = MTrackerManagerHelper.getInstance(context);

				// 購入商品設置
				mTrackerManagerHelper.setOrderTag((String) obj[0]);
				// Price and quantity are taken as strings, not numbers. Any other type throws
				// ClassCastException before dispatchProduct runs, so nothing is sent.
				mTrackerManagerHelper.setPrice((String) obj[1]);
				mTrackerManagerHelper.setQuantity((String) obj[2]);

				MTrackerHttpSendService.dispatchProduct(mTrackerManagerHelper);
			}
		}
		catch (Exception e) {
			MTrackerCommonHelper.dispatchError("MTrackerProductService.doInBackground:", e, mTrackerManagerHelper);
		}
		return null;
	}
}
