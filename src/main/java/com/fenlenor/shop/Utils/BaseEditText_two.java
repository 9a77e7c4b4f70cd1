package com.fenlenor.shop.Utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The code and password inputs of the account screens, which read and watch it as a plain EditText.
 */
public class BaseEditText_two extends EditText {
    public BaseEditText_two(Context context) {
        super(context);
    }

    public BaseEditText_two(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseEditText_two(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
