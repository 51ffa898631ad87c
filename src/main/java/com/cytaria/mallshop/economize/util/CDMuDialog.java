/*
 * A dialog built from the dialog_mui layout with a width scale of 0.8 and no enter or exit
 * animators. Its single button dismisses the dialog and then runs a callback the caller supplies.
 * It fills in the hooks of CDBaseDialog.
 */
package com.cytaria.mallshop.economize.util;

import android.animation.AnimatorSet;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.cytaria.mallshop.economize.R;
import com.cytaria.mallshop.economize.dialog.CDBaseDialog;

public class CDMuDialog extends CDBaseDialog {
    public TextView btnMu;
    public MuiOnClickListener mOnClickListener;

    public interface MuiOnClickListener {
        void onClick();
    }

    public CDMuDialog(Context context) {
        super(context);
    }

    @Override
    public void init() {
        // btn_mu must exist in the content layout. If it is missing, findViewById returns null and
        // the next line throws a NullPointerException.
        this.btnMu = (TextView) findViewById(R.id.btn_mu);
        this.btnMu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, a tap does nothing and the dialog stays open. With a
                // listener, the dialog closes before the callback runs.
                if (CDMuDialog.this.mOnClickListener != null) {
                    CDMuDialog.this.dismiss();
                    CDMuDialog.this.mOnClickListener.onClick();
                }
            }
        });
    }

    /**
     * Can be called before or after init, because the click handler reads the field only when the
     * button is tapped.
     */
    public void setOnClickListener(MuiOnClickListener onClickListener) {
        this.mOnClickListener = onClickListener;
    }

    @Override
    public float setWidthScale() {
        return 0.8f;
    }

    @Override
    public int getContentViewId() {
        return R.layout.dialog_mui;
    }

    @Override
    public AnimatorSet setEnterAnim() {
        return null;
    }

    @Override
    public AnimatorSet setExitAnim() {
        return null;
    }
}
