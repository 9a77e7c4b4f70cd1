package com.fenlenor.shop.Utils;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Phone number field: the number is shown as "138 1234 5678" (LoginEditText's formatting), so
 * readers strip the spaces. Also serves as a TextWatcher whose afterTextChanged callers override.
 */
public class BasePhoneEditText extends LoginEditText {
    public BasePhoneEditText(Context context) {
        super(context);
    }

    public BasePhoneEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BasePhoneEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
