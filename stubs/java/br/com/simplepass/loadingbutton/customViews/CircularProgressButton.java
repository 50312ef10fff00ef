// Stand-in for br.com.simplepass.loadingbutton.customViews.CircularProgressButton
// (loading-button-android, not served): a plain button; the code calls only Button members on it.
package br.com.simplepass.loadingbutton.customViews;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

public class CircularProgressButton extends AppCompatButton {
    public CircularProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
