/*
 * Shows short toasts from text or from a string resource, and builds a custom-layout toast that
 * the caller sets up and shows itself.
 */
package com.zenlanor.security.utils;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import info.rd8505e3.l0c2f9e.R;

public class ToastUtil {

    public static void show(Context context, CharSequence text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void show(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    /**
     * Builds a toast with the custom clean layout, rendering the text as HTML.
     */
    public static Toast makeTextWithLogo(Context context, CharSequence text, int duration) {
        Toast result = new Toast(context);
        LayoutInflater inflate = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflate.inflate(R.layout.toast_clean, null);
        TextView tv = (TextView) v.findViewById(R.id.tv_main);
        // Html.fromHtml parses tags in the text, so "<b>5 MB</b>" shows in bold; toString drops
        // any spans the input already had, and null text throws.
        tv.setText(Html.fromHtml(text.toString()));
        result.setView(v);
        result.setDuration(duration);

        // The toast is returned without being shown, so the caller must call show on it.
        return result;
    }
}
