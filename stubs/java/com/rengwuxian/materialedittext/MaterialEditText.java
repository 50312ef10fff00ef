// Stand-in for com.rengwuxian.materialedittext.MaterialEditText (materialedittext 2.1.4, whose AAR
// extends the unserved android.support.v7 AppCompatEditText and so cannot load): a plain edit text;
// the code calls only EditText members on it.
package com.rengwuxian.materialedittext;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class MaterialEditText extends AppCompatEditText {
    public MaterialEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
