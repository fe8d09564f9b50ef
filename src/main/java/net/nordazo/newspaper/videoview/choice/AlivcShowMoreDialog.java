package net.nordazo.newspaper.videoview.choice;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

/**
 * The dialog that holds the player's "more" panel (ShowMoreView).
 */
public class AlivcShowMoreDialog extends Dialog {

    public AlivcShowMoreDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }
}
