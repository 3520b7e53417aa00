/*
 * Draws outlined text by pairing this TextView with a second TextView, borderText, whose paint is
 * switched to stroke style in the outline colour. borderText is never added to a parent; each
 * measure, layout and draw step of this view is repeated on it. onDraw paints borderText first and
 * then the normal text on top, so the fill covers the inside of the stroke. Text is copied to
 * borderText in onMeasure and onDraw, and layout params in setLayoutParams.
 */
package com.quavalin.cs;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

public class StrokeTextView extends TextView {

    /**
     * Created in each constructor from the same arguments as this view, so it picks up the same
     * XML attributes, such as text size, before init restyles it.
     */
    private TextView borderText = null;

    /**
     * The outline colour value, read from the colorStroke resource.
     */
    private int strokeColor = getContext().getColor(R.color.colorStroke);
    /**
     * Passed to Paint.setStrokeWidth, so it is in pixels.
     */
    private int strokeWidth = 4;

    public StrokeTextView(Context context){
        super(context);
        borderText = new TextView(context);
        init();
    }

    public StrokeTextView(Context context, AttributeSet attrSet){
        super(context, attrSet);
        borderText = new TextView(context, attrSet);
        init();
    }

    public StrokeTextView(Context context, AttributeSet attrSet, int defStyle){
        super(context, attrSet, defStyle);
        borderText = new TextView(context, attrSet, defStyle);
        init();
    }

    /**
     * Sets the stroke at construction; setStrokeColor and setStrokeWidth change it later.
     */
    private void init(){
        // Only borderText's paint changes; this view's own paint keeps its normal fill style.
        TextPaint tp = borderText.getPaint();
        tp.setStrokeWidth(strokeWidth); //设置描边宽度
        tp.setStyle(Paint.Style.STROKE); // 描边种类
        borderText.setTextColor(strokeColor); // 描边颜色
        // Gravity is copied once, here; a later setGravity on this view does not reach borderText.
        borderText.setGravity(getGravity());
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        // The same params object is shared so both views are laid out by the same size rules.
        borderText.setLayoutParams(params);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        CharSequence oldText = borderText.getText();
        // Copies the text only when the contents differ by equals, then posts a redraw so the
        // outline shows the new text.
        if(oldText == null || !oldText.equals(this.getText())){
            borderText.setText(this.getText());
            postInvalidate();
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Measured after this view with the same specs, so both end up with matching sizes.
        borderText.measure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        borderText.layout(left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Compares references, not contents, so any new CharSequence object is copied across even
        // when its text is equal.
        if(borderText.getText()!= this.getText()){
            borderText.setText(this.getText());
        }
        // The outline is drawn before the fill, so the fill text sits on top of the stroke.
        borderText.draw(canvas);
        super.onDraw(canvas);
    }

    public int getStrokeColor(){
        return strokeColor;
    }

    /**
     * Updates the field and borderText's colour together, then invalidates so the change appears
     * on the next draw.
     */
    public void setStrokeColor(int aStrokeColor){
        strokeColor = aStrokeColor;
        borderText.setTextColor(strokeColor);
        invalidate();
    }

    public int getStrokeWidth(){
        return strokeWidth;
    }

    /**
     * Changes the stroke on borderText's paint directly; invalidate redraws, but no new measure is
     * requested.
     */
    public void setStrokeWidth(int aStrokeWidth){
        strokeWidth = aStrokeWidth;
        borderText.getPaint().setStrokeWidth(strokeWidth);
        invalidate();
    }
}
