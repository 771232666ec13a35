/*
 * Declares the area operations: create, batch delete, update, the full area tree, and lookup of
 * one area by name; every method but the lookup returns a Result.
 */
package com.selrivik.center.service;

import com.selrivik.center.pojo.BizBaseArea;
import com.selrivik.eartag2.common.utils.Result;

public interface BizBaseAreaService {
    Result add(String name,String code,String parentCode);

    /**
     * 根据id删除记录
     * @param id
     * @return
     */
    Result remove(String id);

    Result update(Integer id,String name,String code,String parentCode);

    Result treeList();

    BizBaseArea queryAreaCodeByAreaName(String areaName);
}
