/*
 * Stores and queries device registration records through the MyBatis-Plus mapper. Each add builds
 * one row stamped with the current datetime. The list and remove-by-filter methods share one
 * filter scheme on the QueryWrapper: each text filter is added only when it is not blank, and
 * every list result comes back as a Page inside a success Result. Deleting by id takes a JSON
 * string that IDUtil.convert turns into integer keys.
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
public class BizDeviceRegisteredFlowServiceImpl extends
        ServiceImpl<BizDeviceRegisteredFlowMapper, BizDeviceRegisteredFlow> implements BizDeviceRegisteredFlowService {

    @Autowired
    private BizDeviceRegisteredFlowMapper deviceRegisteredFlowMapper;


    @Autowired
    private ResultUtil resultUtil;

    @Autowired
    private IDUtil idUtil;

    @Autowired
    private DateUtil dateUtil;

    @Override
    public Result addRegisteredFlow(String chipId,String deviceCode, String clientIp, String farmCode, String farmName) throws ParseException {
        // This local DateUtil from the common package shadows the injected field of the same name,
        // so the add time comes from getTodayDatetime on the common class.
        com.selrivik.eartag2.common.utils.DateUtil dateUtil = new com.selrivik.eartag2.common.utils.DateUtil();
        BizDeviceRegisteredFlow deviceRegisteredFlow = new BizDeviceRegisteredFlow();
        deviceRegisteredFlow.setChipId(chipId);
        deviceRegisteredFlow.setDeviceCode(deviceCode);
        deviceRegisteredFlow.setClientIp(clientIp);
        deviceRegisteredFlow.setAddTime(dateUtil.getTodayDatetime());
        deviceRegisteredFlow.setFarmCode(farmCode);

        // The insert returns the affected row count, normally 1, and resultUtil.result turns that
        // count into the Result returned to the caller.
        int rows = deviceRegisteredFlowMapper.insert(deviceRegisteredFlow);
        return resultUtil.result(rows);
    }

    @Override
    public Result removeDeviceRegisteredFlow(String ids) {

        // The ids argument must be JSON with an "ids" field, such as {"ids":"3,7"}, which becomes
        // [3, 7] for a batch delete by primary key.
        int rows = deviceRegisteredFlowMapper.deleteBatchIds(idUtil.convert(ids));
        return resultUtil.result(rows);
    }

    @Override
    public Result listDeviceRegisteredFlow(Integer pageNo, Integer pageSize , String chipId, String deviceCode) {

        // A page number of 0 is treated as the first page, so pageNo 0 with pageSize 10 fetches
        // rows 1 to 10.
        if(pageNo == 0){
            pageNo = 1;
        }

        Page<BizDeviceRegisteredFlow> page = new Page<>(pageNo, pageSize);
        QueryWrapper<BizDeviceRegisteredFlow> queryWrapper = new QueryWrapper<>();
        // The condition flag adds the LIKE clause only for a non-blank value, and MyBatis-Plus
        // wraps it in wildcards, so chipId "A1" also matches "XA12".
        queryWrapper.like(StringUtils.isNotBlank(chipId),"chip_id",chipId);
        queryWrapper.like(StringUtils.isNotBlank(deviceCode),"device_code",deviceCode);
        // Sorting by id descending puts the highest ids first on the page.
        queryWrapper.orderByDesc("id");
        Page<BizDeviceRegisteredFlow> pageBizDeviceRegisteredFlow = deviceRegisteredFlowMapper.selectPage(page, queryWrapper);
        return new Result(ResultCode.SUCCESS, pageBizDeviceRegisteredFlow);
    }

    @Override
    public Result listDeviceRegisteredFlow(Integer pageNo, Integer pageSize ,String farmCode , String chipId, String deviceCode,String startDate,String endDate) {

        if(pageNo == 0){
            pageNo = 1;
        }
        // The range bounds are normalised through the injected DateUtil, and each bound is applied
        // below only if the result is not blank.
        startDate = dateUtil.buildStartDate(startDate);
        endDate = dateUtil.buildEndDate(endDate);

        Page<BizDeviceRegisteredFlow> page = new Page<>(pageNo, pageSize);
        QueryWrapper<BizDeviceRegisteredFlow> queryWrapper = new QueryWrapper<>();
        queryWrapper.like(StringUtils.isNotBlank(farmCode),"farm_code",farmCode);
        queryWrapper.like(StringUtils.isNotBlank(chipId),"chip_id",chipId);
        queryWrapper.like(StringUtils.isNotBlank(deviceCode),"device_code",deviceCode);
        queryWrapper.ge(StringUtils.isNotBlank(startDate),"add_time",startDate);
        queryWrapper.le(StringUtils.isNotBlank(endDate),"add_time",endDate);
        queryWrapper.orderByDesc("id");
        Page<BizDeviceRegisteredFlow> pageBizDeviceRegisteredFlow = deviceRegisteredFlowMapper.selectPage(page, queryWrapper);
        return new Result(ResultCode.SUCCESS, pageBizDeviceRegisteredFlow);
    }

    @Override
    public Result removeDeviceRegisteredFlow(String farmCode , String chipId, String deviceCode,String startDate,String endDate) {

        QueryWrapper<BizDeviceRegisteredFlow> queryWrapper = new QueryWrapper<>();
        // Unlike the other filters, farm_code is always added as an exact match, so this delete is
        // limited to rows with that farm code.
        queryWrapper.eq("farm_code",farmCode);
        queryWrapper.like(StringUtils.isNotBlank(chipId),"chip_id",chipId);
        queryWrapper.like(StringUtils.isNotBlank(deviceCode),"device_code",deviceCode);
        queryWrapper.ge(StringUtils.isNotBlank(startDate),"add_time",startDate);
        queryWrapper.le(StringUtils.isNotBlank(endDate),"add_time",endDate);

        // The Result carries the count of deleted rows directly, so it reports success even when
        // nothing matched.
        return new Result(ResultCode.SUCCESS, deviceRegisteredFlowMapper.delete(queryWrapper));
    }
}
