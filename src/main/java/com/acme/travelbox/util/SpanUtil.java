/*
 * Builds styled price text for display by prefixing ￥ and attaching AbsoluteSizeSpan ranges,
 * converting sp values to pixels with the context's display metrics. toSpannablePrice takes both
 * sizes from the caller. createMinPrice and createMaxPrice use fixed sizes and give the trailing
 * two-character "/人" suffix a smaller size and the colour R.color.d.
 */
package com.acme.travelbox.util;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;

import com.acme.travelbox.R;

public class SpanUtil {

    /**
     * Index 0 holds the ￥ sign and gets rmbSymbolSize; indices 1 to the end hold minPrice and get
     * priceSize. With an empty minPrice the price span covers nothing. A null minPrice is appended
     * as the text "null".
     */
    public static SpannableStringBuilder toSpannablePrice(Context context, int rmbSymbolSize, int priceSize, String minPrice) {
        SpannableStringBuilder style = new SpannableStringBuilder();
        String minPriceSymbleStr = "￥" + minPrice;
        style.append(minPriceSymbleStr);
        int fromeSize = 1;
        int priceTextSize = priceSize;
        int to = style.length();
        // applyDimension turns sp into pixels for this screen, and the cast truncates the
        // fraction.
        float size = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, priceTextSize, context.getResources().getDisplayMetrics());
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan((int) size);
        // SPAN_INCLUSIVE_INCLUSIVE makes text later inserted at either edge of the range take on
        // the span too.
        style.setSpan(sizeSpan, fromeSize, to, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        int fromeSizeRMB = 0;
        int rmbSymbolTextSize = rmbSymbolSize;
        int toRMB = 1;
        float rmbSymboleSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, rmbSymbolTextSize, context.getResources().getDisplayMetrics());
        AbsoluteSizeSpan rmbSizeSpan = new AbsoluteSizeSpan((int) rmbSymboleSize);
        style.setSpan(rmbSizeSpan, fromeSizeRMB, toRMB, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return style;
    }

    public static SpannableStringBuilder createMinPrice(Context context, String budget) {
        SpannableStringBuilder customBudget = new SpannableStringBuilder();
        // Example: budget "300" gives "￥300/人", length 6, with 13sp on 0–1, 25sp on 1–6 and the
        // suffix span on 4–6. The empty string still leaves "￥/人", so the length-2 offsets stay
        // valid.
        String priceStr = "￥"+budget+"/人";
        customBudget.append(priceStr);
        customBudget.setSpan(new AbsoluteSizeSpan((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 25,
                context.getResources().getDisplayMetrics())), 1, customBudget.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        customBudget.setSpan(new AbsoluteSizeSpan((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13,
                context.getResources().getDisplayMetrics())), 0, 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        // This range lies inside the 25sp span set first; it is added afterwards to size the two
        // "/人" characters.
        customBudget.setSpan(new AbsoluteSizeSpan((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
               context.getResources().getDisplayMetrics())), customBudget.length() - 2, customBudget.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        customBudget.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.d)),
                customBudget.length() - 2, customBudget.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        return customBudget;
    }

    public static SpannableStringBuilder createMaxPrice(Context context, String budget) {
        SpannableStringBuilder customBudget = new SpannableStringBuilder();
        // Without the ￥ prefix both leading spans are 25sp, so the whole amount is one size.
        // Example: "500" gives "500/人", length 5, with 16sp and the colour on 3–5.
        String priceStr = budget+"/人";
        customBudget.append(priceStr);
        customBudget.setSpan(new AbsoluteSizeSpan((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 25,
                context.getResources().getDisplayMetrics())), 1, customBudget.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        customBudget.setSpan(new AbsoluteSizeSpan((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 25,
                context.getResources().getDisplayMetrics())), 0, 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        customBudget.setSpan(new AbsoluteSizeSpan((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
                context.getResources().getDisplayMetrics())), customBudget.length() - 2, customBudget.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        customBudget.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.d)),
                customBudget.length() - 2, customBudget.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        return customBudget;
    }

}
