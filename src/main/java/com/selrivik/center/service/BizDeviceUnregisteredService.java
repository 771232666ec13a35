/*
 * A service contract for unregistered devices that extends MyBatis-Plus IService. It offers an
 * update keyed by chip id, paged listing within a time range, and removal by an ids string.
 */
package com.selrivik.center.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.selrivik.center.pojo.BizDeviceUnregistered;
import com.selrivik.eartag2.common.utils.Result;

import java.text.ParseException;

public interface BizDeviceUnregisteredService extends IService<BizDeviceUnregistered> {

	public Result updateDeviceRegisterTimes(String chipId) throws ParseException;

	public Result listDeviceUnregistered(Integer pageNum,Integer pageSize,String chipId,String startTime, String endTime);

	public Result remove(String ids);

}
