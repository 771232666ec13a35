/*
 * A service contract for farms that extends MyBatis-Plus IService. save and edit each come in two
 * overloads, one with an extra areaName argument. These save overloads sit beside IService's own
 * save by name. Farms can also be fetched by farm code, either as the entity or as an id string,
 * and listed with paging and filters.
 */
package com.selrivik.center.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.selrivik.center.pojo.BizFarm;
import com.selrivik.eartag2.common.utils.Result;

import java.text.ParseException;

public interface BizFarmService extends IService<BizFarm> {

	public Result save(String farmName,String farmCode,String linkman,String phone,String remark) throws ParseException;
	
	public Result edit(Integer id,String farmName,String farmCode,String linkman,String phone,String remark) throws ParseException;

	public Result save(String farmName,String farmCode,String linkman,String phone,String remark,String areaName) throws ParseException;

	public Result edit(Integer id,String farmName,String farmCode,String linkman,String phone,String remark,String areaName) throws ParseException;

	public BizFarm getBizFarm(String farmCode);

	public String getBizFarmIdByFarmCode(String farmCode);

	public Result remove(String ids);

	public Result list(Integer pageNum,Integer pageSize,String farmName,String farmCode,String startTime,String endTime);
}
