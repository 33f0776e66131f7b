/*
 * Dialog that shows a fixed custom layout centred in its window. Callers put their own view into
 * the layout's frame with setCustomView, which also makes that frame visible. The dialog dismisses
 * itself as soon as its window loses focus.
 */
package com.seltedor.mi10launcher.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.seltedor.mi10launcher.R;

public final class ActionDialog extends Dialog{
    Context context;
    private View customView;

    public ActionDialog(Context context){
        this(context, (byte) 0);
    }

    private ActionDialog(Context context, byte unused){
        super(context, R.style.CustomAlertDialog);
        this.context = context;
        setContentView(R.layout.custom_alert_dialog);
        getWindow().getAttributes().gravity = Gravity.CENTER;
    }

    public final void setCustomView(View view){
        FrameLayout container = (FrameLayout) findViewById(R.id.custom);
        container.setVisibility(View.VISIBLE);
        // Each call adds another child to the frame, and views added earlier stay in place;
        // customView only remembers the latest one.
        container.addView(view);
        customView = view;
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus){
        // Losing focus, for example to another window, closes the dialog.
        if (!hasFocus){
            dismiss();
        }
    }
}
