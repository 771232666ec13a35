package com.selrivik.center.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.selrivik.center.pojo.BizRawData;
import com.selrivik.eartag2.common.utils.Result;

import java.text.ParseException;

/**
* 描述：原始数据表服务接入
* 所有来自采集器的原始数据均存于此表中
*/
public interface BizRawDataService extends IService<BizRawData> {

    /**
     * 分页查询采集器原始数据
     * @param pageNo 当前页
     * @param pageSize 每页显示记录数
     * @param searchText 原始数据中要查找的文本
     * @param startTime 开始时间
     * @param endTime 结束时间
     * @return Result包含当前页数据
     */
    Result listRawData(Integer pageNo, Integer pageSize, String searchText, String startTime, String endTime);

    /**
     * 新增原始数据流水
     * @param rawData 原始数据
     * @return Result对象
     * @throws ParseException 格式异常
     */
    Result addRawData(String rawData) throws ParseException;
}
