/*
 * Arranges child views left to right in rows and starts a new row whenever the next child would
 * not fit in the width left after padding. onMeasure walks the children to sum row widths and
 * heights. onLayout walks them again in the same order to place each child, so both passes must
 * keep the same wrapping rule. Spacing between neighbours and between rows comes from two styled
 * attributes. Child margins count in every size, which is why each layout params factory returns
 * MarginLayoutParams.
 */
package com.taltanix.daijia.driver.namaodaijia.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.taltanix.daijia.driver.namaodaijia.R;

public class AutoNewLineLayout extends ViewGroup {

    /**
     * Gaps in pixels: the horizontal one between neighbours in a row, the vertical one between
     * rows. Both default to 0 when the attribute is absent.
     */
    protected float horizontalSpacing = 0;
    protected float verticalSpacing = 0;

    public AutoNewLineLayout(Context context) {
        this(context, null);
    }

    public AutoNewLineLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoNewLineLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Index 0 is read as the horizontal spacing and index 1 as the vertical spacing, so the
        // order of entries in the styleable must match.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AutoNewLineLayout);
        horizontalSpacing = a.getDimension(0, 0);
        verticalSpacing = a.getDimension(1, 0);
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

        int width = 0;
        int height = 0;
        int tempWidth = 0;
        int tempHeight = 0;
        int tempNum = 0;
        // tempWidth and tempHeight hold the width and the tallest child of the row being filled,
        // and tempNum counts the visible children in it. width collects the widest row and height
        // the summed rows.
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                // A row is closed only when the last index is reached, so a GONE last child must
                // still add the pending row here.
                if (i == count - 1) { // 末尾
                    width = Math.max(width, tempWidth);
                    height += tempHeight;
                }
                continue;
            }

            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;

            // Spacing applies only once the row already holds a child. Example: 280 px free after
            // padding, spacing 8, children 100 px wide including margins: 100, then 100+8+100 =
            // 208, then 208+8+100 = 316 > 280. The third child starts a second row and width
            // becomes 208.
            float space = tempNum > 0 ? horizontalSpacing : 0;
            if (tempWidth + childWidth + space > widthSpecSize - getPaddingLeft() - getPaddingRight()) { // 换行
                width = Math.max(width, tempWidth);
                // The float sum is assigned into an int, so any fractional vertical spacing is
                // dropped on each row.
                height += tempHeight + verticalSpacing;
                tempNum = 0;
                tempWidth = childWidth;
                tempHeight = childHeight;
            } else { // 同一行
                tempWidth += childWidth;
                tempWidth += tempNum > 0 ? horizontalSpacing : 0;
                tempHeight = Math.max(tempHeight, childHeight);
            }

            if (i == count - 1) { // 末尾
                width = Math.max(tempWidth, width);
                height += tempHeight;
            }

            tempNum++;
        }

        // EXACTLY keeps the parent's size. Other modes use the widest row and the summed rows,
        // plus padding.
        int realWidth = widthSpecMode == MeasureSpec.EXACTLY ? widthSpecSize : width + getPaddingLeft() + getPaddingRight();
        int realHeight = heightSpecMode == MeasureSpec.EXACTLY ? heightSpecSize : height + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(realWidth, realHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;

        int left = getPaddingLeft();
        int top = getPaddingTop();
        int tempNum = 0;
        int tempHeight = 0;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // tempHeight, the tallest child placed so far in the row, sets how far down the next
            // row starts.
            if (left + childWidth + getPaddingRight() > width) {
                left = getPaddingLeft();
                top += tempHeight + verticalSpacing;
                tempHeight = 0;
                tempNum = 0;
            }
            // Margins shift the child's frame inside its slot, while the advance of left still
            // includes both margins.
            child.layout(left + lp.leftMargin, top + lp.topMargin,
                    left + lp.leftMargin + child.getMeasuredWidth(), top + lp.topMargin + child.getMeasuredHeight());

            left += childWidth;
            if (tempNum != count - 1) {
                left += horizontalSpacing;
            }
            tempHeight = Math.max(tempHeight, childHeight);
            tempNum++;
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Both passes cast each child's params to MarginLayoutParams. Params from XML, the default
        // params and params copied from other types are therefore all created as that class.
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams layoutParams) {
        return new MarginLayoutParams(layoutParams);
    }
}
