/*
 * Records device answers and keeps them in one table. Each answer is stored with its chip id,
 * device code, farm code and the current time. The entries can then be paged through with filters,
 * or deleted either by id or by a farm-scoped filter. The insert and the id delete pass the
 * affected row count to resultUtil. The list and the filtered delete wrap their data in a success
 * Result.
 */
package com.selrivik.center.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.selrivik.center.mapper.BizDeviceAnswerFlowMapper;
import com.selrivik.center.pojo.BizDeviceAnswerFlow;
import com.selrivik.center.service.BizDeviceAnswerFlowService;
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
public class BizDeviceAnswerFlowServiceImpl extends ServiceImpl<BizDeviceAnswerFlowMapper, BizDeviceAnswerFlow> implements BizDeviceAnswerFlowService {

    @Autowired
    private BizDeviceAnswerFlowMapper deviceAnswerFlowMapper;
    @Autowired
    private ResultUtil resultUtil;
    @Autowired
    private IDUtil idUtil;
    @Autowired
    private DateUtil dateUtil;

    @Override
    public Result addDeviceAnswer(String chipId, String deviceCode, String answer, String farmCode) throws ParseException {
        // This local dateUtil shadows the injected field, so the add time comes from the common
        // utils DateUtil, while date ranges still use the center one.
        com.selrivik.eartag2.common.utils.DateUtil dateUtil = new com.selrivik.eartag2.common.utils.DateUtil();
        BizDeviceAnswerFlow deviceAnswerFlow = new BizDeviceAnswerFlow();
        deviceAnswerFlow.setChipId(chipId);
        deviceAnswerFlow.setDeviceCode(deviceCode);
        deviceAnswerFlow.setAnswer(answer);
        deviceAnswerFlow.setAddTime(dateUtil.getTodayDatetime());
        deviceAnswerFlow.setFarmCode(farmCode);

        // insert returns the number of rows written, and resultUtil builds the response from that
        // count.
        int rows = deviceAnswerFlowMapper.insert(deviceAnswerFlow);
        return resultUtil.result(rows);
    }

    @Override
    public Result removeDeviceAnswer(String ids) {
        // idUtil.convert turns the ids string into the id collection; ids with no row are not
        // deleted, so the count can be lower than the number of ids given.
        int rows = deviceAnswerFlowMapper.deleteBatchIds(idUtil.convert(ids));
        return resultUtil.result(rows);
    }

    @Override
    public Result listDeviceAnswer(Integer pageNo, Integer pageSize, String chipId, String deviceCode, String farmCode, String startDate, String endDate) {
        // Page numbers start at 1, and 0 is taken as the first page, so pageNo 0 with pageSize 20
        // returns the first 20 rows; other values pass through unchanged.
        if (pageNo == 0) {
            pageNo = 1;
        }
        // Both bounds go through the injected dateUtil first, and a bound that comes back blank
        // adds no time condition.
        startDate = dateUtil.buildStartDate(startDate);
        endDate = dateUtil.buildEndDate(endDate);

        Page<BizDeviceAnswerFlow> page = new Page(pageNo, pageSize);
        QueryWrapper<BizDeviceAnswerFlow> queryWrapper = new QueryWrapper();
        // The farm code condition is added even when blank, while chip id and device code are
        // optional substring matches, e.g. chipId "7A" matches "07A3"; ge and le make both time
        // bounds inclusive.
        queryWrapper.eq("farm_code", farmCode);
        queryWrapper.like(StringUtils.isNotBlank(chipId), "chip_id", chipId);
        queryWrapper.like(StringUtils.isNotBlank(deviceCode), "device_code", deviceCode);
        queryWrapper.ge(StringUtils.isNotBlank(startDate), "add_time", startDate);
        queryWrapper.le(StringUtils.isNotBlank(endDate), "add_time", endDate);
        // Highest id first.
        queryWrapper.orderByDesc("id");
        Page<BizDeviceAnswerFlow> pageBizDeviceAnswerFlow = deviceAnswerFlowMapper.selectPage(page, queryWrapper);
        return new Result(ResultCode.SUCCESS, pageBizDeviceAnswerFlow);
    }

    @Override
    public Result removeDeviceAnswer(String farmCode, String chipId, String deviceCode, String startDate, String endDate) {
        QueryWrapper<BizDeviceAnswerFlow> queryWrapper = new QueryWrapper();
        // Same filters as listDeviceAnswer, but the dates are used as passed, without dateUtil,
        // and there is no paging, so every matching row is deleted; the Result carries the deleted
        // row count.
        queryWrapper.eq("farm_code", farmCode);
        queryWrapper.like(StringUtils.isNotBlank(chipId), "chip_id", chipId);
        queryWrapper.like(StringUtils.isNotBlank(deviceCode), "device_code", deviceCode);
        queryWrapper.ge(StringUtils.isNotBlank(startDate), "add_time", startDate);
        queryWrapper.le(StringUtils.isNotBlank(endDate), "add_time", endDate);

        return new Result(ResultCode.SUCCESS, deviceAnswerFlowMapper.delete(queryWrapper));
    }
}
