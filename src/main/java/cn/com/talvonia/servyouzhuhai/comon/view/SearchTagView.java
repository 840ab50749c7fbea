/*
 * A LinearLayout that fills itself with the search_tag layout and exposes only its text. Every
 * constructor runs init, so content_text is looked up before setContentText can be called.
 */
package cn.com.talvonia.servyouzhuhai.comon.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.servyouappzhuhai.R;

public class SearchTagView extends LinearLayout {
    private ViewGroup viewGroup;
    private TextView  content_text;

    public SearchTagView(Context context) {
        super(context);
        init(context);
    }

    public SearchTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SearchTagView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        // Passing this as the root attaches the inflated children to this view and returns this
        // view, so viewGroup refers to this layout.
        viewGroup = (ViewGroup) this.inflate(context, R.layout.search_tag, this);
        content_text = (TextView) viewGroup.findViewById(R.id.content_text);
    }

    public void setContentText(String text) {
        // Each call replaces the tag's whole text.
        content_text.setText(text);
    }
}
