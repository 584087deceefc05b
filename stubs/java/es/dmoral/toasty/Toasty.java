// Stand-in for the Toasty library: info / error / success hand the text on to android.widget.Toast;
// Config keeps the settings HSApplication makes (allowQueue false cancels the previous toast before a new one).
package es.dmoral.toasty;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.Toast;

public class Toasty {

    private static Toast last;

    public static Toast info(Context context, CharSequence message) {
        return make(context, message, Toast.LENGTH_SHORT);
    }

    public static Toast info(Context context, CharSequence message, int duration) {
        return make(context, message, duration);
    }

    public static Toast error(Context context, CharSequence message) {
        return make(context, message, Toast.LENGTH_SHORT);
    }

    public static Toast error(Context context, CharSequence message, int duration) {
        return make(context, message, duration);
    }

    public static Toast success(Context context, CharSequence message) {
        return make(context, message, Toast.LENGTH_SHORT);
    }

    private static Toast make(Context context, CharSequence message, int duration) {
        if (!Config.allowQueue && last != null) {
            last.cancel();
        }
        // Plain Toast text, unlike Toasty, which shows its own view with a tinted background and
        // icon.
        last = Toast.makeText(context, message, duration == Toast.LENGTH_LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        return last;
    }

    public static class Config {
        static boolean allowQueue = true;
        private static Config instance;
        private boolean tintIcon;
        private Typeface typeface;
        private int textSize;
        private boolean queue = true;

        public static Config getInstance() {
            if (instance == null) {
                instance = new Config();
            }
            return instance;
        }

        public Config tintIcon(boolean tintIcon) {
            this.tintIcon = tintIcon;
            return this;
        }

        public Config setToastTypeface(Typeface typeface) {
            this.typeface = typeface;
            return this;
        }

        public Config setTextSize(int textSize) {
            this.textSize = textSize;
            return this;
        }

        public Config allowQueue(boolean allowQueue) {
            this.queue = allowQueue;
            return this;
        }

        /**
         * Only the queue flag takes effect here; tint, typeface and text size are stored but
         * unused, unlike in Toasty.
         */
        public void apply() {
            allowQueue = queue;
        }
    }
}
