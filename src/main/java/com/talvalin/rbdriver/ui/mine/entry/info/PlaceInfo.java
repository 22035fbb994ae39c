/*
 * A dictionary node for a province, city or town, and, with its three list fields filled, the
 * container ParseData builds for the whole region tree.
 */
package com.talvalin.rbdriver.ui.mine.entry.info;

import java.io.Serializable;
import java.util.List;

/**
 * 地址列表
 *
 */
public class PlaceInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    public String dict_id = ""; // 字典值
    public String dict_name = ""; // 字典名称
    public String parent_id = ""; // 父级字典
    public String rule_num = ""; // 值规则
    public String initial = ""; // 拼音首字母

    public String valueName;
    public String version;
    public String id_1;
    public String id_2;
    public String id_3;
    public List<PlaceInfo> proviceList;
    public List<PlaceInfo> cityList;
    public List<PlaceInfo> townList;
}
