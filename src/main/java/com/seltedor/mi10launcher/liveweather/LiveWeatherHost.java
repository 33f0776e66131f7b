package com.seltedor.mi10launcher.liveweather;

import android.content.Context;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.seltedor.mi10launcher.settings.WeatherSettings;

/**
 * The home screen's side of the live weather, owned by the launcher: shows the effect of the
 * stored weather type over the workspace, hands it the workspace icons, forwards touches, starts
 * and stops it with the launcher, and refreshes it when another page has come to rest.
 */
public final class LiveWeatherHost implements View.OnAttachStateChangeListener {
    final Context context;
    final Handler handler;
    /** Delay of a scheduled refresh (message 258); 401 also hides the view. */
    int interval = 500;
    WeatherLayer weatherView;
    final WorkspaceIcons items;
    /** A panel covers the icons. */
    boolean active;
    /** The launcher is paused. */
    boolean hidden;
    /** The icons are being edited. */
    boolean loading;
    /** The launcher is resumed. */
    boolean ready;
    /** A refresh is due. */
    boolean pending;
    /** The pages are being dragged. */
    boolean animating;
    private final ViewGroup parent;
    private final WeatherHostAdapter dataSource;
    private final int touchSlop;
    private final int[] origin = new int[2];
    private float downX;

    /** The effect views go on top of the parent, which holds the workspace. */
    public LiveWeatherHost(ViewGroup parent, ViewGroup workspace) {
        this.parent = parent;
        context = parent.getContext();
        handler = new LiveWeatherHandler(this);
        items = new WorkspaceIcons(parent, workspace);
        dataSource = new WeatherHostAdapter(this);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * With the launcher resumed: shows the effect of the stored type where none or another one is
     * shown, and starts it. With type 200 the shown effect fades out; the launcher removes it.
     * Returns the view shown.
     */
    public View onResume(View shown) {
        hidden = false;
        ready = true;
        int type = WeatherSettings.getWeatherType();
        // A shown effect is replaced only when the stored type differs. With 200 the old view is
        // kept, so it can fade out.
        if (shown != null && weatherView != null && type != 200 && weatherView.getCount() != type) {
            parent.removeView(shown);
            shown = null;
        }
        if (shown == null) {
            // show returns null for any type outside 202–208, so nothing is added for those.
            shown = show(type);
        }
        if (weatherView != null && type == 200) {
            weatherView.stop();
        } else if (weatherView != null) {
            weatherView.onResume();
            handler.sendEmptyMessage(256);
        }
        return shown;
    }

    /** The launcher pauses: the effect fades out and its drawing pauses. */
    public void onPause() {
        hidden = true;
        ready = false;
        animating = false;
        // Pending 256 messages are dropped, so none is handled while the launcher is paused.
        handler.removeMessages(256);
        if (weatherView != null) {
            weatherView.stop();
            weatherView.onPause();
        }
    }

    /** Takes a touch of the launcher window; a drag across the pages refreshes the effect after. */
    public void onTouch(MotionEvent event) {
        int action = event.getActionMasked();
        // The event's coordinates are taken as window coordinates and moved into the parent's
        // frame.
        parent.getLocationInWindow(origin);
        float x = event.getX() - origin[0];
        float y = event.getY() - origin[1];
        if (action == MotionEvent.ACTION_DOWN) {
            downX = x;
        } else if (action == MotionEvent.ACTION_MOVE && Math.abs(x - downX) > touchSlop) {
            animating = true;
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (animating) {
                // The effect is refreshed only after a real drag across the pages, not after a
                // tap.
                dataSource.scheduleUpdate();
            }
            animating = false;
        }
        // Only DOWN, UP and MOVE reach the effect; CANCEL and pointer actions never do.
        if (weatherView != null && action <= MotionEvent.ACTION_MOVE) {
            weatherView.onTouch(x, y, action);
        }
    }

    /** The effect's scene starts again on the icons now shown (message 258). */
    void refresh() {
        if (weatherView != null) {
            weatherView.reset();
        }
    }

    /** New weather data for the effect. */
    void requestUpdate() {
        if (weatherView != null) {
            weatherView.update();
        }
    }

    private View show(int type) {
        View view;
        switch (type) {
            case 202:
                view = new GLSnowFallView(context);
                break;
            case 203:
                view = new GLRainFallView(context);
                break;
            case 204:
                view = new FogWeatherView(context);
                break;
            case 205:
                view = new GLDandelionView(context);
                break;
            case 206:
                view = new GLSunnyView(context);
                break;
            case 207:
                view = new GLCloudyView(context);
                break;
            case 208:
                view = new GLThunderShowerView(context);
                break;
            default:
                return null;
        }
        // Every view made in the switch must be a WeatherLayer, or this cast fails.
        weatherView = (WeatherLayer) view;
        // the renderer reads the icons from its first frame on, so it gets them before it is shown
        weatherView.handleTouch(dataSource);
        // The listener lets a view be released whenever the launcher removes it.
        view.addOnAttachStateChangeListener(this);
        parent.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }

    @Override
    public void onViewAttachedToWindow(View view) {
    }

    /** A removed effect is released. */
    @Override
    public void onViewDetachedFromWindow(View view) {
        ((WeatherLayer) view).release();
        // An older view is released too, but only removing the current one clears its messages and
        // reference.
        if (view == weatherView) {
            // Drops every pending message, scheduled refreshes included.
            handler.removeCallbacksAndMessages(null);
            weatherView = null;
        }
    }
}
