/*
 * A service contract for device registrations that extends MyBatis-Plus IService. It adds
 * creation, editing, removal, paged listing, lookups by chip id and device code, and two update
 * methods keyed by chip id. Most of these report their outcome through a Result.
 */
package com.selrivik.center.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.selrivik.center.pojo.BizDeviceRegister;
import com.selrivik.eartag2.common.utils.Result;

import java.text.ParseException;
import java.util.List;
import java.util.Map;

public interface BizDeviceRegisterService extends IService<BizDeviceRegister> {

	public Result add(String farmName,String farmCode,String chipId,String deviceCode,String serverIp,String serverPort,String remark) throws ParseException;
	
	public Result edit(Integer id,String chipId,String deviceCode,String serverIp,String serverPort,String remark) throws ParseException;

	public Result remove(String ids);

	public Result listAll(Integer pageNum,Integer pageSize,String farmName,String farmCode,String chipId,String deviceCode,String startTime,String endTime);

	/**
	 * RegisterServerHandler treats an empty map as an unregistered chip. Otherwise it reads ip,
	 * port, deviceCode, farmCode and farmName from the map with toString, so those entries must be
	 * non-null.
	 */
	public Map getServerAndIpByChipId(String chipId);

	public List<BizDeviceRegister> listByChipIdAndDeviceCode(String chipId,String deviceCode);

	public Result updateDeviceRegisterTimes(String chipId) throws ParseException;
	
	public Result updateDeviceAnswerTimes(String chipId) throws ParseException;
}
