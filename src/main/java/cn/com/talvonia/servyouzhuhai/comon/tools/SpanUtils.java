/*
 * Each append records where the new piece starts, and every style call spans from that start to
 * the current end. A style therefore covers only the most recently appended piece, and several
 * styles may be stacked on it. Calls chain on one instance. create() returns the builder itself
 * rather than a copy. When the instance came from with(), create() also puts the text into the
 * view.
 */
package cn.com.talvonia.servyouzhuhai.comon.tools;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.graphics.Typeface;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

/**
 * Builds styled text piece by piece: append a piece, then style it (colour, size, bold, a click); create() gives
 * the text.
 */
public class SpanUtils {

    private final SpannableStringBuilder builder = new SpannableStringBuilder();
    /**
     * Offset where the last appended piece begins. It moves on each append.
     */
    private int start;
    private TextView target;

    /** Builds the text of the view: create() sets it there, clickable pieces working. */
    public static SpanUtils with(TextView textView) {
        SpanUtils spanUtils = new SpanUtils();
        spanUtils.target = textView;
        return spanUtils;
    }

    public SpanUtils append(CharSequence text) {
        // For example, after append("Hi") then append("there"), start is 2, so a following setBold
        // covers offsets 2 to 7.
        start = builder.length();
        builder.append(text);
        return this;
    }

    public SpanUtils setForegroundColor(int color) {
        return span(new ForegroundColorSpan(color));
    }

    /**
     * When isDp is true the size is read as dp, otherwise as pixels.
     */
    public SpanUtils setFontSize(int size, boolean isDp) {
        return span(new AbsoluteSizeSpan(size, isDp));
    }

    public SpanUtils setBold() {
        return span(new StyleSpan(Typeface.BOLD));
    }

    public SpanUtils setClickSpan(final int color, final boolean underline, final View.OnClickListener listener) {
        return span(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                if (listener != null) {
                    listener.onClick(widget);
                }
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // The given colour and underline replace the TextView's default link look for this
                // piece.
                ds.setColor(color);
                ds.setUnderlineText(underline);
            }
        });
    }

    public SpannableStringBuilder create() {
        if (target != null) {
            target.setText(builder);
            // Without a link movement method, ClickableSpan pieces would not receive taps.
            target.setMovementMethod(LinkMovementMethod.getInstance());
        }
        return builder;
    }

    private SpanUtils span(Object what) {
        // EXCLUSIVE_EXCLUSIVE means text later inserted at either edge of the piece does not take
        // on the style.
        builder.setSpan(what, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }
}
