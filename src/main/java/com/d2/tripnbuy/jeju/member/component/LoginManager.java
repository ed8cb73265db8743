/*
 * Keeps one process-wide LoginManager that finds which social network the user is signed in to and
 * holds the signed-in profile. getSNS reads the configured language, defaulting to "ch", and then
 * probes providers in a fixed order. For Korean it tries Kakao then Facebook, and for any other
 * language WeChat then Weibo. It returns the first provider reporting a login, or null. The
 * profile is stored and returned separately through setProfile and getProfile, so callers set it
 * themselves.
 */
package com.d2.tripnbuy.jeju.member.component;

import android.app.Activity;

import com.d2.tripnbuy.jeju.preferences.Config;
import com.zennora.share.sns.base.Profile;
import com.zennora.share.sns.base.SocialNetworkingService;
import com.zennora.share.sns.facebook.Facebook;
import com.zennora.share.sns.kakao.Kakao;
import com.zennora.share.sns.wechat.WeChat;
import com.zennora.share.sns.weibo.Weibo;

/**
 * Manage to login status.
 */
public class LoginManager {
    /** Instance of LoginManager.  - singleton. */
    private static volatile LoginManager instance = null;
    /** Instance of social service. */
    private SocialNetworkingService sns = null;
    /** Profile data. */
    private Profile profile = null;

    /**
     * Get instance.
     * @return LoginManager.
     */
    public static LoginManager getInstance() {
        // Double-checked locking: this first check skips the lock once the instance exists, and
        // the volatile field makes a fully built instance visible to other threads.
        if (instance == null) {
            synchronized (LoginManager.class) {
                // Checked again under the lock so two threads that both passed the first check
                // still create only one instance.
                if (instance == null)
                    instance = new LoginManager();
            }
        }
        return instance;
    }

    /**
     * Get social network service.
     * @param activity Activity.
     * @return SocialNetworkingService.
     */
    public SocialNetworkingService getSNS(Activity activity) {
        // The comparison below ignores case, so "KO" also selects the Korean providers.
        final String language = Config.getLanguage(activity, "ch");
        SocialNetworkingService sns = null;
        if ("ko".equalsIgnoreCase(language)) {
            sns = new Kakao(activity);
            // Kakao wins over Facebook when both report a login.
            if (sns.isLogged())
                return sns;
            sns = new Facebook(activity);
            if (sns.isLogged())
                return sns;
        } else {
            // WeChat and Weibo are shared instances, so the current context or activity is handed
            // to them before isLogged is asked.
            sns = WeChat.getInstance();
            WeChat.getInstance().setContext(activity);
            if (sns.isLogged())
                return sns;
            sns = Weibo.getInstance();
            Weibo.getInstance().setActivity(activity);
            if (sns.isLogged())
                return sns;
        }
        // Null means neither provider for this language is logged in, and callers must handle it.
        return null;
    }

    /**
     * Set profile data.
     * @param profile Profile.
     */
    public void setProfile(Profile profile) {
        this.profile = profile;
    }

    /**
     * Get profile data.
     * @return Profile.
     */
    public Profile getProfile() {
        return profile;
    }

}
