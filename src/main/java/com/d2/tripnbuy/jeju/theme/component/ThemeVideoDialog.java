/*
 * Full-screen activity that plays the video at the "url" intent extra with media controls. A
 * progress dialog covers the wait until the player is prepared. Playback starts when preparation
 * is done. One error case shows a message and then closes the screen.
 */
package com.d2.tripnbuy.jeju.theme.component;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.VideoView;

import com.d2.tripnbuy.jeju.R;
import com.d2.tripnbuy.jeju.util.D2Log;
import com.d2.tripnbuy.jeju.util.Util;

public class ThemeVideoDialog extends Activity {

    private final String tag = ThemeVideoDialog.class.getSimpleName();

    private VideoView videoView = null;



    private void setupVideo() {
        String url = getIntent().getStringExtra("url");
        Uri videoUri = Uri.parse(url);
        videoView.setVideoURI(videoUri);

        MediaController mediaController = new MediaController(this);
        mediaController.setAnchorView(videoView);
        videoView.setMediaController(mediaController);
        videoView.requestFocus();

        // Shown before preparation starts; both the prepared and the error callbacks dismiss it.
        Util.showProgressDialog(this);

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                Util.dismissProgressDialog();
                videoView.start();
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Util.dismissProgressDialog();
                D2Log.i(tag, "error : " + what + ", " + extra);
                // Only this what and extra pair gets the message; tapping it finishes the
                // activity. Returning true marks the error as handled.
                if (what == 1 && extra == -1005) {
                    Util.showPopUpMessage(ThemeVideoDialog.this, getString(R.string.not_playing_video), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ThemeVideoDialog.this.finish();
                        }
                    });
                    return true;
                }
                // Any other error returns false, so VideoView falls back to its own error
                // handling.
                return false;
            }
        });
    }

    private void bindViews() {
        videoView = (VideoView) findViewById(R.id.video_view);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.theme_video_dialog_layout);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Views must be bound before setupVideo, which uses videoView.
        bindViews();

        setupVideo();
    }
}
