/*
 * Stores raw command strings with a timestamp and returns them as filtered pages with the highest
 * id first. addRawData inserts one record stamped with the current datetime and turns the affected
 * row count into a Result, while listRawData builds an optional text and date-range query and
 * wraps the mapper's page in a success Result.
 */
package com.selrivik.center.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.selrivik.center.mapper.BizRawDataMapper;
import com.selrivik.center.pojo.BizRawData;
import com.selrivik.center.service.BizRawDataService;
import com.selrivik.center.utils.DateUtil;
import com.selrivik.center.utils.ResultUtil;
import com.selrivik.eartag2.common.utils.Result;
import com.selrivik.eartag2.common.utils.ResultCode;

import java.text.ParseException;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class BizRawDataServiceImpl extends ServiceImpl<BizRawDataMapper, BizRawData>
        implements BizRawDataService {
    @Autowired
    private BizRawDataMapper bizRawDataMapper;
    @Autowired
    private ResultUtil resultUtil;
    @Autowired
    private DateUtil dateUtil;

    @Override
    public Result addRawData(String askCmd) throws ParseException {
        // This local instance shadows the injected dateUtil field, so the timestamp comes from the
        // common DateUtil class.
        com.selrivik.eartag2.common.utils.DateUtil dateUtil = new com.selrivik.eartag2.common.utils.DateUtil();
        BizRawData bizRawData = new BizRawData();
        bizRawData.setAskCmd(askCmd);
        bizRawData.setAddTime(dateUtil.getTodayDatetime());
        int rows = bizRawDataMapper.insert(bizRawData);
        return resultUtil.result(rows);
    }

    @Override
    public Result listRawData(Integer pageNo, Integer pageSize, String searchText, String startDate, String endDate) {
        // A page number of 0 is treated as the first page, so the page number passed to Page is 1
        // or more.
        if (pageNo == 0) {
            pageNo = 1;
        }

        startDate = dateUtil.buildStartDate(startDate);
        endDate = dateUtil.buildEndDate(endDate);
        System.out.println("startDate>>" + startDate);
        System.out.println("endDate>>" + endDate);

        Page<BizRawData> page = new Page<>(pageNo, pageSize);
        QueryWrapper<BizRawData> queryWrapper = new QueryWrapper<>();
        // Each condition is applied only when its value is non-blank; like matches searchText
        // anywhere inside ask_cmd.
        queryWrapper.like(StringUtils.isNotBlank(searchText), "ask_cmd", searchText);

        // ge and le are inclusive, so records at either bound are returned.
        queryWrapper.ge(StringUtils.isNotBlank(startDate), "add_time", startDate);
        queryWrapper.le(StringUtils.isNotBlank(endDate), "add_time", endDate);
        queryWrapper.orderByDesc("id");

        // selectPage fills the page with the current slice of records and the total match count.
        Page<BizRawData> pageBizRawData = bizRawDataMapper.selectPage(page, queryWrapper);//分页page
        return new Result(ResultCode.SUCCESS, pageBizRawData);
    }


}
