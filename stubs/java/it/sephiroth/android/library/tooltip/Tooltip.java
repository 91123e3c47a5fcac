package it.sephiroth.android.library.tooltip;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * A small working replacement for the target-tooltip-library's Tooltip
 * (it.sephiroth.android.library.tooltip), which no registry serves here; written from the app's
 * calls, with only the members it calls. It shows the text in a popup beside the anchor after the
 * show delay, styled by the given style (a TextView style), with an arrow pointing at the anchor
 * when asked; it closes after the given duration, or on a touch that the close policy allows once
 * the activate delay has passed. It draws no overlay.
 */
public final class Tooltip {

    public enum Gravity {
        LEFT, RIGHT, TOP, BOTTOM, CENTER
    }

    private Tooltip() {
    }

    public static TooltipView make(Context context, Builder builder) {
        return new TooltipView(context, builder);
    }

    /** Which touches close the tooltip: one on it (inside) or one elsewhere (outside). */
    public static final class ClosePolicy {
        boolean inside;
        boolean outside;

        /**
         * The consume flag is ignored in both policies. A touch that closes the tooltip is always
         * consumed, and one that does not close it is left to the popup, whereas the library's
         * ClosePolicy lets the caller choose.
         */
        public ClosePolicy insidePolicy(boolean close, boolean consume) {
            inside = close;
            return this;
        }

        public ClosePolicy outsidePolicy(boolean close, boolean consume) {
            outside = close;
            return this;
        }
    }

    public static final class Builder {
        final int id;
        View anchor;
        Gravity gravity = Gravity.TOP;
        ClosePolicy closePolicy = new ClosePolicy();
        long duration;
        long activateDelay;
        long showDelay;
        CharSequence text;
        int maxWidth;
        int styleId;
        boolean arrow;

        public Builder(int id) {
            this.id = id;
        }

        public Builder anchor(View anchor, Gravity gravity) {
            this.anchor = anchor;
            this.gravity = gravity;
            return this;
        }

        /** The policy for touches, and the time (ms) after which it closes by itself; 0 for never. */
        public Builder closePolicy(ClosePolicy closePolicy, long duration) {
            this.closePolicy = closePolicy;
            this.duration = duration;
            return this;
        }

        public Builder activateDelay(long activateDelay) {
            this.activateDelay = activateDelay;
            return this;
        }

        public Builder showDelay(long showDelay) {
            this.showDelay = showDelay;
            return this;
        }

        public Builder text(CharSequence text) {
            this.text = text;
            return this;
        }

        public Builder maxWidth(int maxWidth) {
            this.maxWidth = maxWidth;
            return this;
        }

        public Builder withStyleId(int styleId) {
            this.styleId = styleId;
            return this;
        }

        public Builder withArrow(boolean arrow) {
            this.arrow = arrow;
            return this;
        }

        /** This replacement draws no overlay over the screen. */
        public Builder withOverlay(boolean overlay) {
            return this;
        }

        public Builder build() {
            return this;
        }
    }

    public static final class TooltipView {
        private final Builder builder;
        private final PopupWindow popup;
        private final LinearLayout content;
        private long shownAt;

        TooltipView(Context context, Builder builder) {
            this.builder = builder;
            TextView textView = new TextView(context, null, 0, builder.styleId);
            textView.setText(builder.text);
            if (builder.maxWidth > 0) {
                textView.setMaxWidth(builder.maxWidth);
            }
            content = new LinearLayout(context);
            content.setOrientation(LinearLayout.VERTICAL);
            content.addView(textView);
            boolean vertical = builder.gravity == Gravity.TOP || builder.gravity == Gravity.BOTTOM;
            // An arrow is drawn only for TOP and BOTTOM, as a text triangle below or above the
            // text. The library's tooltip also draws one for LEFT and RIGHT.
            if (builder.arrow && vertical) {
                TextView arrowView = new TextView(context);
                arrowView.setText(builder.gravity == Gravity.TOP ? "\u25BC" : "\u25B2");
                arrowView.setGravity(android.view.Gravity.CENTER_HORIZONTAL);
                Drawable background = textView.getBackground();
                if (background instanceof ColorDrawable) {
                    arrowView.setTextColor(((ColorDrawable) background).getColor());
                }
                content.addView(arrowView, builder.gravity == Gravity.TOP ? 1 : 0,
                        new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            popup = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            popup.setBackgroundDrawable(new ColorDrawable(0));
            popup.setOutsideTouchable(builder.closePolicy.outside);
            popup.setTouchInterceptor(this::onTouch);
        }

        public void show() {
            builder.anchor.postDelayed(this::showNow, builder.showDelay);
        }

        public void hide() {
            popup.dismiss();
        }

        private void showNow() {
            View anchor = builder.anchor;
            if (anchor.getWindowToken() == null) {
                return;
            }
            content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            int width = content.getMeasuredWidth();
            int height = content.getMeasuredHeight();
            int[] location = new int[2];
            anchor.getLocationInWindow(location);
            int x = location[0] + (anchor.getWidth() - width) / 2;
            int y = location[1] + (anchor.getHeight() - height) / 2;
            switch (builder.gravity) {
                case TOP:
                    y = location[1] - height;
                    break;
                case BOTTOM:
                    y = location[1] + anchor.getHeight();
                    break;
                case LEFT:
                    x = location[0] - width;
                    break;
                case RIGHT:
                    x = location[0] + anchor.getWidth();
                    break;
                default:
                    break;
            }
            popup.showAtLocation(anchor, android.view.Gravity.NO_GRAVITY, Math.max(0, x), Math.max(0, y));
            shownAt = SystemClock.uptimeMillis();
            if (builder.duration > 0) {
                anchor.postDelayed(this::hide, builder.duration);
            }
        }

        private boolean onTouch(View view, MotionEvent event) {
            if (SystemClock.uptimeMillis() - shownAt < builder.activateDelay) {
                return true;
            }
            boolean outside = event.getAction() == MotionEvent.ACTION_OUTSIDE;
            if (event.getAction() == MotionEvent.ACTION_DOWN && builder.closePolicy.inside
                    || outside && builder.closePolicy.outside) {
                hide();
                return true;
            }
            return false;
        }
    }
}
