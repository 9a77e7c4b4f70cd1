/*
 * Both shorter constructors lead to the three-argument one, which loads and sizes the two eye
 * icons and starts with the password hidden. After that, only showPassword changes the state.
 * onTouchEvent calls it when a finger lifts inside the icon's area and reports the new state to
 * the listener.
 */
package com.fenlenor.shop.Utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.fenlenor.shop.R;

/**
 * Password field with an eye icon at its right end. Tapping the eye shows or hides the password
 * and tells the listener: "1" the password is now shown, "0" it is hidden again.
 */
public class BaseEditText extends EditText {
    private Drawable shownDrawable;
    private Drawable hiddenDrawable;
    /**
     * Mirrors the transformation currently applied, and is flipped only through showPassword.
     */
    private boolean passwordShown;
    private OnclearClickListener mListener;

    public BaseEditText(Context context) {
        this(context, null);
    }

    public BaseEditText(Context context, AttributeSet attrs) {
        // Passing editTextStyle keeps the platform's normal EditText look, which a default style
        // of 0 would drop.
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public BaseEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        shownDrawable = getResources().getDrawable(R.mipmap.act_login_xs);
        hiddenDrawable = getResources().getDrawable(R.mipmap.act_login_yincang);
        // setCompoundDrawables draws a drawable only within bounds it already has, so both icons
        // get their intrinsic size here.
        shownDrawable.setBounds(0, 0, shownDrawable.getIntrinsicWidth(), shownDrawable.getIntrinsicHeight());
        hiddenDrawable.setBounds(0, 0, hiddenDrawable.getIntrinsicWidth(), hiddenDrawable.getIntrinsicHeight());
        showPassword(false);
    }

    private void showPassword(boolean shown) {
        passwordShown = shown;
        setTransformationMethod(shown ? HideReturnsTransformationMethod.getInstance()
                : PasswordTransformationMethod.getInstance());
        Drawable[] drawables = getCompoundDrawables();
        // The left, top and bottom drawables from the layout are kept; only the right slot is
        // swapped.
        setCompoundDrawables(drawables[0], drawables[1], shown ? shownDrawable : hiddenDrawable, drawables[3]);
        // Changing the transformation puts the cursor at the start.
        setSelection(length());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // The icon lies between the end of the plain right padding and the start of padding
            // plus drawable. For example, width 600, total right padding 80 and padding 20 accept
            // x between 520 and 580.
            boolean onIcon = event.getX() > getWidth() - getTotalPaddingRight()
                    && event.getX() < getWidth() - getPaddingRight();
            if (onIcon) {
                showPassword(!passwordShown);
                if (mListener != null) {
                    mListener.OnclearClick(passwordShown ? "1" : "0");
                }
            }
        }
        // The event still goes to EditText, so a tap on the eye also focuses the field and places
        // the cursor.
        return super.onTouchEvent(event);
    }

    public void setOnclearClickListener(OnclearClickListener mListener) {
        this.mListener = mListener;
    }

    public interface OnclearClickListener {
        void OnclearClick(String code);
    }
}
