/*
 * A service contract for unregistered-device records that extends MyBatis-Plus IService. A record
 * is added from a chip id alone. Records can be listed by chip id with paging, optionally within a
 * start and end time. They can be removed by an ids string or by farm code, chip id and a time
 * range.
 */
package com.selrivik.center.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.selrivik.center.pojo.BizDeviceUnregisteredFlow;
import com.selrivik.eartag2.common.utils.Result;

import java.text.ParseException;

public interface BizDeviceUnregisteredFlowService extends IService<BizDeviceUnregisteredFlow> {

	public Result addDeviceUnregisteredFlow(String chipId) throws ParseException;

	public Result listDeviceUnregisteredFlow(Integer pageNum,Integer pageSize,String chipId);

	public Result removeDeviceUnregisteredFlow(String farmCode,String chipId,String startTime,String endTime);

	public Result listByFarmCode(Integer pageNum,Integer pageSize,String chipId,String startTime,String endTime);

	public Result listByChipId(Integer pageNum,Integer pageSize,String chipId,String startTime,String endTime);

	public Result removeById(String ids);

}
