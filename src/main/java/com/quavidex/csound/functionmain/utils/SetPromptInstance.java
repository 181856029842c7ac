/*
 * Shows a consent prompt in a TextView in which two fixed character ranges of a string resource
 * become tappable links; each opens SkillsActivity with a different SHARE_URL_TYPE extra (0 or 1).
 * A lazily created singleton keeps the Context from the most recent getInstance call in a static
 * field, and both click listeners and both span classes read that field when they run. getInstance
 * must therefore be called before setPrompt, and the links use whichever Context was passed last.
 */
package com.quavidex.csound.functionmain.utils;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.quavidex.csound.R;
import com.quavidex.csound.functionmine.activity.SkillsActivity;

public class SetPromptInstance {
    private static volatile SetPromptInstance mSetPromptInstance;
    private static Context mContext;

    /**
     * Replaces the static Context on every call, even when the singleton already exists, then
     * builds the instance once under double-checked locking on the volatile field.
     */
    public static SetPromptInstance getInstance(Context context) {
        SetPromptInstance.mContext = context;
        if (mSetPromptInstance == null) {
            synchronized (SetPromptInstance.class) {
                if (mSetPromptInstance == null) {
                    mSetPromptInstance = new SetPromptInstance();
                }
            }
        }
        return mSetPromptInstance;
    }

    /**
     * Launches SkillsActivity with type 0; it is wired to the 22 to 28 range.
     */
    private View.OnClickListener clickListenerUser = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent_Web = new Intent(mContext, SkillsActivity.class);
            intent_Web.putExtra(ConstantsMain.SHARE_URL_TYPE, 0);
            mContext.startActivity(intent_Web);
        }
    };

    /**
     * Same as the user listener but passes type 1; it is wired to the 29 to 35 range.
     */
    private View.OnClickListener clickListenerPrivacy = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intentWeb = new Intent(mContext, SkillsActivity.class);
            intentWeb.putExtra(ConstantsMain.SHARE_URL_TYPE, 1);
            mContext.startActivity(intentWeb);
        }
    };

    /**
     * The resource string must be at least 42 characters long, or SpannableStringBuilder.setSpan
     * throws IndexOutOfBoundsException.
     */
    public void setPrompt(TextView tvPrompt) {
        SpannableStringBuilder builder = new SpannableStringBuilder(mContext.getString(R.string.please_read_and_agree));
        // Fixed character ranges of the user agreement and privacy policy links in the prompt text
        builder.setSpan(new ClickableUser(clickListenerUser), 22, 28, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.user_protocol_press)), 22, 28, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ClickablePrivacy(clickListenerPrivacy), 29, 35, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.user_protocol_press)), 29, 35, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Colors the seven characters from 35 to 42 white. This range lies outside both links.
        builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.white)), 35, 42, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvPrompt.setText(builder);
        // Without LinkMovementMethod, the TextView never passes touches to the ClickableSpans, so
        // the links would be colored but not clickable.
        tvPrompt.setMovementMethod(LinkMovementMethod.getInstance());
    }

    class ClickableUser extends ClickableSpan {
        private final View.OnClickListener mListener;

        public ClickableUser(View.OnClickListener l) {
            mListener = l;
        }

        @Override
        public void onClick(View view) {
            if (mListener != null)
                mListener.onClick(view);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Overrides the default ClickableSpan drawing without calling super. Only the color is
            // set, so the link is not underlined.
            ds.setColor(mContext.getResources().getColor(R.color.user_protocol_press));
        }
    }

    class ClickablePrivacy extends ClickableSpan {
        private final View.OnClickListener mListener;

        public ClickablePrivacy(View.OnClickListener l) {
            mListener = l;
        }

        @Override
        public void onClick(View view) {
            if (mListener != null)
                mListener.onClick(view);
        }

        @Override
        public void updateDrawState(TextPaint ds) {

            ds.setColor(mContext.getResources().getColor(R.color.user_protocol_press));
        }
    }

}
