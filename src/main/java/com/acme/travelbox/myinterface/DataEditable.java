package com.acme.travelbox.myinterface;

import java.util.List;

    /**
     * 面向视图
     * @param <T>
     */
    public interface DataEditable<T> {
        /**
         * 数据刷新完毕自动同步到视图
         */
        void notifyDataSetChanged();

        /**
         * 获取绑定到视图上的数据列表
         * @return  数据源
         */
        List<T> getBindData();
    }
