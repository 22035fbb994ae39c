/*
 * Loads the region tree from a bundled assets text file, flattens it into province, city and town
 * lists and publishes them through ProvinceInfo's static map. jsonToData reads the file into one
 * string, parseAddress walks the three nested JSON levels, and the result replaces whatever was
 * stored before.
 */
package com.talvalin.rbdriver.ui.mine.entry.info;

import android.content.Context;

import com.talvalin.rbdriver.ui.mine.entry.data.ConstantValue;
import com.talvalin.rbdriver.ui.mine.entry.data.ProvinceInfo;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析地址列表
 *
 */
public class ParseData {

    /**
     * Replaces the DICT_REGION entry on each call. A missing or malformed file stores an empty
     * list, and getProvince then returns empty.
     */
    public static void jsonToData(Context context) {
        String json = readAssetsFile(context, "address/city.data-3.txt");
        List<PlaceInfo> list = parseAddress(json);
        ProvinceInfo.getDictionaryInfo();
        ProvinceInfo.map.put(ConstantValue.DICT_REGION, list);
    }


    /**
     * 读取assets中的文件
     *
     * @return 文件内容,读取失败时为空字符串
     */
    private static String readAssetsFile(Context context, String path) {
        String str = "";
        // try-with-resources closes the asset stream even when reading fails; any exception leaves
        // str as the empty string.
        try (InputStream in = context.getResources().getAssets().open(path)) {
            str = readTextFromStream(in);
        } catch (Exception e) {
            e.getLocalizedMessage();
        }
        return str;

    }

    private static String readTextFromStream(InputStream is) throws Exception {
        InputStreamReader reader = new InputStreamReader(is);
        BufferedReader bufferedReader = new BufferedReader(reader);
        StringBuffer buffer = new StringBuffer("");
        String str;
        // readLine strips line terminators, so a newline is added back after each line; JSON
        // parsing treats it as whitespace.
        while ((str = bufferedReader.readLine()) != null) {
            buffer.append(str);
            buffer.append("\n");
        }
        return buffer.toString();
    }

    /**
     * 解析数据
     */
    private static List<PlaceInfo> parseAddress(String json) {
        List<PlaceInfo> addressList = new ArrayList<>();
        try {

            // All three levels go into this one PlaceInfo with flat lists: cities from every
            // province share cityList and link back only through parent_id.
            PlaceInfo type = new PlaceInfo();
            JSONObject json1 = new JSONObject(json);
            type.proviceList = new ArrayList<PlaceInfo>();
            type.cityList = new ArrayList<PlaceInfo>();
            type.townList = new ArrayList<PlaceInfo>();
            // The root must hold a "success" array; each element gives text as dict_name and value
            // as dict_id, and provinces keep the empty-string parent_id default.
            JSONArray provinceArray = json1.getJSONArray("success");
            for (int i = 0; i < provinceArray.length(); i++) {
                JSONObject jobj = provinceArray.getJSONObject(i);
                PlaceInfo province = new PlaceInfo();
                province.dict_name = jobj.getString("text");
                province.dict_id = jobj.getString("value");
                type.proviceList.add(province);

                JSONArray cityArray = jobj.getJSONArray("children");
                for (int j = 0; j < cityArray.length(); j++) {
                    JSONObject jobjcity = cityArray.getJSONObject(j);
                    PlaceInfo city = new PlaceInfo();
                    city.dict_name = jobjcity.getString("text");
                    city.dict_id = jobjcity.getString("value");
                    // getCity finds this city only when pId equals the province value it is given.
                    city.parent_id = jobjcity.getString("pId");
                    type.cityList.add(city);

                    JSONArray townArray = jobjcity.getJSONArray("children");
                    for (int k = 0; k < townArray.length(); k++) {
                        JSONObject jobjTown = townArray.getJSONObject(k);
                        PlaceInfo town = new PlaceInfo();
                        town.dict_name = jobjTown.getString("text");
                        town.dict_id = jobjTown.getString("value");
                        town.parent_id = jobjTown.getString("pId");
                        type.townList.add(town);
                    }
                }
            }
            // Added only after the whole tree parses; a missing key or wrong type throws
            // JSONException and discards the partial lists, so the result holds zero or one entry.
            addressList.add(type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return addressList;
    }


}
