/*
 * Creates, edits, deletes, pages and looks up farm records through MyBatis-Plus. save and edit
 * each have a short form that passes a null area name on to the full form. The full form copies
 * the fields onto a BizFarm and asks BizBaseAreaService for the area of that name to fill
 * areaCode. Writes report their row counts through resultUtil.result, while list wraps a page of
 * matching farms with SUCCESS. getBizFarm finds the newest farm for a code, and
 * getBizFarmIdByFarmCode builds on it to return that farm's id as text.
 */
package com.selrivik.center.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.selrivik.center.mapper.BizFarmMapper;
import com.selrivik.center.pojo.BizFarm;
import com.selrivik.center.service.BizBaseAreaService;
import com.selrivik.center.service.BizFarmService;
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
public class BizFarmServiceImpl extends ServiceImpl<BizFarmMapper, BizFarm> implements BizFarmService {

	@Autowired
	private BizFarmMapper bizFarmMapper;
	private BizFarm farm;

	@Autowired
	private IDUtil idUtil;
	@Autowired
	private DateUtil dateUtil;
	@Autowired
	private ResultUtil resultUtil;
	@Autowired
	private BizBaseAreaService bizBaseAreaService;

	@Override
	public Result save(String farmName, String farmCode, String linkman, String phone, String remark)
			throws ParseException {
		// With areaName passed as null, the area service is also asked about a null name.
		return save(farmName, farmCode, linkman, phone, remark, null);
	}

	/**
	 * The farm keeps areaName, and takes as areaCode the code of the area of that name.
	 */
	@Override
	public Result save(String farmName, String farmCode, String linkman, String phone, String remark, String areaName)
			throws ParseException {
		// Inside this method a new common-package DateUtil shadows the injected field and stamps
		// addTime with the current date and time.
		com.selrivik.eartag2.common.utils.DateUtil dateUtil = new com.selrivik.eartag2.common.utils.DateUtil();
		BizFarm farm = new BizFarm();
		farm.setFarmName(farmName);
		farm.setFarmCode(farmCode);
		farm.setLinkman(linkman);
		farm.setPhone(phone);
		farm.setRemark(remark);
		farm.setAddTime(dateUtil.getTodayDatetime());
		farm.setAreaName(areaName);
		// areaCode is never taken from the caller; it comes from the object the area service
		// returns for areaName.
		farm.setAreaCode(bizBaseAreaService.queryAreaCodeByAreaName(areaName).getAreaCode());
		return resultUtil.result(bizFarmMapper.insert(farm));
	}

	@Override
	public Result edit(Integer id, String farmName, String farmCode, String linkman, String phone, String remark)
			throws ParseException {
		return edit(id, farmName, farmCode, linkman, phone, remark, null);
	}

	@Override
	public Result edit(Integer id, String farmName, String farmCode, String linkman, String phone, String remark,
			String areaName) throws ParseException {
		// An unknown id edits nothing and reports a failure.
		BizFarm farm = bizFarmMapper.selectById(id);
		if (farm == null) {
			return resultUtil.result(0);
		}
		// Each editable field takes the caller's value, while id and addTime keep what the loaded
		// row held.
		farm.setFarmName(farmName);
		farm.setFarmCode(farmCode);
		farm.setLinkman(linkman);
		farm.setPhone(phone);
		farm.setRemark(remark);
		// add_time stays the time the farm was added, which the list filter on add_time matches.
		farm.setAreaName(areaName);
		farm.setAreaCode(bizBaseAreaService.queryAreaCodeByAreaName(areaName).getAreaCode());
		return resultUtil.result(bizFarmMapper.updateById(farm));
	}

	@Override
	public Result remove(String ids) {
		// Unlike the device-record remove, the deleted count here goes through resultUtil.result
		// instead of always being wrapped with SUCCESS.
		return resultUtil.result(bizFarmMapper.deleteBatchIds(idUtil.convert(ids)));
	}

	@Override
	public Result list(Integer pageNo, Integer pageSize, String farmName, String farmCode, String startDate,
			String endDate) {
		// A page number of 0 is read as the first page.
		if (pageNo == 0) {
			pageNo = 1;
		}
		startDate = this.dateUtil.buildStartDate(startDate);
		endDate = this.dateUtil.buildEndDate(endDate);
		Page<BizFarm> page = new Page<BizFarm>(pageNo, pageSize);
		QueryWrapper<BizFarm> queryWrapper = new QueryWrapper<BizFarm>();
		// Blank filters are skipped; like matches the text anywhere in the column, so farmCode
		// "01" also finds "A0123".
		queryWrapper.like(StringUtils.isNotBlank(farmName), "farm_name", farmName);
		queryWrapper.like(StringUtils.isNotBlank(farmCode), "farm_code", farmCode);
		// The date range filters on add_time, the time the farm was added.
		queryWrapper.ge(StringUtils.isNotBlank(startDate), "add_time", startDate);
		queryWrapper.le(StringUtils.isNotBlank(endDate), "add_time", endDate);
		// The highest ids, the newest rows, come first on each page.
		queryWrapper.orderByDesc("id");
		Page<BizFarm> pageBizFarm = bizFarmMapper.selectPage(page, queryWrapper);
		return new Result(ResultCode.SUCCESS, pageBizFarm);
	}

	/**
	 * The newest farm with this code, or null.
	 */
	@Override
	public BizFarm getBizFarm(String farmCode) {
		QueryWrapper<BizFarm> queryWrapper = new QueryWrapper<BizFarm>();
		queryWrapper.eq("farm_code", farmCode);
		queryWrapper.orderByDesc("id");
		// With rows ordered by id descending, LIMIT 1 keeps selectOne to a single row, so two
		// farms sharing a code give the one with the larger id instead of an error.
		queryWrapper.last("LIMIT 1");
		return bizFarmMapper.selectOne(queryWrapper);
	}

	/**
	 * The id of that farm, as text, or null when there is no such farm.
	 */
	@Override
	public String getBizFarmIdByFarmCode(String farmCode) {
		BizFarm farm = getBizFarm(farmCode);
		// A farm with id 42 yields "42".
		return farm == null ? null : String.valueOf(farm.getId());
	}
}
