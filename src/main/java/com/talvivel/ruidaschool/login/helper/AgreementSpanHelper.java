/*
 * Turns an agreement sentence into styled text in which two phrases, looked up from string
 * resources, become tappable links drawn in color_2F6AFF without underline. buildUserAgreementSpan
 * opens its two pages through CommonUtil.openInBrowser. buildLoginAgreementSpan opens them inside
 * CommonWebViewActivity with a title string. Both methods report each tap to Sensors, and each
 * call returns a new builder.
 */
package com.talvivel.ruidaschool.login.helper;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.mvp.CommonWebViewActivity;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class AgreementSpanHelper {
    public static SpannableStringBuilder buildUserAgreementSpan(Context context, String htmlText) {
        SpannableStringBuilder style = new SpannableStringBuilder();
        // A null context yields an empty builder, because both the resource lookups and the span
        // colors need the context.
        if (context == null) return style;

        style.append(htmlText);
        String userAgreementText = context.getString(R.string.talvivel_edu_user_agreement);
        // The builder was empty before the append, so an offset found in htmlText is the same
        // offset in the builder. indexOf takes only the first occurrence of the phrase, and the
        // method relies on htmlText containing it.
        int userAgreementStart = htmlText.indexOf(userAgreementText);
        int userAgreementEnd = userAgreementStart + userAgreementText.length();
        // A ClickableSpan reacts to taps only when the TextView showing this text uses a link
        // movement method such as LinkMovementMethod.
        style.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                CommonUtil.openInBrowser(context, "https://www.school.example/acthtml/user.html");
                SensorsDataAutoTrackHelper.trackViewOnClick(widget);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // super applies the default link color and underline, and the two lines after it
                // override both.
                super.updateDrawState(ds);
                ds.setColor(ContextCompat.getColor(context, R.color.color_2F6AFF));
                ds.setUnderlineText(false);
            }
        }, userAgreementStart, userAgreementEnd, 0);

        String privacyPolicyText = context.getString(R.string.talvivel_edu_user_privacy_policy);
        // The privacy phrase is located on its own, independent of the first span. If both
        // resource strings were equal, both spans would land on the same range.
        int privacyPolicyStart = htmlText.indexOf(privacyPolicyText);
        int privacyPolicyEnd = privacyPolicyStart + privacyPolicyText.length();
        style.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                CommonUtil.openInBrowser(context, "https://www.school.example/acthtml/usage.html");
                SensorsDataAutoTrackHelper.trackViewOnClick(widget);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ContextCompat.getColor(context, R.color.color_2F6AFF));
                ds.setUnderlineText(false);
            }
        }, privacyPolicyStart, privacyPolicyEnd, 0);

        return style;
    }

    /**
     * Has the same layout as buildUserAgreementSpan but uses the login_ resource phrases, and its
     * taps open the pages inside CommonWebViewActivity instead of the browser.
     */
    public static SpannableStringBuilder buildLoginAgreementSpan(Context context, String htmlText) {
        SpannableStringBuilder style = new SpannableStringBuilder();
        if (context == null) return style;

        style.append(htmlText);
        String userAgreementText = context.getString(R.string.talvivel_edu_login_agreement);
        int userAgreementStart = htmlText.indexOf(userAgreementText);
        int userAgreementEnd = userAgreementStart + userAgreementText.length();
        style.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // The page title comes from setting_user_agreement. The meaning of the trailing
                // true is defined by CommonWebViewActivity.start.
                CommonWebViewActivity.start(context, "https://www.school.example/acthtml/user.html", context.getString(R.string.setting_user_agreement), true);
                SensorsDataAutoTrackHelper.trackViewOnClick(widget);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ContextCompat.getColor(context, R.color.color_2F6AFF));
                ds.setUnderlineText(false);
            }
        }, userAgreementStart, userAgreementEnd, 0);

        String privacyPolicyText = context.getString(R.string.talvivel_edu_login_privacy_policy);
        int privacyPolicyStart = htmlText.indexOf(privacyPolicyText);
        int privacyPolicyEnd = privacyPolicyStart + privacyPolicyText.length();
        style.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                CommonWebViewActivity.start(context, "https://www.school.example/acthtml/usage.html", context.getString(R.string.setting_user_privacy_policy), true);
                SensorsDataAutoTrackHelper.trackViewOnClick(widget);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ContextCompat.getColor(context, R.color.color_2F6AFF));
                ds.setUnderlineText(false);
            }
        }, privacyPolicyStart, privacyPolicyEnd, 0);

        return style;
    }
}
