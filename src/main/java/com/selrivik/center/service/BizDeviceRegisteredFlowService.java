/*
 * A service contract for registered-device records that extends MyBatis-Plus IService. It can add
 * a record with the client ip and farm details, and remove records by an ids string or by filters.
 * listDeviceRegisteredFlow is overloaded: one form filters by chip id and device code, and the
 * other adds farm code and a start and end time.
 */
package com.selrivik.center.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.selrivik.center.pojo.BizDeviceRegisteredFlow;
import com.selrivik.eartag2.common.utils.Result;

import java.text.ParseException;

public interface BizDeviceRegisteredFlowService extends IService<BizDeviceRegisteredFlow> {

	public Result addRegisteredFlow(String chipId,String deviceCode,String clientIp,String farmCode,String farmName) throws ParseException;

	public Result removeDeviceRegisteredFlow(String ids);

	public Result listDeviceRegisteredFlow(Integer pageNum,Integer pageSize,String chipId,String deviceCode);

	public Result listDeviceRegisteredFlow(Integer pageNum,Integer pageSize,String farmCode,String chipId,String deviceCode,String startTime,String endTime);

	public Result removeDeviceRegisteredFlow(String farmCode,String chipId,String deviceCode,String startTime,String endTime);

}
