/*
 * Computes a TextView's content height as the top of the line after the last one plus the compound
 * top and bottom padding. Before layout, only the padding counts.
 */
package com.rallerel.imgo.util;

import android.text.Layout;
import android.widget.TextView;

public class TextViewUtils {

    public static int getTextViewHeight(TextView textView) {
        int textLineHeight = 0;
        Layout layout = textView.getLayout();
        if (layout != null) {
            textLineHeight = layout.getLineTop(textView.getLineCount());
        }
        return textView.getCompoundPaddingTop() + textLineHeight + textView.getCompoundPaddingBottom();
    }

}
