/*
 * Turns an EditText into a password field with a tap-to-reveal icon at its right edge. init masks
 * the input, scales two icons to 20dp squares, and installs a text watcher and a focus listener
 * that show the icon while the field holds text and remove it when the field is empty.
 * onTouchEvent treats a finger lift over the icon area as a toggle that flips passwordVisible and
 * swaps both the input type and the icon. iconVisibleFlag and passwordVisible are shared by all
 * three handlers and must stay in step with the drawable actually set.
 */
package com.pridevio.sdk.view.customize;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.pridevio.ResourceUtils;

/**
 * 密码输入框
 */
@SuppressLint("AppCompatCustomView")
public class XJPasswordEditText extends EditText {
    /**
     * Flipped only by a tap on the shown icon, so it always matches the input type.
     */
    public boolean passwordVisible = false;  // 当前是否是明文密码
    /**
     * Kept equal to whether a right drawable is set; onTouchEvent toggles only while it is true.
     */
    public boolean iconVisibleFlag = false;   //图标是否显示
    public Drawable showIcon;  //明文状态的图片
    public Drawable hideIcon;  //密文状态的图片
    /**
     * Size in pixels, derived from 20dp; both icons are scaled to this square, and it is also the
     * width of the tap area.
     */
    public int iconSize;   // 图标大小

    /**
     * Each constructor calls init after super, so an inputType given in layout attributes is
     * replaced by the masked password type.
     */
    public XJPasswordEditText(Context context) {
        super(context);
        init(context);
    }

    public XJPasswordEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public XJPasswordEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Called from every constructor. If a user of this view later calls setOnFocusChangeListener,
     * that call replaces the listener set here, because a View keeps only one, and show-on-focus
     * is lost.
     */
    public final void init(Context context) {
        // 1.默认采用隐藏密码
        setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);

        // 图标设置和缩放
        iconSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
        // Loaded only after iconSize is set, since loadScaledIcon scales to it. At density 3.0,
        // 20dp becomes 60 px; at 2.625 it becomes 52.5, which truncates to 52.
        showIcon = loadScaledIcon(context, ResourceUtils.getMipmapResource(context,"xj_icon_pwd_enable"));
        hideIcon = loadScaledIcon(context, ResourceUtils.getMipmapResource(context,"xj_icon_pwd_disable"));

        // 2.TextWatcher，监听文本输入内容更改，用来判断图标隐藏和显示
        addTextChangedListener(new TextWatcher() {
            // 文本输入内容发生变化后会调用该方法
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The icon appears once the field has text, whether one character was typed or
                // several were pasted or set at once; later edits keep the current icon.
                if (s.length() > 0 && !iconVisibleFlag) {
                    // 当一个字符写入EditText编辑框时，需要将图标显示出来
                    iconVisibleFlag = true;
                    if(passwordVisible){
                        setCompoundDrawablesWithIntrinsicBounds(null, null, showIcon, null);
                    }else{
                        setCompoundDrawablesWithIntrinsicBounds(null, null, hideIcon, null);
                    }
                } else if (s.length() < 1) {
                    // 在从最后一个字符删除时也需要将图标判断后隐藏
                    iconVisibleFlag = false;
                    // Clearing the flag together with the drawable stops onTouchEvent from
                    // treating right-edge taps as toggles.
                    setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void afterTextChanged(Editable s) {}
        });

        // 3.获取焦点时显示图标
        setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Shows the icon for text the watcher never saw, such as text set in the super
                // constructor before the watcher was added.
                if(hasFocus){
                    // 当聚焦时并且有内容时需要显示隐藏图标
                    if(getText().length() > 0){
                        // The icon shown matches the current visibility.
                        if (!iconVisibleFlag) {
                            iconVisibleFlag = true;
                            setCompoundDrawablesWithIntrinsicBounds(null, null, passwordVisible ? showIcon : hideIcon, null);
                        }
                    }
                }
            }
        });
        // 4.默认不显示图标(输入框中没有内容进行隐藏)
        setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
    }

    // 手指抬起时若落在图标区域，则切换密码可见状态
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Left edge of the tap area. With width 600, paddingRight 30 and iconSize 60 it is
            // 510, so any lift past x = 510 toggles, including lifts over the padding.
            int x = getWidth() - getPaddingRight() - iconSize;

            // Without an icon (empty field) the tap goes to the text as any other tap.
            if (iconVisibleFlag && event.getX() > x) {
                // 点击图标，切换密码可见状态
                passwordVisible = !passwordVisible;

                if (passwordVisible) {
                    setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
                    setCompoundDrawablesWithIntrinsicBounds(null, null, showIcon, null);
                } else {
                    setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                    setCompoundDrawablesWithIntrinsicBounds(null, null, hideIcon, null);
                }

                // 将光标放到 EditText 末尾
                setSelection(getText().length());
                // Consuming the lift keeps the base EditText from also handling it as a tap on the
                // text.
                return true;
            }
        }
        // Down and move events go to the base class even when they belong to a tap that later
        // toggles.
        return super.onTouchEvent(event);
    }


    // 缩放图标
    public final Drawable loadScaledIcon(Context context, int drawableId) {
        // Scaling to an iconSize square ignores the source aspect ratio; the true flag requests
        // filtered, smoother scaling.
        Bitmap originalBitmap = BitmapFactory.decodeResource(context.getResources(), drawableId);
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(originalBitmap, iconSize, iconSize, true);
        return new BitmapDrawable(context.getResources(), scaledBitmap);
    }
}
