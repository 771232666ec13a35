/*
 * Records raw command text with an add time and serves it back through paged search or deletion by
 * id. Adding stamps each row with the current datetime from the common DateUtil. Listing combines
 * an optional substring match on the command text with an optional add-time range, newest id
 * first. Deleting takes the same JSON id string that IDUtil parses.
 */
package com.selrivik.center.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.selrivik.center.mapper.BizRawDataMapper;
import com.selrivik.center.pojo.BizRawData;
import com.selrivik.center.service.BizRawDataService;
import com.selrivik.center.utils.DateUtil;
import com.selrivik.center.utils.IDUtil;
import com.selrivik.center.utils.ResultUtil;
import com.selrivik.eartag2.common.utils.Result;
import com.selrivik.eartag2.common.utils.ResultCode;

import java.text.ParseException;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class BizRawDataServiceImpl extends ServiceImpl<BizRawDataMapper, BizRawData>implements BizRawDataService {
    @Autowired
    private BizRawDataMapper bizRawDataMapper;

    @Autowired
    private ResultUtil resultUtil;

    @Autowired
    private DateUtil dateUtil;

    @Autowired
    private IDUtil idUtil;

    @Override
    public Result addRawData(String askCmd) throws ParseException {

        // A new common DateUtil is created for each call; it shadows the injected field and
        // supplies the stored timestamp.
        com.selrivik.eartag2.common.utils.DateUtil dateUtil = new com.selrivik.eartag2.common.utils.DateUtil();
        BizRawData bizRawData = new BizRawData();
        bizRawData.setAskCmd(askCmd);
        bizRawData.setAddTime(dateUtil.getTodayDatetime());
        int rows = bizRawDataMapper.insert(bizRawData);
        return resultUtil.result(rows);
    }

    @Override
    public Result listRawData(Integer pageNo, Integer pageSize ,String searchText ,  String startDate, String endDate) {

        // Page 0 is turned into page 1, since the paged query starts counting at 1.
        if(pageNo == 0){
            pageNo = 1;
        }
        // Both bounds go through the injected DateUtil first; a blank result leaves that side of
        // the range open.
        startDate = dateUtil.buildStartDate(startDate);
        endDate = dateUtil.buildEndDate(endDate);

        System.out.println("startDate>>" + startDate);
        System.out.println("endDate>>" + endDate);
        Page<BizRawData> page = new Page<>(pageNo, pageSize);
        QueryWrapper<BizRawData> queryWrapper = new QueryWrapper<>();
        // The search text is matched anywhere in ask_cmd, and only when it is not blank.
        queryWrapper.like(StringUtils.isNotBlank(searchText),"ask_cmd",searchText);
        queryWrapper.ge(StringUtils.isNotBlank(startDate),"add_time",startDate);
        queryWrapper.le(StringUtils.isNotBlank(endDate),"add_time",endDate);
        queryWrapper.orderByDesc("id");


        Page<BizRawData> pageBizRawData = bizRawDataMapper.selectPage(page,queryWrapper);
        return new Result(ResultCode.SUCCESS,pageBizRawData);
    }

    @Override
    public Result remove(String ids) {
        // The ids string is parsed by IDUtil.convert, and the deleted row count goes to
        // resultUtil.result.
        return resultUtil.result(bizRawDataMapper.deleteBatchIds(idUtil.convert(ids)));
    }
}
