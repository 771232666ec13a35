/*
 * Keeps a log of device registration events. Each entry stores the chip id, device code, client
 * address and farm code, plus the time it was added. The log can be paged through with or without
 * farm and date filters, and deleted either by id or by a farm-scoped filter. The insert and the
 * id delete return their row count through resultUtil. The lists and the filtered delete return a
 * success Result holding the page or the delete count.
 */
package com.selrivik.center.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.selrivik.center.mapper.BizDeviceRegisteredFlowMapper;
import com.selrivik.center.pojo.BizDeviceRegisteredFlow;
import com.selrivik.center.service.BizDeviceRegisteredFlowService;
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
public class BizDeviceRegisteredFlowServiceImpl extends ServiceImpl<BizDeviceRegisteredFlowMapper, BizDeviceRegisteredFlow> implements BizDeviceRegisteredFlowService {

    @Autowired
    private BizDeviceRegisteredFlowMapper deviceRegisteredFlowMapper;
    @Autowired
    private ResultUtil resultUtil;
    @Autowired
    private IDUtil idUtil;
    @Autowired
    private DateUtil dateUtil;

    @Override
    public Result addRegisteredFlow(String chipId, String deviceCode, String clientIp, String farmCode, String farmName) throws ParseException {
        // This local DateUtil shadows the injected field, so the add time comes from the common
        // utils class.
        com.selrivik.eartag2.common.utils.DateUtil dateUtil = new com.selrivik.eartag2.common.utils.DateUtil();
        BizDeviceRegisteredFlow deviceRegisteredFlow = new BizDeviceRegisteredFlow();
        deviceRegisteredFlow.setChipId(chipId);
        deviceRegisteredFlow.setDeviceCode(deviceCode);
        deviceRegisteredFlow.setClientIp(clientIp);
        deviceRegisteredFlow.setAddTime(dateUtil.getTodayDatetime());
        deviceRegisteredFlow.setFarmCode(farmCode);

        // insert returns the rows written, and resultUtil builds the response from that count.
        int rows = deviceRegisteredFlowMapper.insert(deviceRegisteredFlow);
        return resultUtil.result(rows);
    }

    @Override
    public Result removeDeviceRegisteredFlow(String ids) {
        // idUtil.convert parses the ids string; only ids that have a row add to the count.
        int rows = deviceRegisteredFlowMapper.deleteBatchIds(idUtil.convert(ids));
        return resultUtil.result(rows);
    }

    @Override
    public Result listDeviceRegisteredFlow(Integer pageNo, Integer pageSize, String chipId, String deviceCode) {
        // Page 0 is read as page 1, e.g. pageNo 0 and pageSize 10 give the first 10 entries.
        if (pageNo == 0) {
            pageNo = 1;
        }
        Page<BizDeviceRegisteredFlow> page = new Page(pageNo, pageSize);
        QueryWrapper<BizDeviceRegisteredFlow> queryWrapper = new QueryWrapper();
        // This overload builds no farm or date condition; chip id and device code are optional
        // substring matches.
        queryWrapper.like(StringUtils.isNotBlank(chipId), "chip_id", chipId);
        queryWrapper.like(StringUtils.isNotBlank(deviceCode), "device_code", deviceCode);
        queryWrapper.orderByDesc("id");
        Page<BizDeviceRegisteredFlow> pageBizDeviceRegisteredFlow = deviceRegisteredFlowMapper.selectPage(page, queryWrapper);
        return new Result(ResultCode.SUCCESS, pageBizDeviceRegisteredFlow);
    }

    @Override
    public Result listDeviceRegisteredFlow(Integer pageNo, Integer pageSize, String farmCode, String chipId, String deviceCode, String startDate, String endDate) {
        // Page 0 is read as page 1.
        if (pageNo == 0) {
            pageNo = 1;
        }
        // The bounds are normalized by the injected dateUtil, and a blank result adds no time
        // condition.
        startDate = dateUtil.buildStartDate(startDate);
        endDate = dateUtil.buildEndDate(endDate);

        Page<BizDeviceRegisteredFlow> page = new Page(pageNo, pageSize);
        QueryWrapper<BizDeviceRegisteredFlow> queryWrapper = new QueryWrapper();
        // The farm code condition is added even when blank, and both add_time bounds are
        // inclusive.
        queryWrapper.eq("farm_code", farmCode);
        queryWrapper.like(StringUtils.isNotBlank(chipId), "chip_id", chipId);
        queryWrapper.like(StringUtils.isNotBlank(deviceCode), "device_code", deviceCode);
        queryWrapper.ge(StringUtils.isNotBlank(startDate), "add_time", startDate);
        queryWrapper.le(StringUtils.isNotBlank(endDate), "add_time", endDate);
        // Highest id first.
        queryWrapper.orderByDesc("id");
        Page<BizDeviceRegisteredFlow> pageBizDeviceRegisteredFlow = deviceRegisteredFlowMapper.selectPage(page, queryWrapper);
        return new Result(ResultCode.SUCCESS, pageBizDeviceRegisteredFlow);
    }

    @Override
    public Result removeDeviceRegisteredFlow(String farmCode, String chipId, String deviceCode, String startDate, String endDate) {
        QueryWrapper<BizDeviceRegisteredFlow> queryWrapper = new QueryWrapper();
        // Same filters as the farm-scoped list, but the dates are used raw and there is no paging,
        // so every matching row is deleted; the Result holds the count.
        queryWrapper.eq("farm_code", farmCode);
        queryWrapper.like(StringUtils.isNotBlank(chipId), "chip_id", chipId);
        queryWrapper.like(StringUtils.isNotBlank(deviceCode), "device_code", deviceCode);
        queryWrapper.ge(StringUtils.isNotBlank(startDate), "add_time", startDate);
        queryWrapper.le(StringUtils.isNotBlank(endDate), "add_time", endDate);

        return new Result(ResultCode.SUCCESS, deviceRegisteredFlowMapper.delete(queryWrapper));
    }
}
