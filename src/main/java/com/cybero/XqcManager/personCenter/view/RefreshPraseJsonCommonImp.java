/*
 * Parses a JSON array string into a list, converting each element object with Gson into the given
 * bean class.
 */
package com.cybero.XqcManager.personCenter.view;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class RefreshPraseJsonCommonImp implements RefreshPraseJson {
    @Override
    public List<? extends RefreshAdapterBaseBean> praseJsonStr(String responseStr,Class<? extends RefreshAdapterBaseBean> clz) {
        Gson gson = new Gson();
        List<RefreshAdapterBaseBean> allData = new ArrayList<>();
        try {
            // The response must be a JSON array of objects. A non-array string or a non-object
            // element raises JSONException, which is rethrown as a RuntimeException. "[]" gives an
            // empty list.
            JSONArray jsonArray = new JSONArray(responseStr);
            for (int i = 0; i < jsonArray.length(); i++) {
                String itemJson = jsonArray.getJSONObject(i).toString();
                RefreshAdapterBaseBean bean = gson.fromJson(itemJson, clz);
                allData.add(bean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            throw new RuntimeException("json解析异常");
        }
        return allData;
    }
}
