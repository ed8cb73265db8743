/*
 * Works as a headless permission prompt: it reads permission names and a message from the
 * launching Intent, asks the system only for names not yet granted, optionally after a rationale
 * dialog, and splits the answer into granted and denied lists. Each path ends by broadcasting one
 * ObserverEvent through PermissionObserver, clearing the registry once every observer has it, and
 * finishing with no transition animation.
 */
package com.jalbetro.framework.permission;

import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

import java.util.ArrayList;

public class PermissionActivity extends AppCompatActivity {
    final static private int REQ_CODE_PERMISSION_REQUEST = 1;

    private String[] permissions = null;
    private String message = "";
    /**
     * True once any needed permission should show a rationale.
     */
    private boolean isRationalePopUp = false;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The activity's own window takes no touch events; the rationale dialog has its own window
        // and stays usable.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.parseColor("#00000000"));
        }

        // Either extra may be null; requestPermissions handles a null array and a null message.
        permissions = getIntent().getStringArrayExtra("permissions");
        message = getIntent().getStringExtra("message");

        requestPermissions();
    }

    @Override public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        ArrayList<String> grantedPermissions = new ArrayList<>();
        ArrayList<String> deniedPermissions = new ArrayList<>();

        // grantResults is indexed in step with permissions: names CAMERA and RECORD_AUDIO with
        // results GRANTED and DENIED give granted [CAMERA] and denied [RECORD_AUDIO]. Empty arrays
        // give two empty lists, so no listener fires but the registry is still cleared.
        for (int i = 0; i < permissions.length; i++) {
            String permission = permissions[i];

            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                // PERMISSION_GRANTED
                grantedPermissions.add(permission);
            }

            if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                // PERMISSION_DENIED
                deniedPermissions.add(permission);
            }
        }

        // The completion callback empties the registry after all observers have the event, so
        // those Permission objects get no later result.
        PermissionObserver.getInstance().notifyObservers(new ObserverEvent(grantedPermissions, deniedPermissions),
                new PermissionObserver.OnObserverListener() {
                    @Override public void onObserverCompleted() {
                        PermissionObserver.getInstance().clear();
                    }
                });

        finish();
        overridePendingTransition(0, 0);
    }

    private void requestPermissions() {
        ArrayList<String> needPermissions = new ArrayList<>();

        // Only names not yet granted reach the system, so the result lists later cover just these
        // names.
        if (permissions != null) {
            for (String perm : permissions) {
                if (ContextCompat.checkSelfPermission(getApplicationContext(), perm) != PackageManager.PERMISSION_GRANTED) {
                    needPermissions.add(perm);
                }
            }
        }

        if (!needPermissions.isEmpty()) {
            // A non-empty message enables the rationale path; a null or empty one goes straight to
            // the request.
            if (message != null && !message.isEmpty()) { // 권한 설명 팝업
                // 하나라도 명시적으로 거부하였다면 팝업을 보이게 한다.
                for (String perm : needPermissions) {
                    // The loop stops on the first true answer, so the flag ends true if any needed
                    // permission warrants a rationale.
                    isRationalePopUp = ActivityCompat.shouldShowRequestPermissionRationale(this, perm);

                    if (isRationalePopUp) {
                        break;
                    }
                }

                if (isRationalePopUp) {
                    // Back press and outside taps cannot dismiss the dialog; OK is the only way
                    // forward, and it fires the request.
                    new AlertDialog.Builder(this).setMessage(message).setCancelable(false).setPositiveButton(getString(android.R.string.ok),
                            new DialogInterface.OnClickListener() {
                                @Override public void onClick(DialogInterface dialog, int which) {
                                    ActivityCompat.requestPermissions(PermissionActivity.this, needPermissions.toArray(new String[needPermissions.size()]),
                                            REQ_CODE_PERMISSION_REQUEST);
                                }
                            }).show();
                } else {
                    ActivityCompat.requestPermissions(PermissionActivity.this,
                            needPermissions.toArray(new String[needPermissions.size()]),
                            REQ_CODE_PERMISSION_REQUEST);
                }
            } else { // 설명 없이 그냥 권한 요청
                ActivityCompat.requestPermissions(PermissionActivity.this, needPermissions.toArray(new String[needPermissions.size()]),
                        REQ_CODE_PERMISSION_REQUEST);
            }
        }
        else { // 이미 권한이 승인되어 있을때
            // Every requested name is reported as granted; with a null array the list is empty and
            // no listener fires.
            if (permissions != null) {
                for (String perm : permissions) {
                    needPermissions.add(perm);
                }
            }

            PermissionObserver.getInstance().notifyObservers(new ObserverEvent(needPermissions, new ArrayList<String>()),
                    new PermissionObserver.OnObserverListener() {
                        @Override public void onObserverCompleted() {
                            PermissionObserver.getInstance().clear();
                        }
                    });

            finish();
            overridePendingTransition(0, 0);
        }
    }
} /* class PermissionActivity */
