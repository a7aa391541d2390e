/*
 * Finds substrings in a text that look like phone numbers and wraps each in a
 * LogisticPhoneClickableSpan, so tapping one opens the call dialog. phoneNumberMatch collects the
 * regex matches in order, and hightLightPhone locates each one in the text and attaches a span,
 * optionally with a color resource.
 */
package com.taobao.cainiao.logistic.util;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;

import java.util.LinkedList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PhoneHightLighter {
    public static SpannableString hightLightPhone(Context context,String needHightLightText){
        return  hightLightPhone(context, needHightLightText, 0);
    }

    private static LinkedList<String> phoneNumberMatch(String needHightLightText){
        LinkedList<String> allPhoneNumber  = new LinkedList<String>();
        // At each position the alternatives are tried left to right: 11 plain digits, a 3-4 or 7-8
        // digit prefix with a 7-8 digit number, three dash-separated groups, or 7-8 digits with a
        // 1-4 digit extension.
        String phoneNumberRegex = "((\\d{11})|((\\d{7,8})|\\d{3,4})-\\d{7,8}|\\d{3,4}-\\d{3,8}-\\d{1,4}|(\\d{7,8})-\\d{1,4})";
        Pattern phoneNumberPatter = Pattern.compile(phoneNumberRegex);
        Matcher matcher = phoneNumberPatter.matcher(needHightLightText);
        while (matcher.find()){
            allPhoneNumber.add(matcher.group());
        }
        return allPhoneNumber;
    }

    public static SpannableString hightLightPhone(Context context,String needHightLightText,int  colorId){

        LinkedList<String> allPhoneNumber = phoneNumberMatch(needHightLightText);
        SpannableString spannableString = new SpannableString(needHightLightText);

        if(allPhoneNumber.size()==0){
            return spannableString;
        }
        int searchFrom = 0;
        for(int i = 0; i < allPhoneNumber.size(); i ++){
            String phoneNumberText  = allPhoneNumber.get(i);
            // indexOf from the end of the previous match gives this match's position.
            int start = needHightLightText.indexOf(phoneNumberText, searchFrom);
            // searchFrom advances even for skipped matches, so a repeated number is found at its
            // next occurrence.
            searchFrom = start + phoneNumberText.length();
            // A match followed directly by another digit gets no span: in "123456789012" the first
            // 11 digits match, but the trailing 2 rules them out.
            if(phoneNumberText.length()+start < needHightLightText.length()) {
                char c = needHightLightText.charAt(phoneNumberText.length() + start);
                if ('0' <= c && c <= '9')
                    continue;
            }
            // A colorId of 0 or below uses the constructor without a color, so the span draws with
            // its default color.
            if(colorId>0){
                spannableString.setSpan(new LogisticPhoneClickableSpan(context, phoneNumberText,colorId,false), start, (start + phoneNumberText.length()), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }else {
                spannableString.setSpan(new LogisticPhoneClickableSpan(context, phoneNumberText, false), start, (start + phoneNumberText.length()), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        return spannableString;
    }
}
