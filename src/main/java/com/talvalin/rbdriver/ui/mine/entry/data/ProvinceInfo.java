/*
 * Holds the parsed region dictionary in a static map under DICT_REGION and answers province, city
 * and town queries from it. ParseData.jsonToData fills the map; getCity and getTown then filter
 * the flat city and town lists, keeping a child when its parent_id equals the code passed in.
 */
package com.talvalin.rbdriver.ui.mine.entry.data;

import com.talvalin.rbdriver.ui.mine.entry.info.PlaceInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 地址数据
 *
 */
public class ProvinceInfo {
    /**
     * Shared by all callers; jsonToData stores a list holding one PlaceInfo whose three lists
     * carry every province, city and town.
     */
    public static HashMap<String, List<PlaceInfo>> map = new HashMap<String,List<PlaceInfo>>();
    static ProvinceInfo info;
    /**
     * The query methods call this but read only the static map, never the returned instance.
     */
    public static ProvinceInfo getDictionaryInfo() {
        if (info == null) {
            info = new ProvinceInfo();
        }
        return info;
    }
    public static List<PlaceInfo> getProvince(){
        List<PlaceInfo> provinceList=new ArrayList<PlaceInfo>();
        getDictionaryInfo();
        List<PlaceInfo> addressList=map.get(ConstantValue.DICT_REGION);
        if (addressList == null) {
            addressList=new ArrayList<PlaceInfo>();
        }
        // Each pass overwrites provinceList, so the result is the last entry's proviceList; with
        // no entries it stays the empty list created above.
        for (int i = 0; i < addressList.size(); i++) {
            PlaceInfo dtSysBasicData = addressList.get(i);
            provinceList=dtSysBasicData.proviceList;
        }
        return provinceList;
    }
    public static List<PlaceInfo> getCity(String province){
        List<PlaceInfo> cityList ;
        if (province == null) {
            cityList=new ArrayList<PlaceInfo>();
        }else{
            getDictionaryInfo();
            // Unlike getProvince, there is no fallback for an absent key, so jsonToData must run
            // first.
            List<PlaceInfo> addressList=map.get(ConstantValue.DICT_REGION);
            cityList = new ArrayList<PlaceInfo>();
            // Scans every city of every entry; for example, a city with parent_id "P1" is returned
            // only for province "P1".
            for (int i = 0; i < addressList.size(); i++) {
                PlaceInfo dtSysBasicData = addressList.get(i);
                List<PlaceInfo> cityList1=dtSysBasicData.cityList;
                for (int j = 0; j < cityList1.size(); j++) {
                    PlaceInfo dtSysBasicData1 = cityList1.get(j);
                    String parent_id=dtSysBasicData1.parent_id;
                    if (province.equals(parent_id)) {
                        cityList.add(dtSysBasicData1);
                    }
                }

            }

        }
        return cityList;
    }
    public static List<PlaceInfo> getTown(String cityCode){
        List<PlaceInfo> townList;
        if (cityCode == null) {
            townList=new ArrayList<PlaceInfo>();
        }else{
            getDictionaryInfo();
            List<PlaceInfo> addressList=map.get(ConstantValue.DICT_REGION);
            townList = new ArrayList<PlaceInfo>();
            for (int i = 0; i < addressList.size(); i++) {
                PlaceInfo dtSysBasicData = addressList.get(i);
                List<PlaceInfo> townList1=dtSysBasicData.townList;
                for (int j = 0; j < townList1.size(); j++) {
                    PlaceInfo dtSysBasicData1 = townList1.get(j);
                    String parent_id=dtSysBasicData1.parent_id;
                    // Matches on the city's dict_id, because ParseData fills each town's parent_id
                    // from its pId field.
                    if (cityCode.equals(parent_id)) {
                        townList.add(dtSysBasicData1);
                    }
                }

            }

        }
        return townList;
    }


}
