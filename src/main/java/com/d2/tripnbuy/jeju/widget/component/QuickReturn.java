/*
 * Hides or shows a floating view as the finger drags vertically over a RecyclerView or ListView.
 * Each constructor installs a touch listener that records y on ACTION_DOWN. On ACTION_MOVE it
 * compares a reference y with the current y at most once every 50 ms. An upward drag of more than
 * 10 px slides the view 300 px down, and a downward drag of more than 25 px brings it back to 0.
 * The listener returns false, so the list still scrolls. hide forces the hidden position from
 * outside.
 */
package com.d2.tripnbuy.jeju.widget.component;

import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ListView;

/**
 * The scroll fields are shared by whichever constructor ran; each instance watches one list.
 */
public class QuickReturn {
    private int mCurrentScrollY = 0;
    /**
     * Reference y that the next accepted move is measured from; it is set on ACTION_DOWN and on
     * moves that arrive inside the 50 ms window.
     */
    private int mPrevScrollY = 0;
    /**
     * Time of the last accepted check; resetting it to 0 on ACTION_DOWN makes the first move
     * always pass the 50 ms test.
     */
    private long mPrevTime = 0L;
    private ListView mListView = null;

    /**
     * QuickReturn 생성자, Hide 될 View(quickReturnView) 와 Touch 이벤트가 발생하는 ListView(listview )넘긴다.
     *
     * @param listview
     * @param quickReturnView
     */
    public QuickReturn(RecyclerView listview, final View quickReturnView) {
        // setOnTouchListener replaces any touch listener already on the list.
        listview.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                final int touchDistanceDelta = 10;
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mPrevScrollY = (int) event.getY();
                        mPrevTime = 0L;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // 퀵 버튼을 너무 빠르게 숨기지 않도록 50ms 간격으로만 이동거리를 확인한다.
                        if ((System.currentTimeMillis() - mPrevTime) > 50) {
                            mCurrentScrollY = (int) event.getY();
                            mPrevTime = System.currentTimeMillis();
                            // Positive means the finger moved up: a reference of 400 and a current
                            // y of 380 give 20, which hides the view.
                            int iMoveDistanceY = mPrevScrollY - mCurrentScrollY;
                            // A jump larger than 100 either way, such as 150, changes nothing.
                            if ((iMoveDistanceY <= 100) && (iMoveDistanceY >= -100)) {
                                // 갑작스러운 이동거리가 발생 하면 무시
                                // check for swipe up
                                if (iMoveDistanceY > touchDistanceDelta) {
                                    // Up to API 11, a zero-duration TranslateAnimation with
                                    // fillAfter keeps the view drawn 200 px lower; view property
                                    // animation is used from API 12 on.
                                    if (Build.VERSION.SDK_INT <= 11) {
                                        TranslateAnimation anim = new TranslateAnimation(0, 0, 200, 200);
                                        anim.setFillAfter(true);
                                        anim.setDuration(0);
                                        quickReturnView.startAnimation(anim);
                                    } else {
                                        // Cancelling first stops a running show or hide so the new
                                        // target takes effect.
                                        quickReturnView.animate().cancel();
                                        quickReturnView.animate().translationY(300);
                                    }
                                } else if (iMoveDistanceY < -25) {
                                    // check for swipe down
                                    if (Build.VERSION.SDK_INT <= 11) {
                                        // Moving from 0 to 0 with fillAfter draws the view at its
                                        // laid-out position again.
                                        TranslateAnimation anim = new TranslateAnimation(0, 0, 0, 0);
                                        anim.setFillAfter(true);
                                        anim.setDuration(0);
                                        quickReturnView.startAnimation(anim);
                                    } else {
                                        quickReturnView.animate().cancel();
                                        quickReturnView.animate().translationY(0);
                                    }
                                }
                            }
                        } else {
                            // Inside the window only the reference moves, so the next accepted
                            // check measures from the last event seen before the window closed.
                            mPrevScrollY = (int) event.getY();
                        }
                        break;

                    default:
                        break;
                }
                // Returning false leaves the event to the list, so scrolling and clicks still
                // work.
                return false;
            }
        });
    }

    /**
     * QuickReturn 생성자, Hide 될 View(quickReturnView) 와 Touch 이벤트가 발생하는 ListView(listview )넘긴다.
     *
     * @param listview
     * @param quickReturnView
     */
    public QuickReturn(ListView listview, final View quickReturnView) {
        // Kept only by this constructor; the RecyclerView constructor leaves it null.
        mListView = listview;
        // Same logic as the RecyclerView constructor's listener, attached to the ListView instead.
        mListView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                final int touchDistanceDelta = 10;
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mPrevScrollY = (int) event.getY();
                        mPrevTime = 0L;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // 퀵 버튼을 너무 빠르게 숨기지 않도록 50ms 간격으로만 이동거리를 확인한다.
                        if ((System.currentTimeMillis() - mPrevTime) > 50) {
                            mCurrentScrollY = (int) event.getY();
                            mPrevTime = System.currentTimeMillis();
                            int iMoveDistanceY = mPrevScrollY - mCurrentScrollY;
                            if ((iMoveDistanceY <= 100) && (iMoveDistanceY >= -100)) {
                                // 갑작스러운 이동거리가 발생 하면 무시
                                // check for swipe up
                                if (iMoveDistanceY > touchDistanceDelta) {
                                    if (Build.VERSION.SDK_INT <= 11) {
                                        TranslateAnimation anim = new TranslateAnimation(0, 0, 200, 200);
                                        anim.setFillAfter(true);
                                        anim.setDuration(0);
                                        quickReturnView.startAnimation(anim);
                                    } else {
                                        quickReturnView.animate().cancel();
                                        quickReturnView.animate().translationY(300);
                                    }
                                } else if (iMoveDistanceY < -25) {
                                    // check for swipe down
                                    if (Build.VERSION.SDK_INT <= 11) {
                                        TranslateAnimation anim = new TranslateAnimation(0, 0, 0, 0);
                                        anim.setFillAfter(true);
                                        anim.setDuration(0);
                                        quickReturnView.startAnimation(anim);
                                    } else {
                                        quickReturnView.animate().cancel();
                                        quickReturnView.animate().translationY(0);
                                    }
                                }
                            }
                        } else {
                            mPrevScrollY = (int) event.getY();
                        }
                        break;

                    default:
                        break;
                }
                return false;
            }
        });
    }

    /**
     * 퀵버튼 숨기기 (강제로 호출)
     *
     * @param quickReturnView 숨겨야할 퀵 버튼
     */
    public void hide(final View quickReturnView) {
        // Uses the same offsets as the swipe-up branch, 200 px up to API 11 and 300 px after, so a
        // forced hide matches an automatic one.
        if (Build.VERSION.SDK_INT <= 11) {
            TranslateAnimation anim = new TranslateAnimation(0, 0, 200, 200);
            anim.setFillAfter(true);
            anim.setDuration(0);
            quickReturnView.startAnimation(anim);
        } else {
            quickReturnView.animate().cancel();
            quickReturnView.animate().translationY(300);
        }
    }
}
