/*
 * Counts how often each chip id asks to register, and lists and deletes those records through
 * MyBatis-Plus. updateDeviceRegisterTimes reads the chip's row with SELECT ... FOR UPDATE. It then
 * either inserts a first record with a count of 1 or increments the stored count and refreshes
 * last_time. listDeviceUnregistered builds a paged query whose filters on chip_id and last_time
 * are each optional. remove deletes by ids parsed from a single string.
 */
package com.selrivik.center.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.selrivik.center.mapper.BizDeviceUnregisteredMapper;
import com.selrivik.center.pojo.BizDeviceUnregistered;
import com.selrivik.center.service.BizDeviceUnregisteredService;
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
public class BizDeviceUnregisteredServiceImpl extends ServiceImpl<BizDeviceUnregisteredMapper, BizDeviceUnregistered>
		implements BizDeviceUnregisteredService {

	@Autowired
	private BizDeviceUnregisteredMapper deviceUnregisteredMapper;

	@Autowired
	private ResultUtil resultUtil;

	@Autowired
	private IDUtil idUtil;

	@Autowired
	private DateUtil dateUtil;

	@Override
	public Result updateDeviceRegisterTimes(String chipId) throws ParseException {
		// rows holds the insert or update count, which resultUtil.result turns into the response.
		int rows = 0;
		// Inside this method a new common-package DateUtil shadows the injected field, and it
		// supplies every timestamp written here.
		com.selrivik.eartag2.common.utils.DateUtil dateUtil = new com.selrivik.eartag2.common.utils.DateUtil();
		// 先通过 chipId 查询注册时间是否有次数记录
		QueryWrapper<BizDeviceUnregistered> queryWrapper = new QueryWrapper<>();
		queryWrapper.eq("chip_id", chipId);
		// The row stays locked until the listener's transaction ends, so no count is lost.
		queryWrapper.last("FOR UPDATE");
		BizDeviceUnregistered deviceUnregistered = deviceUnregisteredMapper.selectOne(queryWrapper);
		// A missing row means the chip's first request, so the new record starts at askTimes 1
		// with firstTime equal to lastTime.
		if (deviceUnregistered == null) {
			// 为空则表示第一次注册，注册成功后新增一条记录
			BizDeviceUnregistered newDeviceUnregistered = new BizDeviceUnregistered();
			newDeviceUnregistered.setChipId(chipId);
			newDeviceUnregistered.setAskTimes(1);
			newDeviceUnregistered.setFirstTime(dateUtil.getTodayDatetime());
			newDeviceUnregistered.setLastTime(dateUtil.getTodayDatetime());
			rows = deviceUnregisteredMapper.insert(newDeviceUnregistered);
		} else {
			// 不为空则说明之前注册过，注册成功后修改注册时间次数
			Integer times = deviceUnregistered.getAskTimes();
			// A stored null count is read as 0 and so becomes 1 after the increment, while a count
			// of 3 becomes 4; firstTime is left as it was.
			if (times == null) {
				times = 0;
			}
			// Read-then-write under the row lock taken above.
			deviceUnregistered.setAskTimes(++times);
			deviceUnregistered.setLastTime(dateUtil.getTodayDatetime());
			rows = deviceUnregisteredMapper.updateById(deviceUnregistered);
		}
		return resultUtil.result(rows);
	}

	@Override
	public Result listDeviceUnregistered(Integer pageNo, Integer pageSize, String chipId, String startDate,
			String endDate) {
		// A page number of 0 is read as the first page.
		if (pageNo == 0) {
			pageNo = 1;
		}
		startDate = this.dateUtil.buildStartDate(startDate);
		endDate = this.dateUtil.buildEndDate(endDate);
		Page<BizDeviceUnregistered> page = new Page<BizDeviceUnregistered>(pageNo, pageSize);
		QueryWrapper<BizDeviceUnregistered> queryWrapper = new QueryWrapper<BizDeviceUnregistered>();
		// Each condition is added only when its value is not blank; like matches chipId anywhere
		// within chip_id, and ge/le keep both ends of the last_time range inclusive.
		queryWrapper.like(StringUtils.isNotBlank(chipId), "chip_id", chipId);
		queryWrapper.ge(StringUtils.isNotBlank(startDate), "last_time", startDate);
		queryWrapper.le(StringUtils.isNotBlank(endDate), "last_time", endDate);
		queryWrapper.orderByDesc("id");
		Page<BizDeviceUnregistered> pageBizDeviceUnregistered = deviceUnregisteredMapper.selectPage(page, queryWrapper);
		return new Result(ResultCode.SUCCESS, pageBizDeviceUnregistered);
	}

	@Override
	public Result remove(String ids) {
		// SUCCESS is returned with the deleted row count even when that count is 0.
		return new Result(ResultCode.SUCCESS, deviceUnregisteredMapper.deleteBatchIds(idUtil.convert(ids)));
	}
}
