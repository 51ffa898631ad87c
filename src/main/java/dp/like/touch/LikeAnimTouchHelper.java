/*
 * Turns raw touch events into single-tap, double-tap and long-press callbacks for a
 * DPLikeAnimLayout, using a main-looper handler as its timer. On ACTION_DOWN it compares the
 * stored earlier events with the new one, plays the like animation at the touch point when a
 * double tap is found, and schedules the long-press message. On ACTION_MOVE, travel past the slops
 * clears the long-press and double-tap flags. On ACTION_UP it schedules a delayed single-tap
 * message that fires once the double-tap window has passed. The flags and pending messages are the
 * state shared between onTouchEvent and handleMessage, and cancel() drops every pending message.
 */
package dp.like.touch;

import android.content.Context;
import android.graphics.Point;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.bytedance.sdk.dp.core.view.like.DPLikeAnimLayout;

import dp.sdk.core.view.util.handler.CardHandler;

public class LikeAnimTouchHelper implements CardHandler.MessageCallback {

    /**
     * Runs on the main looper and delivers each delayed message back to handleMessage on this
     * object.
     */
    public final CardHandler handler;
    public final DPLikeAnimLayout likeLayout;

    public int doubleTapSlop;
    public int doubleTapSlopSquare;
    public int touchSlop;
    public int touchSlopSquare;

    public boolean doubleTapPending = false;
    public boolean longPressPossible = false;
    public boolean doubleTapDetected = false;

    public MotionEvent currentDownEvent;
    public MotionEvent previousUpEvent;
    public float downX;
    public float downY;

    private static final int LONG_PRESS_CARD = 0x65; // 101 單擊
    private static final int LONG_PRESS_DETECT = 0x66; // 102
    private static final int LONG_PRESS_CANCEL = 0x67; // 103 長按

    public DPLikeAnimLayout.AnimListener listener;

    public LikeAnimTouchHelper(Context context, DPLikeAnimLayout layout) {
        likeLayout = layout;
        handler = new CardHandler(Looper.getMainLooper(), this);
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        doubleTapSlop = configuration.getScaledDoubleTapSlop();
        // The movement tolerance is three times the system touch slop, so with an example slop of
        // 8 px, touchSlop is 24 and touchSlopSquare is 576.
        touchSlop = configuration.getScaledTouchSlop() * 3;
        touchSlopSquare = touchSlop * touchSlop;
        doubleTapSlopSquare = doubleTapSlop * doubleTapSlop;
    }

    @Override
    public void handleMessage(Message msg) {
        // LONG_PRESS_CARD reports a single tap and LONG_PRESS_CANCEL reports a long press; each
        // case also removes any queued LONG_PRESS_DETECT.
        switch (msg.what) {
            case LONG_PRESS_CARD:
                if (listener != null) {
                    listener.onSingleTap();
                }
                handler.removeMessages(LONG_PRESS_DETECT);
                break;
            case LONG_PRESS_DETECT:
                handler.removeMessages(LONG_PRESS_DETECT);
                break;
            case LONG_PRESS_CANCEL:
                // Clearing the flag means the ACTION_UP that ends this press will not also
                // schedule a single tap.
                longPressPossible = false;
                if (listener != null) {
                    listener.onLongPress();
                }
                handler.removeMessages(LONG_PRESS_DETECT);
                break;
            default:
                break;
        }
    }

    public final void notifyDoubleTap(MotionEvent e) {
        if (e == null) return;
        likeLayout.playLikeAnim(e.getX(), e.getY());
        if (listener != null) {
            listener.onDoubleTap();
        }
    }

    /**
     * 判斷是否雙擊：兩次事件的時間間隔須在 40ms 與雙擊超時之間，
     * 且 firstDown 與 secondDown 的偏移須小於雙擊範圍。
     */
    public final boolean isDoubleTap(MotionEvent firstDown, MotionEvent firstUp, MotionEvent secondDown) {
        if (firstDown == null || firstUp == null || secondDown == null) return false;

        // The flag is false when the previous gesture moved beyond the double-tap slop, so a drag
        // followed by a tap does not count.
        if (!doubleTapPending) {
            return false;
        }
        // onTouchEvent stores a copy of each down event in previousUpEvent, so this interval runs
        // from the previous down. For example, a down at 1000 ms followed by one at 1200 ms gives
        // 200, which passes when the double-tap timeout is at least 200.
        long deltaTime = secondDown.getEventTime() - firstUp.getEventTime();
        if (deltaTime > ViewConfiguration.getDoubleTapTimeout() || deltaTime < 40) {
            return false;
        }
        float deltaX = firstDown.getX() - secondDown.getX();
        float deltaY = firstDown.getY() - secondDown.getY();
        // The comparison is strict, so a distance exactly equal to the double-tap slop is
        // rejected.
        if (deltaX * deltaX + deltaY * deltaY < doubleTapSlopSquare) {
            return true;
        }
        return false;
    }

    public boolean onTouchEvent(MotionEvent mEvent) {
        if (mEvent == null) return false;
        int action = mEvent.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // A new down removes the queued single-tap message, so the first tap of a double
                // tap is never reported as a single tap.
                if (handler.hasMessages(LONG_PRESS_CARD)) {
                    handler.removeMessages(LONG_PRESS_CARD);
                }
                if (handler.hasMessages(LONG_PRESS_DETECT)) {
                    handler.removeMessages(LONG_PRESS_DETECT);
                }

                doubleTapDetected = false;

                // 是否雙擊
                if (isDoubleTap(currentDownEvent, previousUpEvent, mEvent)) {
                    doubleTapDetected = true;
                    //produce雙擊
                    notifyDoubleTap(mEvent);
                }
                // Both stored events are pooled copies from obtain, so the old ones are recycled
                // before being replaced.
                if (currentDownEvent != null) {
                    currentDownEvent.recycle();
                }
                currentDownEvent = MotionEvent.obtain(mEvent);

                // 保存本次按下事件
                if (previousUpEvent != null) {
                    previousUpEvent.recycle();
                }
                previousUpEvent = MotionEvent.obtain(mEvent);
                longPressPossible = true;
                doubleTapPending = true;
                downX = mEvent.getX();
                downY = mEvent.getY();
                // The long press fires after the long-press timeout unless ACTION_UP,
                // ACTION_CANCEL or a large move removes it first.
                handler.sendEmptyMessageDelayed(LONG_PRESS_CANCEL, ViewConfiguration.getLongPressTimeout());
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaX = mEvent.getX() - downX;
                float deltaY = mEvent.getY() - downY;
                float deltaS = deltaX * deltaX + deltaY * deltaY;
                // 偏移量過大，取消單擊與長按
                if (deltaS > touchSlopSquare || Math.abs(deltaX) >= touchSlop) {
                    longPressPossible = false;
                    handler.removeMessages(LONG_PRESS_CARD);
                    handler.removeMessages(LONG_PRESS_CANCEL);
                }
                // 超出雙擊範圍，不再判定雙擊
                if (deltaS > doubleTapSlopSquare) {
                    doubleTapPending = false;
                }
                break;
            case MotionEvent.ACTION_UP:
                // No single tap is scheduled for the second tap of a double tap, or after a long
                // press or a large move.
                if (longPressPossible && !doubleTapDetected) {
                    if (canLongPress(currentDownEvent, mEvent)) {
                        // 雙擊超時後發送單擊消息
                        Message message = handler.obtainMessage(LONG_PRESS_CARD, new Point((int) downX, (int) downY));
                        // The delay is the timeout minus the press duration. With a 300 ms timeout
                        // and a 100 ms press it is 200, so the tap fires 300 ms after the down. A
                        // press longer than the timeout gives a negative delay, and the message is
                        // delivered at once.
                        long d = ViewConfiguration.getDoubleTapTimeout() - mEvent.getEventTime() + currentDownEvent.getEventTime();
                        handler.sendMessageDelayed(message, d);
                    }
                }
                Log.d("LikeAnimTouchHelper", "onTouch: up remove long click");
                handler.removeMessages(LONG_PRESS_CANCEL);
                break;
            case MotionEvent.ACTION_CANCEL:
                handler.removeMessages(LONG_PRESS_CARD);
                handler.removeMessages(LONG_PRESS_CANCEL);
                break;
            default:
                break;
        }
        // Every event is consumed, including when no gesture is recognized.
        return true;
    }

    public void cancel() {
        //清空所有
        if (handler != null) {
            // A null token removes every queued message and callback, so no pending tap or long
            // press fires afterwards.
            handler.removeCallbacksAndMessages(null);
        }
    }

    public final boolean canLongPress(MotionEvent firstUp, MotionEvent secondUp) {
        if (firstUp == null || secondUp == null) return false;

        // Once both events are non-null, the result depends only on longPressPossible.
        return longPressPossible;
    }

    public void setListener(DPLikeAnimLayout.AnimListener listener) {
        this.listener = listener;
    }
}
