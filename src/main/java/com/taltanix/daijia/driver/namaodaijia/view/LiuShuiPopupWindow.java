/*
 * Shows a wrap-content popup of radio buttons, inflated from the given layout and placed under an
 * anchor view so that its arrow image points at the centre of the anchor's content. The
 * constructor inflates the content once and measures it, keeping the popup's size and the arrow
 * centre's distance from the right edge. show() turns those numbers into a window position. A
 * change of the checked button is passed to the registered listener, and the popup then closes.
 */
package com.taltanix.daijia.driver.namaodaijia.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.taltanix.daijia.driver.namaodaijia.R;

public class LiuShuiPopupWindow extends PopupWindow implements RadioGroup.OnCheckedChangeListener{
    private int popupGravity = Gravity.NO_GRAVITY;
    View anchor;
    Context context;

    private OnMenuClickListener mOnMenuClickListener;
    /**
     * 箭头中心距弹窗右端的距离
     */
    private int offset = 0;
    private int viewWidth;
    private int viewHight;

    /**
     * 弹窗监听
     */
    public interface OnMenuClickListener {
        void setMenuOnClickListener(RadioGroup radioGroup,int checkedId);
    }

    /**
     * checkedStr preselects "today" or "yesterday". Any other value leaves the check state as the
     * layout defines it, and a null value throws at equals.
     */
    public LiuShuiPopupWindow(Context context, int resMenuLayoutId,String checkedStr) {
        this.context = context;
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
        setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        // A non-null background lets outside touches and the back key dismiss the popup on
        // platform versions that need one.
        setBackgroundDrawable(new ColorDrawable());
        View view = View.inflate(context, resMenuLayoutId,null);
        setContentView(view);
        RadioGroup group = ((RadioGroup)view.findViewById(R.id.liushui_radio));        //获取布局中的单选组
        RadioButton today = ((RadioButton)view.findViewById(R.id.radio_today));
        RadioButton yesterday = ((RadioButton)view.findViewById(R.id.radio_yesterday));
        RadioButton lastmonth = ((RadioButton)view.findViewById(R.id.radio_last_month));
        RadioButton thismonth = ((RadioButton)view.findViewById(R.id.radio_this_month));
        if(checkedStr.equals("today")){
            today.setChecked(true);
        }else if(checkedStr.equals("yesterday")){
            yesterday.setChecked(true);
        }

        // The listener is attached after the preselection, so setChecked above does not fire
        // onCheckedChanged and close the popup as soon as it is built.
        group.setOnCheckedChangeListener(this);

        // The view is not attached yet, so it is measured with UNSPECIFIED to get its natural
        // size, which show() needs before it can place the popup.
        int w = ViewGroup.MeasureSpec.makeMeasureSpec(0, ViewGroup.MeasureSpec.UNSPECIFIED);
        int h = ViewGroup.MeasureSpec.makeMeasureSpec(0, ViewGroup.MeasureSpec.UNSPECIFIED);
        view.measure(w, h);
        viewWidth = view.getMeasuredWidth();
        viewHight = view.getMeasuredHeight();
        View image = view.findViewById(R.id.popup_jiantou);
        image.measure(w, h);
        // The arrow's parent layout has to supply margin params. offset is the right margin plus
        // half the arrow width: a margin of 10 and a width of 20 give 20.
        ViewGroup.MarginLayoutParams lp1 = (ViewGroup.MarginLayoutParams) image.getLayoutParams();
        offset = lp1.rightMargin;
        offset += image.getMeasuredWidth()/2;

    }
    public void setOnClickListener(OnMenuClickListener onMenuClickListener){
        mOnMenuClickListener = onMenuClickListener;
    }
    /**
     * 弹出popup window
     * 利用popup 原生show方法，传入相应参数
     * @param anchor 相对于哪个控件弹出
     */
    public void show(View anchor) {
        this.anchor = anchor;
        int mLocation[] = new int[2];
        anchor.getLocationInWindow(mLocation);
        int leftPadding = anchor.getPaddingLeft();
        int rightPadding= anchor.getPaddingRight();
        int w = anchor.getWidth()-leftPadding-rightPadding;
        // x puts the arrow centre on the anchor's content centre. With the anchor at 100, width
        // 200, no padding, viewWidth 150 and offset 20, x = 100+100-150+20 = 70, so the popup
        // spans 70..220 and the arrow sits at 200. y is the anchor's bottom edge, in window
        // coordinates.
        showAtLocation(anchor, popupGravity, mLocation[0] + w/2 - viewWidth + offset + leftPadding, mLocation[1] + anchor.getHeight());
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }


    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // With no listener set, a selection still closes the popup.
        if(mOnMenuClickListener!=null){
            mOnMenuClickListener.setMenuOnClickListener(group,checkedId);
        }
        dismiss();
    }
}
