/*
 * Keeps a log of chip ids, each stored with only the time it was added. The log can be paged
 * through with an optional chip filter and, in two of the lists, an inclusive date range. It can
 * be deleted by ids or by a farm-scoped filter. The insert and the id delete report their row
 * count through resultUtil. The other methods return a success Result with the page or the delete
 * count.
 */
package com.selrivik.center.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.selrivik.center.mapper.BizDeviceUnregisteredFlowMapper;
import com.selrivik.center.pojo.BizDeviceUnregisteredFlow;
import com.selrivik.center.service.BizDeviceUnregisteredFlowService;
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
public class BizDeviceUnregisteredFlowServiceImpl extends ServiceImpl<BizDeviceUnregisteredFlowMapper, BizDeviceUnregisteredFlow> implements BizDeviceUnregisteredFlowService {

    @Autowired
    private BizDeviceUnregisteredFlowMapper deviceUnregisteredFlowMapper;
    @Autowired
    private ResultUtil resultUtil;
    @Autowired
    private IDUtil idUtil;
    @Autowired
    private DateUtil dateUtil;

    @Override
    public Result addDeviceUnregisteredFlow(String chipId) throws ParseException {
        // This local DateUtil shadows the injected field, so the add time comes from the common
        // utils class.
        com.selrivik.eartag2.common.utils.DateUtil dateUtil = new com.selrivik.eartag2.common.utils.DateUtil();
        BizDeviceUnregisteredFlow deviceUnregisteredFlow = new BizDeviceUnregisteredFlow();
        // Only the chip id and the add time are set on a new entry.
        deviceUnregisteredFlow.setChipId(chipId);
        deviceUnregisteredFlow.setAddTime(dateUtil.getTodayDatetime());

        // insert returns the rows written, and resultUtil builds the response from that count.
        int rows = deviceUnregisteredFlowMapper.insert(deviceUnregisteredFlow);
        return resultUtil.result(rows);
    }

    @Override
    public Result listDeviceUnregisteredFlow(Integer pageNo, Integer pageSize, String chipId) {
        // Page 0 is read as page 1, and other values pass through unchanged.
        if (pageNo == 0) {
            pageNo = 1;
        }
        Page<BizDeviceUnregisteredFlow> page = new Page(pageNo, pageSize);
        QueryWrapper<BizDeviceUnregisteredFlow> queryWrapper = new QueryWrapper();
        // The chip id is an optional substring match, and no date condition is built here.
        queryWrapper.like(StringUtils.isNotBlank(chipId), "chip_id", chipId);
        queryWrapper.orderByDesc("id");
        Page<BizDeviceUnregisteredFlow> pageBizDeviceUnregisteredFlow = deviceUnregisteredFlowMapper.selectPage(page, queryWrapper);
        return new Result(ResultCode.SUCCESS, pageBizDeviceUnregisteredFlow);
    }

    @Override
    public Result removeDeviceUnregisteredFlow(String farmCode, String chipId, String startDate, String endDate) {

        QueryWrapper<BizDeviceUnregisteredFlow> queryWrapper = new QueryWrapper();
        // The farm code condition is added even when blank; the chip id and the raw dates are
        // optional, and every matching row is deleted, with the count returned in the Result.
        queryWrapper.eq("farm_code", farmCode);
        queryWrapper.like(StringUtils.isNotBlank(chipId), "chip_id", chipId);
        queryWrapper.ge(StringUtils.isNotBlank(startDate), "add_time", startDate);
        queryWrapper.le(StringUtils.isNotBlank(endDate), "add_time", endDate);

        return new Result(ResultCode.SUCCESS, deviceUnregisteredFlowMapper.delete(queryWrapper));
    }

    @Override
    public Result listByFarmCode(Integer pageNo, Integer pageSize, String chipId, String startDate, String endDate) {
        // Page 0 is read as page 1.
        if (pageNo == 0) {
            pageNo = 1;
        }

        // The bounds are normalized by the injected dateUtil, and a blank result skips that bound.
        startDate = dateUtil.buildStartDate(startDate);
        endDate = dateUtil.buildEndDate(endDate);

        Page<BizDeviceUnregisteredFlow> page = new Page(pageNo, pageSize);
        QueryWrapper<BizDeviceUnregisteredFlow> queryWrapper = new QueryWrapper();
        // Builds the same query as listByChipId: an optional chip substring and an inclusive
        // add_time range, highest id first.
        queryWrapper.like(StringUtils.isNotBlank(chipId), "chip_id", chipId);
        queryWrapper.ge(StringUtils.isNotBlank(startDate), "add_time", startDate);
        queryWrapper.le(StringUtils.isNotBlank(endDate), "add_time", endDate);
        queryWrapper.orderByDesc("id");
        Page<BizDeviceUnregisteredFlow> pageBizDeviceUnregisteredFlow = deviceUnregisteredFlowMapper.selectPage(page, queryWrapper);
        return new Result(ResultCode.SUCCESS, pageBizDeviceUnregisteredFlow);
    }

    @Override
    public Result listByChipId(Integer pageNo, Integer pageSize, String chipId, String startDate, String endDate) {
        if (pageNo == 0) {
            pageNo = 1;
        }
        // Normalized bounds, skipped when blank.
        startDate = dateUtil.buildStartDate(startDate);
        endDate = dateUtil.buildEndDate(endDate);
        Page<BizDeviceUnregisteredFlow> page = new Page(pageNo, pageSize);
        QueryWrapper<BizDeviceUnregisteredFlow> queryWrapper = new QueryWrapper();
        queryWrapper.like(StringUtils.isNotBlank(chipId), "chip_id", chipId);
        queryWrapper.ge(StringUtils.isNotBlank(startDate), "add_time", startDate);
        queryWrapper.le(StringUtils.isNotBlank(endDate), "add_time", endDate);
        // Highest id first.
        queryWrapper.orderByDesc("id");
        Page<BizDeviceUnregisteredFlow> pageBizDeviceUnregisteredFlow = deviceUnregisteredFlowMapper.selectPage(page, queryWrapper);
        return new Result(ResultCode.SUCCESS, pageBizDeviceUnregisteredFlow);
    }

    @Override
    public Result removeById(String ids) {
        // Deletes the ids idUtil.convert parses from the string; unknown ids are not counted.
        return resultUtil.result(deviceUnregisteredFlowMapper.deleteBatchIds(idUtil.convert(ids)));
    }
}
