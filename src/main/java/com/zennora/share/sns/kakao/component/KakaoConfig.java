/*
 * Single shared KakaoAdapter that tells the SDK which context and top activity to use and how
 * sessions behave. The app stores a context and the current activity through the setters. The
 * config objects handed to the SDK read those fields at each call, so later updates are seen
 * without building a new config. getInstance creates the object lazily on first use.
 */
package com.zennora.share.sns.kakao.component;

import android.app.Activity;
import android.content.Context;

import com.kakao.auth.ApprovalType;
import com.kakao.auth.AuthType;
import com.kakao.auth.IApplicationConfig;
import com.kakao.auth.ISessionConfig;
import com.kakao.auth.KakaoAdapter;

/**
 * Supplies the SDK with app and session settings; pass an instance to Kakao.initializeSession.
 */
public class KakaoConfig extends KakaoAdapter {
    /**
     * volatile together with the second null check inside the lock ensures only one instance is
     * created, and that no other thread sees it half built.
     */
    private static volatile KakaoConfig instance = null;
    private Context context = null;
    private Activity currentActivity = null;

    public static KakaoConfig getInstance() {
        if (KakaoConfig.instance == null) {
            synchronized (KakaoConfig.class) {
                if (KakaoConfig.instance == null) {
                    KakaoConfig.instance = new KakaoConfig();
                }
            }
        }

        return instance;
    }

    @Override
    public IApplicationConfig getApplicationConfig() {
        // This anonymous config reads the fields at call time, so it returns null until setContext
        // or setCurrentActivity has run.
        return new IApplicationConfig() {
            @Override
            public Context getApplicationContext() {
                return context;
            }

            @Override
            public Activity getTopActivity() {
                return currentActivity;
            }
        };
    }

    @Override
    public ISessionConfig getSessionConfig() {
        // Session settings are fixed: individual approval, KakaoTalk as the only login type, form
        // data saved, and both secure mode and the webview timer off.
        return new ISessionConfig() {
            @Override
            public ApprovalType getApprovalType() {
                return ApprovalType.INDIVIDUAL;
            }

            @Override
            public AuthType[] getAuthTypes() {
                return new AuthType[] { AuthType.KAKAO_TALK };
            }

            @Override
            public boolean isSaveFormData() {
                return true;
            }

            @Override
            public boolean isSecureMode() {
                return false;
            }

            @Override
            public boolean isUsingWebviewTimer() {
                return false;
            }
        };
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Each screen sets itself on create, so the SDK sees the newest screen as the top activity.
     */
    public void setCurrentActivity(Activity activity) {
        this.currentActivity = activity;
    }
}
