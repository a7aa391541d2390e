// Stand-in for part of the NetEase epay SDK's UI framework (com.netease.epay.sdk.base.ui), which the
// tree lacks; written from its callers (the add-card page's "supported banks" link).
package com.netease.epay.sdk.base.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.netease.epay.sdk.base.model.Card;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The list of banks that take new cards, one row a bank and card type ("招商银行 储蓄卡"), read from
 * the support-bank answer's JSON: an array of {cardType, banks: [{bankId, bankName}]}.
 */
public class ChooseCardBankFragment extends FullSdkFragment {

    private static final String KEY_RESP = "support_banks_resp";

    /** The list to look at only (no bank is picked from it). */
    public static ChooseCardBankFragment getInstance_ShowMode(String respStr) {
        ChooseCardBankFragment fragment = new ChooseCardBankFragment();
        Bundle args = new Bundle();
        args.putString(KEY_RESP, respStr);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView list = new ListView(inflater.getContext());
        list.setBackgroundColor(0xFFFFFFFF);
        list.setAdapter(new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1,
                rows(getArguments() == null ? null : getArguments().getString(KEY_RESP))));
        return list;
    }

    static List<String> rows(String respStr) {
        List<String> rows = new ArrayList<>();
        JSONArray types = null;
        try {
            types = new JSONArray(respStr == null ? "[]" : respStr);
        } catch (Exception e) {
            return rows;
        }
        for (int i = 0; i < types.length(); i++) {
            JSONObject type = types.optJSONObject(i);
            JSONArray banks = type == null ? null : type.optJSONArray("banks");
            for (int j = 0; banks != null && j < banks.length(); j++) {
                JSONObject bank = banks.optJSONObject(j);
                if (bank != null) {
                    rows.add(bank.optString("bankName") + " " + Card.getCardDesFromCardType(type.optString("cardType")));
                }
            }
        }
        return rows;
    }
}
