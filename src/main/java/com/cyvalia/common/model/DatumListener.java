package com.cyvalia.common.model;

import java.util.List;

/**
 * One page of results of type T, with its paging counters.
 */
public interface DatumListener <T> {
    int getPageNo() ;//当前的页数

    int getPageSize() ;//每页的条数

    int getPageTotal() ;//总个数

    int getPageCount() ;//  总页数

    List<T> getList();

    String getNt();//返回的请求参数

    String getPt();//返回的请求参数
}
