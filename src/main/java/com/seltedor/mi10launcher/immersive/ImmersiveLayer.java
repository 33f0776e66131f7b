/*
 * Black full-window overlay that takes every touch and leaves only on a double tap or after the
 * timeout started by scheduleExit. Two posted tasks do its work: one hides the system bars and is
 * re-posted whenever their visibility changes, and the other reports the timeout and calls
 * dismiss. dismiss restores the launcher's window flags, cancels both tasks and removes the layer
 * from the window manager.
 */
package com.seltedor.mi10launcher.immersive;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.seltedor.mi10launcher.Launcher;
import com.seltedor.mi10launcher.util.GestureActions;

public final class ImmersiveLayer extends FrameLayout{

    private Handler handler = new Handler();
    /**
     * Posted on this view through postDelayed by SystemUiListener, so it is cancelled with the
     * view's removeCallbacks.
     */
    Runnable hideUiRunnable = new HideSystemUiTask(this);
    /**
     * Posted on handler, so it is cancelled through handler.
     */
    Runnable exitRunnable = new ExitOverlayTask(this);
    Launcher launcher;
    private GestureDetector gestureDetector = new GestureDetector(new DoubleTapExitListener(this));

    public ImmersiveLayer(Context context){
        super(context);
        if (context instanceof Launcher){
            launcher = (Launcher) context;
        }
        setBackgroundColor(0xFF000000);
        setOnSystemUiVisibilityChangeListener(new SystemUiListener(this));
    }

    public final void dismiss(){
        // Any failure here, such as removing a view that is not attached, is caught and ignored.
        try{
            if (Build.VERSION.SDK_INT < 16){
                GestureActions.setFullscreen(launcher, false);
            }else{
                GestureActions.setFullscreen(launcher, false);
                launcher.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE);
                launcher.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            }
            removeCallbacks(hideUiRunnable);
            handler.removeCallbacks(exitRunnable);
            WindowManager wm = launcher.getWindowManager();
            wm.removeView(this);
        } catch (Exception e){
        }
    }

    public final void scheduleExit(){
        // 15000 ms, so the layer closes itself 15 s after this call unless it is dismissed first.
        handler.postDelayed(exitRunnable, 15000L);
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event){
        // Claiming every touch keeps children from getting events and sends all of them to
        // onTouchEvent.
        return true;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event){
        return gestureDetector.onTouchEvent(event);
    }
}
