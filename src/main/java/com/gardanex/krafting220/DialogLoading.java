/*
 * Wraps Dialog so callers get a title-less window holding one ProgressBar; the title feature is
 * requested before setContentView, which Android requires.
 */
package com.gardanex.krafting220;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ProgressBar;

// The loading dialog shown before an Audience Network ad: a spinner alone.
public class DialogLoading extends Dialog {
    public DialogLoading(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(new ProgressBar(context));
    }
}
