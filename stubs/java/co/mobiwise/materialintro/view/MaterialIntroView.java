// Stand-in for MaterialIntroView (not served here): a dimmed overlay over the whole screen with the
// info text at the target's height. Each usage id is shown once per install; a tap removes the
// overlay and calls the listener with the usage id.
package co.mobiwise.materialintro.view;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import co.mobiwise.materialintro.animation.MaterialIntroListener;
import co.mobiwise.materialintro.shape.Focus;
import co.mobiwise.materialintro.shape.FocusGravity;

public class MaterialIntroView extends FrameLayout {

    private final TextView infoView;
    private String usageId;
    private MaterialIntroListener listener;
    private View target;

    private MaterialIntroView(Activity activity) {
        super(activity);
        setBackgroundColor(Color.argb(0xB0, 0, 0, 0));
        infoView = new TextView(activity);
        infoView.setTextColor(Color.WHITE);
        infoView.setTextSize(18);
        infoView.setPadding(32, 32, 32, 32);
        addView(infoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ViewGroup) getParent()).removeView(MaterialIntroView.this);
                if (listener != null) {
                    listener.onUserClicked(usageId);
                }
            }
        });
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int[] location = new int[2];
        target.getLocationInWindow(location);
        int y = Math.max(0, Math.min(location[1], bottom - top - infoView.getHeight()));
        infoView.layout(0, y, right - left, y + infoView.getHeight());
    }

    public static class Builder {
        private final Activity activity;
        private final MaterialIntroView view;

        public Builder(Activity activity) {
            this.activity = activity;
            view = new MaterialIntroView(activity);
        }

        /**
         * This stub ignores focus gravity and type and draws nothing at the target, unlike the
         * library, which highlights the target with them.
         */
        public Builder setFocusGravity(FocusGravity focusGravity) {
            return this;
        }

        public Builder setFocusType(Focus focusType) {
            return this;
        }

        /**
         * These flags are ignored here, so there is never a fade or an icon, and any click removes
         * the overlay.
         */
        public Builder enableFadeAnimation(boolean enable) {
            return this;
        }

        public Builder enableIcon(boolean enable) {
            return this;
        }

        public Builder dismissOnTouch(boolean dismiss) {
            return this;
        }

        public Builder setUsageId(String usageId) {
            view.usageId = usageId;
            return this;
        }

        public Builder setInfoText(String infoText) {
            view.infoView.setText(infoText);
            return this;
        }

        public Builder setListener(MaterialIntroListener listener) {
            view.listener = listener;
            return this;
        }

        public Builder setTarget(View target) {
            view.target = target;
            return this;
        }

        public MaterialIntroView show() {
            SharedPreferences shown = activity.getSharedPreferences("material_intro", Context.MODE_PRIVATE);
            if (!shown.getBoolean(view.usageId, false)) {
                shown.edit().putBoolean(view.usageId, true).apply();
                ((ViewGroup) activity.getWindow().getDecorView()).addView(view,
                        new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            }
            return view;
        }
    }
}
