/*
 * EditText with a clear icon on the right that formats its input into groups of 3, 4 and 4
 * separated by spaces. On each edit, onTextChanged rebuilds the text, writes it back, and places
 * the cursor. Lifting a touch inside the icon's horizontal band empties the field and notifies the
 * OnclearClickListener. onFocusChange does nothing, so the icon's visibility during typing depends
 * on the public hasFoucs field, which this class never sets.
 */
package com.fenlenor.shop.Utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.fenlenor.shop.R;

public class LoginEditText extends EditText implements
        View.OnFocusChangeListener, TextWatcher {
    /**
     * 删除按钮的引用
     */
    private Drawable mClearDrawable;
    /**
     * 控件是否有焦点
     */
    public boolean hasFoucs;
    private OnclearClickListener mListener;

    // 构造方法
    public LoginEditText(final Context context) {
        // Chains down to the three-argument constructor, so init runs for every construction path.
        this(context, null);
    }

    public LoginEditText(final Context context, final AttributeSet attrs) {
        // 这里构造⽅法也很重要，不加这个很多属性不能再XML⾥⾯定义
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public LoginEditText(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {

        // 获取EditText的DrawableRight,也是一个数组，0,1,2,3,对应的左,上,右,下

        mClearDrawable = getCompoundDrawables()[2];
        // Falls back to R.mipmap.delete_selector when no right drawable was set in XML.
        if (mClearDrawable == null) {
            mClearDrawable = getResources().getDrawable(R.mipmap.delete_selector);
        }
        // setCompoundDrawables draws only drawables whose bounds are already set, so the intrinsic
        // size is applied here.
        mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(),
                mClearDrawable.getIntrinsicHeight());
        // 默认设置隐藏图标
        setClearIconVisible(false);
        // 设置焦点改变的监听
        setOnFocusChangeListener(this);
        // 设置输入框里面内容发生改变的监听
        addTextChangedListener(this);
    }

    /**
     * 因为我们不能直接给EditText设置点击事件，所以我们用记住我们按下的位置来模拟它 当我们按下的位置 在 EditText的宽度 - 图标到控件右边的间距
     * - 图标的宽度 和 EditText的宽度 - 图标到控件右边的间距之间我们就算点击了图标，竖直方向就没有考虑
     */
    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        // Only a finger release is tested, and only while a right drawable is showing. The event
        // still goes to super, so cursor placement and focus behave normally.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (getCompoundDrawables()[2] != null) {
                // The band runs from the icon's left edge to the right padding. With width 300,
                // padding 10, a 40 px icon and no drawable padding, taps with x between 250 and
                // 290 hit.
                final boolean isInnerWidth = event.getX() > getWidth() - getTotalPaddingRight()
                        && event.getX() < getWidth() - getPaddingRight();
                if (isInnerWidth) {
                    setText("");
                    // mListener must be set through setOnclearClickListener before the icon is
                    // tapped, because it is called without a null check.
                    mListener.OnclearClick();
                }
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onFocusChange(final View v, final boolean hasFocus) {
    }

    /**
     * 设置清除图标的显示与隐藏，调用setCompoundDrawables为EditText绘制上去
     */
    public void setClearIconVisible(final boolean visible) {
        final Drawable right = visible ? mClearDrawable : null;
        // The other three drawables are read back and passed in, so only the right one changes.
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], right,
                getCompoundDrawables()[3]);
    }

    /**
     * 当输入框里面内容发生变化的时候回调的方法
     */
    @Override
    public void onTextChanged(final CharSequence s, final int start, final int before,
                              final int count) {
        // 输入框输入的时候才显示这个图标
        if (hasFoucs) {
            setClearIconVisible(s.length() > 0);
        }
        if (s != null) {
            if (s.length() != 0) {
                // onTextChanged 方法会在每次文本变化后触发，并且在空格插入,删除后也会触发。
                final StringBuilder builder = new StringBuilder();
                for (int i = 0; i < s.length(); i++) {
                    // Spaces are dropped except at indexes 3 and 8, which is where the grouping
                    // places them, so spaces typed anywhere else disappear.
                    if (3 != i && 8 != i && s.charAt(i) == ' ') {
                        continue;
                    } else {
                        builder.append(s.charAt(i));
                        // When the built text reaches length 4 or 9, a space is forced in before
                        // its last character. For example, "12345678901" becomes "123 4567 8901".
                        if (builder.length() == 4 || builder.length() == 9) {
                            if (builder.charAt(builder.length() - 1) != ' ') {
                                builder.insert(builder.length() - 1, ' ');
                            }
                        }
                    }
                }
                // The field is rewritten only when the grouping changed the text. The setText call
                // triggers onTextChanged again, and on that pass the text already matches, which
                // ends the cycle.
                if (!builder.toString().equals(s.toString())) {
                    // Typing next to a space jumps past it (start + 2), deleting next to one
                    // lands on start, deleting one plain character lands on start.
                    int index = start + 1;
                    // For example, typing '4' after "123" gives start 3, before 0 and builder "123
                    // 4". builder.charAt(3) is a space, so index becomes 5, right after the 4.
                    if (builder.charAt(start) == ' ') {
                        if (before == 0) {
                            index++;
                        } else {
                            index--;
                        }
                    } else {
                        if (before == 1) {
                            index--;
                        }
                    }
                    setText(builder.toString());
                    // setSelection comes after setText because setText resets the cursor.
                    setSelection(index);
                }
            }
        }

    }

    @Override
    public void beforeTextChanged(final CharSequence s, final int start, final int count,
                                  final int after) {

    }

    @Override
    public void afterTextChanged(final Editable s) {

    }

    /**
     * 设置清除按钮点击监听
     *
     */
    public void setOnclearClickListener(final OnclearClickListener mListener) {
        this.mListener = mListener;
    }

    /**
     * Called after a tap on the clear icon has emptied the field.
     */
    public interface OnclearClickListener {
        void OnclearClick();
    }

}
