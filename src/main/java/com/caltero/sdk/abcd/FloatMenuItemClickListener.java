/*
 * Opens one floating-menu entry. It clears the entry's unread flag, starts WebViewActivity2 with
 * the entry's URL and then closes the owner's menu popup.
 */
package com.caltero.sdk.abcd;

import android.content.Intent;
import android.view.View;

public class FloatMenuItemClickListener implements View.OnClickListener
{
    public final FloatingButtonView owner;
    public final FloatMenuItem item;

    @Override
    public void onClick(final View view) {
        if (item.unread) {
            item.unread = false;
        }
        final Intent intent = new Intent(owner.activity, WebViewActivity2.class);
        // WebViewActivity2 has to read the URL under this same extra key.
        intent.putExtra("intent_key_web_view_url", item.url);
        owner.activity.startActivity(intent);
        // Dismissed after the activity starts, so the popup doesn't stay over the new screen.
        owner.menuPopup.dismiss();
    }

    public FloatMenuItemClickListener(final FloatingButtonView owner, final FloatMenuItem item) {
        this.owner = owner;
        this.item = item;
    }
}
