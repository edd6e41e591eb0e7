/*
 * A compound row that inflates a checkbox and a text label into this RelativeLayout, whose checked
 * state and label callers read and set through isCheck, setCheck and setDesc.
 */
package com.tellano.yhbang.diyview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellano.yhbang.R;

public class RegisterProtocolItemView extends RelativeLayout {

    private TextView tv_content;
    private CheckBox cb_status;

    /**
     * Inflates with this view as the parent, which attaches the layout's views as children, so the
     * findViewById lookups search the inflated content. Every constructor calls it before any
     * field is used.
     */
    private void inView(Context context) {
        View.inflate(context, R.layout.register_protocol_item_view, this);
        cb_status = (CheckBox) findViewById(R.id.cb_status);
        tv_content = (TextView) findViewById(R.id.tv_content);
    }


    public RegisterProtocolItemView(Context context, AttributeSet attrs,
                                    int defStyle) {
        super(context, attrs, defStyle);
        inView(context);
    }

    public RegisterProtocolItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inView(context);
        // Only the two-argument constructor, which Android uses when inflating from XML, reads a
        // "title" attribute from the app's own resource namespace and uses it as the label; the
        // other constructors keep the label that the layout defines.
        String title = attrs
                .getAttributeValue("http://schemas.android.com/apk/res/com.tellano.yhbang", "title");
        tv_content.setText(title);
    }

    public RegisterProtocolItemView(Context context) {
        super(context);
        inView(context);
    }

    public boolean isCheck() {
        return cb_status.isChecked();
    }

    public void setCheck(boolean check) {
        cb_status.setChecked(check);
    }

    public void setDesc(String text) {
        tv_content.setText(text);
    }
}
