/*
 * Shows a full-screen splash while it prepares startup: it settles the display language, registers
 * for push, then sends five server requests (database version, app version, shop list, IP
 * location, banner) as one batch from a background thread. Every response callback first runs
 * checkError, which updates the shared isError flag and cancels the batch on a non-200 or null
 * response. Two flags, isRequestCompleted from the batch callback and isCouponCompleted from the
 * coupon refresh, must both be true before complete() runs. complete() then asks for an app
 * update, opens the guide or main screen, or falls back to the offline guide. Without a network it
 * skips all requests and opens the guide after one second.
 */
package com.d2.tripnbuy.jeju.intro;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.d2.tripnbuy.jeju.R;
import com.d2.tripnbuy.jeju.base.GpsInfo;
import com.d2.tripnbuy.jeju.base.TripNBuy;
import com.d2.tripnbuy.jeju.data.RefreshData;
import com.d2.tripnbuy.jeju.data.component.ListType;
import com.d2.tripnbuy.jeju.data.loader.CouponLoadMoreRefreshInfo;
import com.d2.tripnbuy.jeju.data.loader.RefreshDataCoupon;
import com.d2.tripnbuy.jeju.database.DataBase;
import com.d2.tripnbuy.jeju.main.MainActivity;
import com.d2.tripnbuy.jeju.networking.HttpManager;
import com.d2.tripnbuy.jeju.networking.JsonResponse;
import com.d2.tripnbuy.jeju.networking.response.AppVersionCheckResponse;
import com.d2.tripnbuy.jeju.networking.response.BannerListResponse;
import com.d2.tripnbuy.jeju.networking.response.DbVersionCheckResponse;
import com.d2.tripnbuy.jeju.networking.response.IpResponse;
import com.d2.tripnbuy.jeju.networking.response.ShopResponse;
import com.d2.tripnbuy.jeju.networking.response.data.BannerData;
import com.d2.tripnbuy.jeju.networking.response.data.ShopData;
import com.d2.tripnbuy.jeju.networking.response.data.VersionInfoData;
import com.d2.tripnbuy.jeju.preferences.Config;
import com.d2.tripnbuy.jeju.util.D2Log;
import com.d2.tripnbuy.jeju.util.Util;
import com.d2.tripnbuy.jeju.widget.NoticeDialog;
import com.zennora.baidu.push.BaiduPushManager;
import com.zennora.library.asynchttp.component.BaseRequest;
import com.zennora.library.asynchttp.component.RequestToJson;
import com.zennora.library.asynchttp.component.RequestType;
import com.zennora.library.asynchttp.component.RequestsResponse;
import com.zennora.library.asynchttp.component.SyncRequests;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Locale;

import kr.co.belnovex.android.GCMBelnoVexManager;
import kr.co.belnovex.android.NetworkUtility;

public class IntroActivity extends Activity {

    private final String TAG = IntroActivity.class.getSimpleName();

    private ImageView mIntroImageView = null;

    /**
     * Holds the result of the most recent checkError call; when true, complete() opens the guide
     * screen with network=false instead of moving on.
     */
    private boolean isError = false;
    /**
     * Cleared by the app-version callback when the server reports a newer version; complete() then
     * shows the update dialog instead of navigating.
     */
    private boolean isAppLatestVersion = true;
    /**
     * Full-screen popup banner taken from the banner response and passed on as the "banner" extra;
     * it stays null if that response is missing or fails.
     */
    private BannerData mBannerData = null;
    private String appDownLoadUrl = "";
    /**
     * Assigned on the background thread just before sending; while it is null, checkError can only
     * cancel through HttpManager.
     */
    private SyncRequests syncRequests = null;

    /**
     * Both flags must be true before checkCompleted proceeds; the coupon flag comes from the
     * coupon refresh listener, or is forced by the batch callback on error.
     */
    private boolean isCouponCompleted = false;
    private boolean isRequestCompleted = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.intro_activity_layout);

        // Hides the status bar so the splash image fills the screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Language settings are written here, before the logo is chosen and before the Korean-only
        // check below reads Config.getLanguage.
        checkLanguage();

        mIntroImageView = (ImageView) findViewById(R.id.intro_image_view);
        mIntroImageView.setImageDrawable(Util.getCurrentLangDrawable(IntroActivity.this, R.drawable.logo));

        // Offline start: after a one-second delay, opens the guide with network=false and sends no
        // requests.
        if (!Util.isNetworkState(IntroActivity.this)) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(IntroActivity.this, GuideActivity.class).putExtra("network", false);
                    startActivity(intent);
                    finish();
                }
            }, 1000);
        } else {

            // Push registration runs on every online start, whatever the language.
            BaiduPushManager.getInstance().initWithApiKey(getApplicationContext(), "baidu_push_api_key");

            // "ch" is used when no language is stored; the extra device registration below runs
            // only for Korean and only if the named package is installed, and its listener only
            // logs.
            String language = Config.getLanguage(getApplicationContext(), "ch");
            if ("ko".equalsIgnoreCase(language)) {
                if (Util.isInstalledPackage(getApplicationContext(), "com.google.android.gsf")) {
                    GCMBelnoVexManager.getInstance(this).setDevice(new NetworkUtility.NetworkDataListener() {

                        public void onComplete(String code, String msg, ArrayList arg2, Integer totalArticleCount, Integer currentPageNo) {
                            D2Log.i(TAG, "gcm onComplete");
                        }

                        public void onError(String code, String msg) {
                            D2Log.i(TAG, "gcm error : " + msg);
                        }

                        public void onCancel() {
                            D2Log.i(TAG, "gcm onCancel");
                        }

                    });
                }
            }

            // Only reached when a network is available.
            request();
        }
    }

    /**
     * On first run, stores the device-derived language ("ko" for Korean, "ch" for Chinese,
     * otherwise "ch") and resets the wifi, coupon and banner-date settings. On later runs it
     * overwrites the stored language only when the device language changed since the last launch
     * and maps to a supported one. Example: last launch "ko", now "zh" stores "ch"; now "en"
     * leaves the user's choice alone.
     */
    protected void checkLanguage() {
        Locale language = getResources().getConfiguration().locale;
        String systemLanguage = language.getLanguage();
        String setLanguage = getLanguage(systemLanguage);
        D2Log.i(TAG, "systemLanguage : " + systemLanguage);
        D2Log.i(TAG, "language : " + setLanguage);
        // The same first-run test is repeated in complete() to choose between the guide and main
        // screens.
        if (Config.isFirstExcute(getApplicationContext(), true)) {
            if ("".equals(setLanguage)) {
                setLanguage = "ch";
            }

            Config.setLanguage(getApplicationContext(), setLanguage);
            Util.setAppCurrentLanguage(IntroActivity.this);
            Config.setWifiNotify(getApplicationContext(), false);
            Config.setCouponNotify(getApplicationContext(), true);
            Config.setFullPopupBannerDate(getApplicationContext(), "");

        } else {

            // An empty stored system language means no earlier launch record, so the change check
            // is skipped.
            String configSystemLanguage = Config.getSystemLanguage(getApplicationContext(), "");
            if (!"".equals(configSystemLanguage)) {
                if (!systemLanguage.equals(configSystemLanguage)) {
                    if (!"".equals(setLanguage)) {
                        Config.setLanguage(getApplicationContext(), setLanguage);
                        Util.setAppCurrentLanguage(IntroActivity.this);
                    }
                }
            }

        }

        // Always saved so the next launch can detect a device language change.
        Config.setSystemLanguage(getApplicationContext(), systemLanguage);
    }

    /**
     * Maps a device language code to the app's code: "ko" stays "ko", "zh" becomes "ch", and
     * anything else gives the empty string, which callers treat as unsupported.
     */
    private String getLanguage(String systemLanguage) {
        String language = "";
        if ("ko".equalsIgnoreCase(systemLanguage)) {
            language = "ko";
        } else if ("zh".equalsIgnoreCase(systemLanguage)) {
            language = "ch";
        }
        return language;
    }

    /**
     * Confirm opens the download URL with ACTION_VIEW and closes the intro; cancel ends the whole
     * process with System.exit(0), so the app never opens on the old version from this dialog.
     */
    protected void dialogDownloadApp(final String downUrl) {
        NoticeDialog dialog = new NoticeDialog.Builder().titleBarEnable(false).message(getString(R.string.msg_app_update)).okButtonTitle(getString(R.string.msg_confirm)).setOkClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(downUrl));
                startActivity(intent);
                finish();
            }
        }).cancelButtonTitle(getString(R.string.msg_cancel)).setCancelClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.exit(0);
            }
        }).build(IntroActivity.this);
        dialog.show();
    }

    /**
     * Every exit from the intro, including navigation from complete(), also cancels all pending
     * requests in HttpManager.
     */
    @Override
    public void finish() {
        super.finish();
        HttpManager.getInstance().cancelAllRequest();
    }

    /**
     * Each callback checks the status first and applies its response only when the body
     * deserialized to a non-null object.
     */
    protected void request() {

        final BaseRequest requestdbVersion = HttpManager.getInstance().dbVersion(getApplicationContext(), RequestType.WITH, new JsonResponse() {

            @Override
            public void onCompleted(RequestToJson requestToJson) {

                checkError(requestToJson);

                if (requestToJson != null) {
                    DbVersionCheckResponse response = requestToJson.getDeserializeObject();
                    if (response != null) {

                        // Example: server 12 against local 11 triggers a download, while equal or
                        // lower versions skip it; the stored version changes only when downLoadDB
                        // returns true.
                        int currentDBVer = DataBase.JITOING.getVersion(IntroActivity.this.getApplicationContext());
                        int dbVersion = response.getVersion();

                        D2Log.i(TAG, "server db ver - " + dbVersion + ", app db ver - " + currentDBVer);

                        if (dbVersion > currentDBVer) {
                            if (downLoadDB(response.getDownloadUrl())) {
                                Config.setDatabaseVersion(IntroActivity.this.getApplicationContext(), dbVersion);
                            }
                        }
                    }
                }
            }
        });

        final BaseRequest requestCouponList = HttpManager.getInstance().shopList(getApplicationContext(), RequestType.WITH, new JsonResponse() {

            @Override
            public void onCompleted(RequestToJson requestToJson) {

                checkError(requestToJson);

                if (requestToJson != null) {
                    ShopResponse response = requestToJson.getDeserializeObject();
                    if (response != null) {
                        ArrayList<ShopData> responseData = response.getResponse();

                        // Wraps the whole shop list in the ALL group and hands it to
                        // RefreshDataCoupon; only its listener sets isCouponCompleted, so the
                        // intro waits until that refresh reports completion.
                        final CouponLoadMoreRefreshInfo info = new CouponLoadMoreRefreshInfo();
                        info.setShopTotalList(responseData);
                        info.setGroup(ListType.ALL.getType());

                        RefreshData refreshData = new RefreshDataCoupon(getApplicationContext(), info);
                        refreshData.setListener(new RefreshData.RefreshListener() {
                            @Override
                            public void refreshCompleted() {
                                // The application object keeps the coupon list for the screens
                                // that follow.
                                TripNBuy tripnbuy = (TripNBuy) getApplication();
                                tripnbuy.setShopList(info.getCouponList());
                                isCouponCompleted = true;
                                checkCompleted();
                            }
                        });

                        refreshData.refreshData();
                    }
                }
            }
        });

        final BaseRequest requestIp = HttpManager.getInstance().ip(getApplicationContext(), RequestType.WITH, new JsonResponse() {

            @Override
            public void onCompleted(RequestToJson requestToJson) {

                checkError(requestToJson);

                if (requestToJson != null) {
                    IpResponse response = requestToJson.getDeserializeObject();
                    if (response != null) {
                        String country = response.getCountry();
                        // An empty or "no" country falls back to an address lookup from the
                        // current GPS position; a null result keeps the original value, which is
                        // then stored.
                        if ("".equals(country) || "no".equals(country)) {
                            double lat = GpsInfo.getInstance(getApplicationContext()).getLatitude();
                            double lon = GpsInfo.getInstance(getApplicationContext()).getLongitude();
                            String address = response.getAddress(getApplicationContext(), lat, lon);
                            D2Log.i(TAG, "======== getAddress()  - " + address);
                            if (address != null) {
                                country = address;
                            }
                        }

                        D2Log.i(TAG, "======== App Location country - " + country);
                        Config.setLocation(getApplicationContext(), country);
                    }
                }
            }
        });

        final BaseRequest requestBanner = HttpManager.getInstance().banner(getApplicationContext(), RequestType.WITH, new JsonResponse() {

            @Override
            public void onCompleted(RequestToJson requestToJson) {
                checkError(requestToJson);

                if (requestToJson != null) {
                    BannerListResponse response = requestToJson.getDeserializeObject();
                    if (response != null) {
                        // May be null if the response carries no full-screen popup.
                        mBannerData = response.getFullPopUp();
                    }
                }
            }
        });

        final BaseRequest requestappVersion = HttpManager.getInstance().appVersion(getApplicationContext(), RequestType.WITH, new JsonResponse() {

            @Override
            public void onCompleted(RequestToJson requestToJson) {

                checkError(requestToJson);

                if (requestToJson != null) {
                    AppVersionCheckResponse response = requestToJson.getDeserializeObject();
                    if (response != null) {
                        VersionInfoData versionInfo = response.getVersionInfoData();

                        // The catch covers a missing package entry and a null versionInfo, leaving
                        // isAppLatestVersion true.
                        try {
                            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);

                            D2Log.i(TAG, "server app ver - " + versionInfo.getVersion() + ", app ver - " + info.versionName);

                            // Util.isAppUpdate compares the server version with the installed
                            // versionName; when it reports an update, the URL is kept for the
                            // dialog shown by complete().
                            if (Util.isAppUpdate(versionInfo.getVersion(), info.versionName)) {
                                D2Log.i(TAG, "app version is lower");
                                isAppLatestVersion = false;
                                appDownLoadUrl = versionInfo.getUrl();
                                if (appDownLoadUrl == null || appDownLoadUrl.isEmpty()) {
                                    appDownLoadUrl = "market://details?id=" + getPackageName();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

            }
        });

        SyncRequests.Builder requests = new SyncRequests.Builder(HttpManager.getInstance(), new RequestsResponse() {
            @Override
            public void requestFinished() {
                // Marks the batch as done; the screen still waits for the coupon flag unless the
                // error branch below forces it.
                isRequestCompleted = true;
                // a failed request ends the batch before the coupon list has loaded
                if (isError) {
                    isCouponCompleted = true;
                }
                checkCompleted();
            }
        });

        // Queue the requests on a background thread and send them as one batch
        HandlerThread handlerThread = new HandlerThread("intro");
        handlerThread.start();
        Handler handler = new Handler(handlerThread.getLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Requests are queued in this order: database version, app version, coupon list,
                // IP, banner.
                requests.addRequest(requestdbVersion);
                requests.addRequest(requestappVersion);
                requests.addRequest(requestCouponList);
                requests.addRequest(requestIp);
                requests.addRequest(requestBanner);

                // syncRequests is assigned before sending so checkError, called from the response
                // callbacks, can cancel the batch.
                syncRequests = requests.build();
                syncRequests.sendRequest();
            }
        });
    }

    /**
     * Called from both the batch callback and the coupon listener; whichever sets its flag second
     * triggers complete(). isFinishing stops it from running again once the intro has been
     * finished.
     */
    private void checkCompleted() {
        if (isRequestCompleted && isCouponCompleted && !isFinishing()) {
            complete();
        }
    }

    /**
     * Chooses one of three outcomes: the offline guide on error, the update dialog for an outdated
     * app, otherwise the guide (first run) or main screen.
     */
    public void complete() {

        if (!isError) {

            if (!isAppLatestVersion) {

                // Callers can be on callback threads, so the dialog is posted to the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialogDownloadApp(appDownLoadUrl);
                    }
                });

            } else {
                Intent intent = null;
                if (Config.isFirstExcute(getApplicationContext(), true)) {
                    intent = new Intent(IntroActivity.this, GuideActivity.class);
                } else {
                    intent = new Intent(IntroActivity.this, MainActivity.class);
                }

                // The push bundle and data URI of the launching intent are forwarded so the next
                // screen receives them unchanged.
                Intent shareEntry = getIntent();
                if (shareEntry != null) {
                    Bundle bundle = shareEntry.getBundleExtra("push");
                    intent.putExtra("push", bundle);
                    intent.setData(shareEntry.getData());
                }

                // The banner may be null when the banner response failed or had no popup.
                intent.putExtra("banner", mBannerData);
                startActivity(intent);
                finish();
            }
        } else {
            // Error path: the same screen and extra as the offline start in onCreate.
            Intent intent = new Intent(IntroActivity.this, GuideActivity.class).putExtra("network", false);
            startActivity(intent);
            finish();
        }

    }

    /**
     * Copies the bundled database from assets into the databases directory only when the file is
     * not there yet. API 17 and later use dataDir; older versions build the path from the package
     * name.
     */
    private void copyDBFile() {
        AssetManager manager = getAssets();
        String fileName = DataBase.JITOING.getName();

        String path = "";

        if (android.os.Build.VERSION.SDK_INT >= 17) {
            path = getApplicationInfo().dataDir + "/databases/";
        } else {
            path = "/data/data/" + getPackageName() + "/databases/";
        }

        File file = new File(path);
        try {
            D2Log.i(TAG, "file exists : " + file.exists());
            // A missing directory is created, and the copy then runs without checking for the
            // file.
            if (!file.exists()) {
                file.mkdirs();

                copyDB(fileName, manager, path, file);

            } else {
                File tmp = new File(path + fileName);
                D2Log.i(TAG, "file exists : " + tmp.exists());
                if (!tmp.exists()) {
                    copyDB(fileName, manager, path, tmp);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the target file, then streams the asset into it in 1024-byte chunks until read
     * returns -1; an IOException goes back to copyDBFile, which logs it.
     */
    private void copyDB(String assetsfileName, AssetManager manager, String to, File file) throws IOException {
        D2Log.i(TAG, "copy to db");
        File out = new File(to + assetsfileName);
        out.createNewFile();
        InputStream is = manager.open(assetsfileName);
        BufferedInputStream bis = new BufferedInputStream(is);
        FileOutputStream fos = new FileOutputStream(out);
        BufferedOutputStream bos = new BufferedOutputStream(fos);
        byte[] buffer = new byte[1024];
        int n = 0;
        while ((n = bis.read(buffer, 0, 1024)) != -1) {
            bos.write(buffer, 0, n);
        }
        bos.flush();
        bos.close();

        fos.close();

        bis.close();

        is.close();
    }

    /**
     * Writes into a ".tmp" file first and replaces the live database only after the whole body has
     * arrived, so a broken download leaves the old file in place. Returns false on any exception
     * or failed rename, deleting the temp file, and true otherwise.
     */
    private boolean downLoadDB(String downLoadUrl) {
        String path = "";
        if (android.os.Build.VERSION.SDK_INT >= 17) {
            path = getApplicationInfo().dataDir + "/databases/";
        } else {
            path = "/data/data/" + getPackageName() + "/databases/";
        }
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        File dbFile = new File(path + DataBase.JITOING.getName());
        File tmpFile = new File(path + DataBase.JITOING.getName() + ".tmp");

        InputStream input = null;
        OutputStream output = null;
        HttpURLConnection conn = null;
        try {
            URL url = new URL(downLoadUrl);
            conn = (HttpURLConnection) url.openConnection();
            conn.setDoInput(true);
            input = conn.getInputStream();
            String outFileName = tmpFile.getPath();
            output = new FileOutputStream(outFileName);
            byte mBuffer[] = new byte[1024];
            int mLength;
            // read returns -1 at end of stream, which ends the loop.
            while ((mLength = input.read(mBuffer)) > 0) {
                output.write(mBuffer, 0, mLength);
            }
            output.flush();
            output.close();
            // Nulled after closing so the finally block does not close it a second time.
            output = null;
            // The old file is removed first because File.renameTo onto an existing file is
            // platform-dependent and can fail.
            if (dbFile.exists()) {
                dbFile.delete();
                D2Log.d(TAG, dbFile.getName() + " delete");
            }
            if (!tmpFile.renameTo(dbFile)) {
                tmpFile.delete();
                return false;
            }
            D2Log.i(TAG, "db download completed");
        } catch (Exception e) {
            e.printStackTrace();
            tmpFile.delete();
            return false;
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                }
            }
            if (output != null) {
                try {
                    output.close();
                } catch (IOException e) {
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
        return true;
    }

    /**
     * Only HTTP 200 counts as success. Any other status, or a null response, sets isError, cancels
     * the batch if it is built, and cancels all HttpManager requests. Example: a 404 on any
     * request marks the error, and complete() then opens the guide with network=false.
     */
    private void checkError(RequestToJson requestToJson) {
        if (requestToJson != null) {
            if (requestToJson.getStatusCode() == HttpURLConnection.HTTP_OK) {
                isError = false;
            } else {
                isError = true;
                if (syncRequests != null) {
                    syncRequests.cancel();
                }
                HttpManager.getInstance().cancelAllRequest();
            }
        } else {
            isError = true;
            if (syncRequests != null) {
                syncRequests.cancel();
            }
            HttpManager.getInstance().cancelAllRequest();
        }
    }
}
