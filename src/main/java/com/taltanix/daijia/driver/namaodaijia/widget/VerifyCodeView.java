/*
 * Draws a row of boxes for a verification code and fills them from key presses, without using an
 * EditText. Styled attributes fix the box count, sizes and colours. The constructor derives one
 * square box size from text metrics, and onMeasure and onDraw both lay the boxes out from it.
 * Touching the view focuses it and opens the keyboard, and onKeyDown appends or deletes characters
 * in the buffer and redraws. Once the buffer holds codeLength characters, the keyboard is hidden
 * and the listener receives the code.
 */
package com.taltanix.daijia.driver.namaodaijia.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;

import com.taltanix.daijia.driver.namaodaijia.R;

import dt.KeyboardUtils;
import dt.StringUtils;

/**
 * 验证码输入框
 */
public class VerifyCodeView extends View {
    /**
     * cursorVisible flips on each draw that reaches the next empty box. hidden is true while the
     * view is detached or not visible, and it stops the blink loop.
     */
    private boolean cursorEnabled, hidden, cursorVisible;
    private Paint paint;
    /**
     * Entered characters. The checks in onKeyDown and setCode keep this at most codeLength long.
     */
    private StringBuilder code;
    private RectF rect;

    /**
     * 判断光标闪烁的时间间隔
     */
    private long lastBlinkTime;

    /**
     * 光标的宽度
     */
    private static final float cursorInset = 4;

    private int codeLength;
    private float cornerRadius, textSize, boxSpacing, lineWidth, boxSize;
    private int lineColor, focusLineColor, textColor, fillColor;
    /**
     * Measured once from textSize in the constructor: the full line height, the width of the digit
     * 0 and the distance from the line top to the baseline.
     */
    private float textHeight, digitWidth, baselineOffset;

    /**
     * 自定义验证码键盘的输入方式
     */
    private String inputType;
    private OnCodeInputFinishListener codeListener;

    public VerifyCodeView(Context context) {
        this(context, null);
    }

    public VerifyCodeView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerifyCodeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFocusableInTouchMode(true);
        //获取自定义属性的值
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.VerifyCodeView, defStyleAttr, 0);
        // Attributes are read by index into the styleable. Defaults are raw pixel values: 14 px
        // text, 2 px spacing and line width, and a single box.
        textSize = a.getDimension(11, 14);
        boxSpacing = a.getDimension(7, 2);
        float boxPadding = a.getDimension(6, 0);
        codeLength = a.getInteger(5, 1);
        lineColor = a.getColor(0, Color.BLACK);
        lineWidth = a.getDimension(3, 2);
        textColor = a.getColor(10, Color.BLACK);
        fillColor = a.getColor(4, Color.WHITE);
        cornerRadius = a.getDimension(1, 0);
        focusLineColor = a.getColor(2, Color.BLACK);
        cursorEnabled = a.getBoolean(9, false);
        inputType = a.getString(8);
        a.recycle();

        //初始化配置
        if (StringUtils.isEmpty(inputType)) {
            // With text, letters A to Z are accepted as well as digits, and
            // onCreateInputConnection uses the password variation.
            inputType = "text";
        }

        //用来控制字体位置，矩形宽高
        Paint tempPaint = new Paint();
        tempPaint.setTextSize(textSize);
        tempPaint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics fm = tempPaint.getFontMetrics();
        textHeight = fm.bottom - fm.top;
        digitWidth = tempPaint.measureText("0");
        baselineOffset = Math.abs(fm.top);
        // Example: text height 20, digit width 10, padding 4 and line width 2 give boxes of 20 + 4
        // + 2 = 26 px square.
        boxSize = Math.max(textHeight, digitWidth) + boxPadding + lineWidth;

        code = new StringBuilder(codeLength);

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        rect = new RectF();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        paint.setColor(lineColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(lineWidth);

        int codeLen = code.length();
        // The stroke is centred on the rect edge, so insetting by half the line width keeps the
        // whole border inside the box.
        float hlw = lineWidth / 2;
        /**
         * 设置输入光标大小
         */
        float startY = boxSize / 4;
        // The cursor bar is centred horizontally and spans the middle half of the box height. For
        // a 26 px box it runs from x 11 to 15 and from y 6.5 to 19.5.
        float cursor = (boxSize - cursorInset) / 2;
        for (int i = 0; i < codeLength; i++) {
            float offsetX = i * (boxSize + boxSpacing);
            paint.setColor(fillColor);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawRect(offsetX + lineWidth, lineWidth, offsetX + boxSize - lineWidth, boxSize - lineWidth, paint);

            // The box at index code.length() is the next one to fill and gets the focus colour.
            // When the code is full, no box matches.
            int color = i == codeLen ? focusLineColor : lineColor;

            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(lineWidth);
            paint.setColor(color);
            rect.set(offsetX + hlw, hlw, offsetX + boxSize - hlw, boxSize - hlw);
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);

            /**
             * 设置闪动
             */
            if (cursorEnabled && i == codeLen) {
                // The bar is drawn only when the flag was false, and the flag flips every time.
                // Successive draws therefore alternate between showing and hiding it, and any
                // redraw advances the phase, not only the blink timer.
                if (!cursorVisible) {
                    paint.setStyle(Paint.Style.FILL);
                    canvas.drawRect(offsetX + cursor, startY, offsetX + boxSize - cursor, boxSize - startY, paint);
                }
                cursorVisible = !cursorVisible;
            }
        }

        //绘制文字
        if (code.length() > 0) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(textColor);
            paint.setTextSize(textSize);

            //测试文字固定位置
            float y = (boxSize - textHeight) / 2 + baselineOffset;
            // The paint keeps its default left alignment, so x is where a digit-wide glyph starts
            // when centred in its box. y centres the line height and adds the baseline offset.
            // With a 26 px box and a text height of 20, the line top sits 3 px down.
            float x = (boxSize - digitWidth) / 2;

            char[] chars = code.toString().toCharArray();
            for (int i = 0; i < chars.length; i++) {
                canvas.drawText(chars, i, 1, x + (boxSize + boxSpacing) * i, y, paint);
            }
        }

        // A redraw is scheduled only while boxes remain empty, the view is shown and the cursor is
        // enabled. It is scheduled at most once per 800 ms, so extra draws from key input do not
        // stack more delayed posts.
        if (code.length() < codeLength) {
            long ms = SystemClock.uptimeMillis();
            if (!hidden && cursorEnabled && ms - lastBlinkTime >= 800) {
                lastBlinkTime = ms;
                postInvalidateDelayed(800);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Parent constraints are ignored. Width is codeLength boxes plus codeLength-1 gaps, for
        // example 4 × 26 + 3 × 2 = 110 px, and height is one box.
        setMeasuredDimension((int) (boxSize * codeLength + (codeLength * boxSpacing) - boxSpacing), (int) boxSize);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        hidden = false;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        hidden = true;
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        hidden = visibility != View.VISIBLE;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Digits are appended as their numeric value, so KEYCODE_7 minus KEYCODE_0 gives 7 and
        // appends "7". Keys that arrive once the buffer is full are ignored.
        if (keyCode == KeyEvent.KEYCODE_DEL && code.length() > 0) {
            code.deleteCharAt(code.length() - 1);
            invalidate();
        } else if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9 && code.length() < codeLength) {
            code.append(keyCode - KeyEvent.KEYCODE_0);
            invalidate();
        } else if (keyCode >= KeyEvent.KEYCODE_A && keyCode <= KeyEvent.KEYCODE_Z && inputType.equals("text") && code.length() < codeLength) {
            code.append(KeyboardUtils.keyCodeToChar(keyCode));
            invalidate();
        }
        // This check runs after every key, so any key press while the buffer is full hides the
        // keyboard and reports the code again.
        if (code.length() >= codeLength) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getWindowToken(), 0);

            if (codeListener != null) {
                codeListener.onCodeInputFinish(code.toString());
            }
        }

        // The key is still passed to View, so the return value comes from the base handling, not
        // from whether a character was taken.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // This runs for every touch event, so each event requests focus and asks for the keyboard.
        requestFocus();
        KeyboardUtils.showKeyboard(this);
        return super.onTouchEvent(event);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // Values other than these three leave the editor info as it was passed in.
        if (inputType.equals("text")) {
            outAttrs.inputType = InputType.TYPE_TEXT_VARIATION_PASSWORD;
        } else if (inputType.equals("phone")) {
            outAttrs.inputType = InputType.TYPE_CLASS_PHONE;
        } else if (inputType.equals("number")) {
            outAttrs.inputType = InputType.TYPE_CLASS_NUMBER;
        }
        return super.onCreateInputConnection(outAttrs);
    }

    public String getCode() {
        return code.toString();
    }

    public void setCode(String code) {
        // Null or empty input leaves the current code unchanged.
        if (!TextUtils.isEmpty(code)) {
            // Longer input is cut to codeLength, so "123456" with four boxes becomes "1234". The
            // listener runs before the buffer is replaced, so getCode inside it still returns the
            // old value. Shorter input is stored without notifying the listener.
            if (code.length() >= codeLength) {

                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindowToken(), 0);

                code = code.substring(0, codeLength);
                if (codeListener != null) {
                    codeListener.onCodeInputFinish(code);
                }
            }
            if (this.code.length() > 0) {
                this.code.delete(0, this.code.length());
            }
            this.code.append(code);
            invalidate();
        }
    }

    public void setOnCodeListener(OnCodeInputFinishListener codeListener) {
        this.codeListener = codeListener;
    }
}
