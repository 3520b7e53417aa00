/*
 * Colours the span with the colour resource named xj_obtain_verification_code, resolved by name on
 * each draw. It underlines only when the constructor flag says so; subclasses must supply onClick.
 */
package com.pridevio;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;

import androidx.core.content.ContextCompat;

/**
 * 协议文字中的可点击链接，点击事件由调用方重写 onClick 实现
 */
public abstract class LinkSpan extends ClickableSpan {
    public Context context;
    public boolean underline;

    public LinkSpan(Context context, boolean underline) {
        this.context = context;
        this.underline = underline;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(ContextCompat.getColor(context, ResourceUtils.getColorResource(context, "xj_obtain_verification_code")));
        ds.setUnderlineText(underline);
    }
}
