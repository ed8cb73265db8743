/*
 * Registers the device with Google Cloud Messaging off the main thread and, on success, stores,
 * persists and reports the registration ID. The single instance comes from a nested holder class,
 * created when getInstance first touches that holder. The task needs a manager carrying a context
 * and project numbers; errors go through MTrackerCommonHelper.dispatchError.
 */
package com.galbetro.mea.helper;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.galbetro.mea.dao.MTrackerDao;
import com.galbetro.mea.service.MTrackerHttpSendService;

public class MTrackerGCMHelper {
	
	public static MTrackerGCMHelper getInstance() {
		return MTrackerGCMSingltonHelper.mTrackerGCMHelper;
	}
		   
		 /**
	     * Registration with GCM server in background process
	     *
	     * @param mTrackerManagerHelper
	     */
	    public void registerWithGCM(MTrackerManagerHelper mTrackerManagerHelper) {
	        (new AsyncTask<MTrackerManagerHelper, Void, String>() {
	        	
	            // gcm.register blocks on the network, which is why it runs in doInBackground.
	            @Override
	            protected String doInBackground(MTrackerManagerHelper... params) {
	                try {
	                	MTrackerManagerHelper mTrackerManagerHelper = params[0];
	                	Context 	context					= mTrackerManagerHelper.getContext();
	                	String[]	projectNumbers			= mTrackerManagerHelper.getProjectNumbers();
	                	String 		registrationID			= "";
	                	GoogleCloudMessaging gcm			= GoogleCloudMessaging.getInstance(context);
	                	registrationID						= gcm.register(projectNumbers);

	                	// An empty ID is reported with the manager so its keys go into the error,
	                	// and nothing is stored.
	                	if (TextUtils.isEmpty(registrationID)) {
	                		MTrackerCommonHelper.dispatchError("MTrackerManagerService.registerWithGCM registrationID is null", null, mTrackerManagerHelper);
	                	} else {
		                    // Setting the ID first means the manager passed to the DAO and the
		                    // send service already carries it.
		                    mTrackerManagerHelper.setRegistrationID(registrationID);
		                    MTrackerSQLiteOpenHelper dbInstance         = MTrackerSQLiteOpenHelper.getInstance(context);
		                    MTrackerDao dao 		        			= MTrackerDao.getInstance(dbInstance);
		                    dao.updateGCMSession(mTrackerManagerHelper);

		                	MTrackerHttpSendService.dispatchRegistrationGCM(mTrackerManagerHelper);
	                	}
	                } catch (final Exception e) {
	                	// Exceptions are reported without the manager, so ak and dk are absent
	                	// from that report.
	                	MTrackerCommonHelper.dispatchError("MTrackerManagerService.registerWithGCM", e, null);
	                }
	                return null;
	            }
	        }).execute(mTrackerManagerHelper);
	    }

	/**
	 * The JVM initializes this holder, and so the singleton, once and thread-safely on first
	 * access.
	 */
	private static class MTrackerGCMSingltonHelper
	{
		public static MTrackerGCMHelper mTrackerGCMHelper = new MTrackerGCMHelper();
	}
	
}
