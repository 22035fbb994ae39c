package com.talvalin.rbdriver.ui.mine.entry.data;

/**
 * 保存常量
 *
 */
public class ConstantValue {
    /**
     * 地区字典的键
     */
    public static final String DICT_REGION = "region";
}
