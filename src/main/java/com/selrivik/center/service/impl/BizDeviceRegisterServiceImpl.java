/*
 * Manages device registrations, each holding a chip's server address and port, its device and
 * farm, and ask and answer counters with first and last times. Rows are added, edited, deleted and
 * listed with optional filters. getServerAndIpByChipId returns the server details of a chip's
 * highest-id registration. The two update methods pick that same row, lock it and raise its ask or
 * answer counter. add starts both counters at 0, and the first-time fields stay empty until the
 * first count fills them.
 */
package com.selrivik.center.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.selrivik.center.mapper.BizDeviceRegisterMapper;
import com.selrivik.center.pojo.BizDeviceRegister;
import com.selrivik.center.service.BizDeviceRegisterService;
import com.selrivik.center.utils.DateUtil;
import com.selrivik.center.utils.IDUtil;
import com.selrivik.center.utils.ResultUtil;
import com.selrivik.eartag2.common.utils.Result;
import com.selrivik.eartag2.common.utils.ResultCode;

import java.text.ParseException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class BizDeviceRegisterServiceImpl extends ServiceImpl<BizDeviceRegisterMapper, BizDeviceRegister> implements BizDeviceRegisterService {

    @Autowired
    private BizDeviceRegisterMapper bizDeviceRegisterMapper;
    @Autowired
    private ResultUtil resultUtil;
    @Autowired
    private IDUtil idUtil;
    @Autowired
    private DateUtil dateUtil;

    @Override
    public Result add(String farmName, String farmCode, String chipId, String deviceCode, String serverIp, String serverPort, String remark) throws ParseException {
        // This local DateUtil shadows the injected field, so registration and counting times come
        // from the common utils class.
        com.selrivik.eartag2.common.utils.DateUtil dateUtil = new com.selrivik.eartag2.common.utils.DateUtil();
        BizDeviceRegister deviceRegister = new BizDeviceRegister();
        deviceRegister.setChipId(chipId);
        deviceRegister.setDeviceCode(deviceCode);
        deviceRegister.setRegisterDate(dateUtil.getTodayDatetime());
        deviceRegister.setServerIp(serverIp);
        deviceRegister.setServerPort(serverPort);
        deviceRegister.setRemark(remark);
        // Both counters start at zero, and firstTime, lastTime and the answer times are left unset
        // for the update methods to fill on the first count.
        deviceRegister.setAskTimes(0);
        deviceRegister.setAnswerTimes(0);
        deviceRegister.setFarmCode(farmCode);
        deviceRegister.setFarmName(farmName);
        return resultUtil.result(bizDeviceRegisterMapper.insert(deviceRegister));
    }

    @Override
    public Result edit(Integer id, String chipId, String deviceCode, String serverIp, String serverPort, String remark) throws ParseException {
        com.selrivik.eartag2.common.utils.DateUtil dateUtil = new com.selrivik.eartag2.common.utils.DateUtil();
        // An unknown id edits nothing and reports a failure; farm code and farm name are left
        // unchanged by an edit.
        BizDeviceRegister deviceRegister = bizDeviceRegisterMapper.selectById(id);
        if (deviceRegister == null) {
            return resultUtil.result(0);
        }
        deviceRegister.setChipId(chipId);
        deviceRegister.setDeviceCode(deviceCode);
        // An edit also resets the register date to the current time.
        deviceRegister.setRegisterDate(dateUtil.getTodayDatetime());
        deviceRegister.setServerIp(serverIp);
        deviceRegister.setServerPort(serverPort);
        deviceRegister.setRemark(remark);
        // updateById writes back the row just read, by its primary key, and the row count goes to
        // resultUtil.
        int rows = bizDeviceRegisterMapper.updateById(deviceRegister);
        return resultUtil.result(rows);
    }

    @Override
    public Result remove(String ids) {
        // Deletes the ids that idUtil.convert parses from the string; unknown ids are not counted.
        return resultUtil.result(bizDeviceRegisterMapper.deleteBatchIds(idUtil.convert(ids)));
    }

    @Override
    public Result listAll(Integer pageNo, Integer pageSize, String farmName, String farmCode, String chipId, String deviceCode, String startDate, String endDate) {
        // Page 0 is read as page 1, and other values pass through unchanged.
        if (pageNo == 0) {
            pageNo = 1;
        }
        startDate = dateUtil.buildStartDate(startDate);
        endDate = dateUtil.buildEndDate(endDate);

        Page<BizDeviceRegister> page = new Page(pageNo, pageSize);
        QueryWrapper<BizDeviceRegister> queryWrapper = new QueryWrapper();

        // Every filter is optional and matches by substring, the farm code included. The inclusive
        // date range applies to last_time, which updateDeviceRegisterTimes sets on each ask count,
        // not to the register date.
        queryWrapper.like(StringUtils.isNotBlank(farmName), "farm_name", farmName);
        queryWrapper.like(StringUtils.isNotBlank(chipId), "chip_id", chipId);
        queryWrapper.like(StringUtils.isNotBlank(deviceCode), "device_code", deviceCode);
        queryWrapper.like(StringUtils.isNotBlank(farmCode), "farm_code", farmCode);
        queryWrapper.ge(StringUtils.isNotBlank(startDate), "last_time", startDate);
        queryWrapper.le(StringUtils.isNotBlank(endDate), "last_time", endDate);
        // Highest id first.
        queryWrapper.orderByDesc("id");

        return new Result(ResultCode.SUCCESS, bizDeviceRegisterMapper.selectPage(page, queryWrapper));
    }

    @Override
    public Map getServerAndIpByChipId(String idCode) {
        QueryWrapper<BizDeviceRegister> queryWrapper = new QueryWrapper();
        // Matches the chip id exactly. When a chip has several registrations the highest id wins,
        // which is the same row the update methods lock and count on.
        queryWrapper.eq("chip_id", idCode);
        queryWrapper.orderByDesc("id");
        // last appends raw SQL to the end of the generated query.
        queryWrapper.last("LIMIT 1");
        List<BizDeviceRegister> deviceRegisterList = bizDeviceRegisterMapper.selectList(queryWrapper);

        // An unknown chip gives an empty map rather than null, so callers test for missing keys. A
        // match fills ip, port, deviceCode, farmCode and farmName.
        Map resultMap = new HashMap();
        if (deviceRegisterList.size() > 0) {
            BizDeviceRegister deviceRegister = deviceRegisterList.get(0);
            resultMap.put("ip", deviceRegister.getServerIp());
            resultMap.put("port", deviceRegister.getServerPort());
            resultMap.put("deviceCode", deviceRegister.getDeviceCode());
            resultMap.put("farmCode", deviceRegister.getFarmCode());
            resultMap.put("farmName", deviceRegister.getFarmName());
        }

        return resultMap;
    }

    /**
     * The registrations of this chip id with this device code, oldest first.
     */
    @Override
    public List<BizDeviceRegister> listByChipIdAndDeviceCode(String chipId, String deviceCode) {
        // Both the chip id and the device code must match exactly; an empty list means no
        // registration pairs them.
        QueryWrapper<BizDeviceRegister> queryWrapper = new QueryWrapper();
        queryWrapper.eq("chip_id", chipId);
        queryWrapper.eq("device_code", deviceCode);
        return bizDeviceRegisterMapper.selectList(queryWrapper);
    }

    @Override
    public Result updateDeviceRegisterTimes(String chipId) throws ParseException {
        com.selrivik.eartag2.common.utils.DateUtil dateUtil = new com.selrivik.eartag2.common.utils.DateUtil();
        QueryWrapper<BizDeviceRegister> queryWrapper = new QueryWrapper();
        // Exact chip id match, picking the same row as getServerAndIpByChipId.
        queryWrapper.eq("chip_id", chipId);
        // The latest registration, the one getServerAndIpByChipId answered with, stays locked until
        // the listener's transaction ends, so the ask and the answer listeners, which both write
        // the whole row, don't undo each other's count.
        queryWrapper.orderByDesc("id");
        // LIMIT 1 also keeps selectOne from meeting several rows when a chip has more than one
        // registration, which MyBatis-Plus would reject with an exception.
        queryWrapper.last("LIMIT 1 FOR UPDATE");

        // A chip without a registration counts nothing and reports a failure.
        BizDeviceRegister deviceRegister = bizDeviceRegisterMapper.selectOne(queryWrapper);
        if (deviceRegister == null) {
            return resultUtil.result(0);
        }
        // firstTime is written only on the first count and kept afterwards, while lastTime moves
        // on every call.
        if (deviceRegister.getFirstTime() == null) {
            deviceRegister.setFirstTime(dateUtil.getTodayDatetime());
        }

        deviceRegister.setLastTime(dateUtil.getTodayDatetime());
        Integer times = deviceRegister.getAskTimes();
        // A row saved without a count is treated as 0, so the first call stores 1; a stored 4
        // becomes 5.
        if (times == null) {
            times = 0;
        }

        // Read-increment-write in Java, under the row lock taken above.
        deviceRegister.setAskTimes(times += 1);
        // The row count from updateById goes to resultUtil.
        int rows = bizDeviceRegisterMapper.updateById(deviceRegister);
        return resultUtil.result(rows);
    }

    @Override
    public Result updateDeviceAnswerTimes(String chipId) throws ParseException {
        com.selrivik.eartag2.common.utils.DateUtil dateUtil = new com.selrivik.eartag2.common.utils.DateUtil();
        QueryWrapper<BizDeviceRegister> queryWrapper = new QueryWrapper();
        queryWrapper.eq("chip_id", chipId);
        queryWrapper.orderByDesc("id");
        // Same locked, highest-id row as the ask update; both methods must keep choosing the row
        // the same way so they count on one registration.
        queryWrapper.last("LIMIT 1 FOR UPDATE");

        // Like the ask update, this counts on the latest registration, or fails without one.
        BizDeviceRegister deviceRegister = bizDeviceRegisterMapper.selectOne(queryWrapper);
        if (deviceRegister == null) {
            return resultUtil.result(0);
        }
        // The answer times are kept apart from the ask times: firstTimeAnswer is set once, and
        // lastTimeAnswer is set on every call.
        if (deviceRegister.getFirstTimeAnswer() == null) {
            deviceRegister.setFirstTimeAnswer(dateUtil.getTodayDatetime());
        }

        deviceRegister.setLastTimeAnswer(dateUtil.getTodayDatetime());
        Integer times = deviceRegister.getAnswerTimes();
        // A missing answer count starts at 0, so it is stored as 1, and a stored 9 becomes 10.
        if (times == null) {
            times = 0;
        }

        deviceRegister.setAnswerTimes(times += 1);
        int rows = bizDeviceRegisterMapper.updateById(deviceRegister);

        return resultUtil.result(rows);
    }

}
