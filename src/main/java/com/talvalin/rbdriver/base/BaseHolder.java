/*
 * Base for list-item view holders: the constructor builds the item view through the subclass's
 * initView and tags it with the holder, and setData stores the list and position before calling
 * refreshView.
 */
package com.talvalin.rbdriver.base;

import android.view.View;

import java.util.List;

public abstract class BaseHolder<Data> {
    private View convertView;
    private int pos;//对应集合的位置
    private List<Data> list;


    public BaseHolder() {

        // initView runs inside the base constructor, before subclass field initializers, so it
        // cannot rely on subclass fields.
        convertView = initView();
        // 3.打一个标签
        convertView.setTag(this);

    }

    //获取条目的View
    public View getConvertView() {
        return convertView;
    }

    protected <T extends View> T findID(View view, int id) {
        return (T) view.findViewById(id);
    }

    // *给holder设置数据
    public void setData(List<Data> list, int pos) {

        // 1.集合数据私有化,以便于以后其他操作
        this.list = list;
        // 2.位置私有化
        this.pos = pos;

        // 3.给子类View设置数据
        refreshView(list, pos);

    }

    // 第一步:给每一个条目创建自己的View对象
    public abstract View initView();


    // 第二步:刷新每一个条目上的数据
    public abstract void refreshView(List<Data> list, int pos);
}
