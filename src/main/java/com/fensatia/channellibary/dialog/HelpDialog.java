/*
 * Shows customer support contact details. IndexDialog creates it, fetches the details, then calls
 * the four-argument show, which displays the dialog and fills the name and phone labels. Closing
 * dismisses it and restores the floating view.
 */
package com.fensatia.channellibary.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.fensatia.channellibary.BZSDKImpl;

public class HelpDialog extends Dialog {

    /**
     * A plain Context is enough here, because it is only used for inflation and resource lookups.
     */
    private Context context;
    private View view;
    private TextView wechatName;
    private ImageView wechatUrl;
    private TextView phone;

    public HelpDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        init();
    }

    public void init() {
        LayoutInflater inflater = LayoutInflater.from(context);
        view = inflater.inflate(
                context.getResources().getIdentifier("dialog_help", "layout", context.getPackageName()), null);
        setContentView(view);
        // Not cancelable, so the close text is the only way out.
        setCancelable(false);
        TextView tv_help_close = view.findViewById(
                context.getResources().getIdentifier("tv_help_close", "id", context.getPackageName()));
        wechatUrl = view.findViewById(
                context.getResources().getIdentifier("wechatUrl", "id", context.getPackageName()));
        wechatName = view.findViewById(
                context.getResources().getIdentifier("wechatName", "id", context.getPackageName()));
        phone = view.findViewById(
                context.getResources().getIdentifier("phone", "id", context.getPackageName()));
        tv_help_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hide();
                BZSDKImpl.showFloatingView();
            }
        });

    }

    public void show(String tphone, String ttitle, String twechatName, String twechatUrl) {
        // super.show() must come first: on the first show it runs onCreate and init, which assign
        // wechatName and phone; before that those fields are null.
        super.show();
        wechatName.setText(twechatName);
        // Title and number are joined with one space, so title "Hotline" and phone "123" display
        // "Hotline 123".
        phone.setText(ttitle + " " + tphone);
    }

    @Override
    public void hide() {
        super.hide();
        // Dismisses on every hide, so each help request needs a new instance.
        dismiss();
    }

}
