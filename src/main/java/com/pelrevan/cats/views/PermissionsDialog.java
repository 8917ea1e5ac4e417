/*
 * The constructor inflates R.layout.dialog_permissions and keeps the views it changes. The setters
 * update those views and return this, so calls chain before show(). setCancelable(false) stops
 * back presses and outside touches from closing the dialog. Neither button handler dismisses it,
 * so the listener must do that.
 */
package com.pelrevan.cats.views;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrevan.cats.R;

/**
 * The launcher's permission prompt: an image, a title, a message and one button (setSingle) or two;
 * the buttons call the OnClickBottomListener.
 */
public class PermissionsDialog extends Dialog {
    public interface OnClickBottomListener {
        void onPositiveClick();

        void onNegtiveClick();
    }

    private final ImageView mImage;
    private final TextView mTitle;
    private final TextView mMessage;
    private final Button mNegtive;
    /**
     * This may stay null; both buttons then do nothing when clicked.
     */
    private OnClickBottomListener mListener;

    public PermissionsDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_permissions);
        setCancelable(false);
        mImage = findViewById(R.id.permissions_image);
        mTitle = findViewById(R.id.permissions_title);
        mMessage = findViewById(R.id.permissions_message);
        mNegtive = findViewById(R.id.permissions_negtive);
        // The positive button is looked up only here and is not stored, because no setter changes
        // it.
        findViewById(R.id.permissions_positive).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read when the click happens, so a listener set after show()
                // still receives the click.
                if (mListener != null) mListener.onPositiveClick();
            }
        });
        mNegtive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) mListener.onNegtiveClick();
            }
        });
    }

    public PermissionsDialog setMessage(String message) {
        mMessage.setText(message);
        return this;
    }

    public PermissionsDialog setImageResId(int resId) {
        mImage.setImageResource(resId);
        return this;
    }

    public PermissionsDialog setTitle(String title) {
        mTitle.setText(title);
        return this;
    }

    public PermissionsDialog setSingle(boolean single) {
        // GONE takes the negative button out of the layout entirely, not just out of sight;
        // passing false makes it visible again.
        mNegtive.setVisibility(single ? View.GONE : View.VISIBLE);
        return this;
    }

    public PermissionsDialog setOnClickBottomListener(OnClickBottomListener listener) {
        mListener = listener;
        return this;
    }
}
