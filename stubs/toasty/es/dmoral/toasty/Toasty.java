/*
 * Replacement for es.dmoral.toasty.Toasty (the Toasty library, which no Maven registry serves): toasts
 * with a coloured rounded background and, on request, an icon: success (green, check mark), error (red,
 * cross), info (blue, "i"), warning (amber, "!") and normal (dark grey, no icon). Each call builds the
 * Toast and returns it; the caller calls show().
 */
package es.dmoral.toasty;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

public final class Toasty {

    private Toasty() {
    }

    public static Toast success(Context context, CharSequence message, int duration, boolean withIcon) {
        return custom(context, message, ToastyIcon.Kind.SUCCESS, R.color.toasty_success_color, duration, withIcon);
    }

    public static Toast error(Context context, CharSequence message, int duration, boolean withIcon) {
        return custom(context, message, ToastyIcon.Kind.ERROR, R.color.toasty_error_color, duration, withIcon);
    }

    public static Toast info(Context context, CharSequence message, int duration, boolean withIcon) {
        return custom(context, message, ToastyIcon.Kind.INFO, R.color.toasty_info_color, duration, withIcon);
    }

    public static Toast warning(Context context, CharSequence message, int duration, boolean withIcon) {
        return custom(context, message, ToastyIcon.Kind.WARNING, R.color.toasty_warning_color, duration, withIcon);
    }

    public static Toast normal(Context context, CharSequence message, int duration) {
        return custom(context, message, null, R.color.toasty_normal_color, duration, false);
    }

    private static Toast custom(Context context, CharSequence message, ToastyIcon.Kind kind,
                                @ColorRes int backgroundColor, int duration, boolean withIcon) {
        // The application context keeps an activity from leaking through a toast still on screen.
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        Toast toast = new Toast(appContext);
        View layout = LayoutInflater.from(appContext).inflate(R.layout.toasty_toast_layout, null);
        ImageView icon = (ImageView) layout.findViewById(R.id.toasty_icon);
        TextView text = (TextView) layout.findViewById(R.id.toasty_text);

        GradientDrawable background = new GradientDrawable();
        background.setShape(GradientDrawable.RECTANGLE);
        background.setCornerRadius(appContext.getResources().getDimension(R.dimen.toasty_corner_radius));
        background.setColor(ContextCompat.getColor(appContext, backgroundColor));
        ViewCompat.setBackground(layout, background);

        int textColor = ContextCompat.getColor(appContext, R.color.toasty_default_text_color);
        if (withIcon && kind != null) {
            icon.setImageDrawable(new ToastyIcon(kind, textColor, appContext.getResources().getDisplayMetrics().density));
            icon.setVisibility(View.VISIBLE);
        } else {
            icon.setVisibility(View.GONE);
        }
        text.setText(message);
        text.setTextColor(textColor);

        toast.setView(layout);
        toast.setDuration(duration);
        return toast;
    }
}
