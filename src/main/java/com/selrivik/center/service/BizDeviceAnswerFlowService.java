/*
 * A service contract for stored device answers that extends MyBatis-Plus IService, so generic CRUD
 * comes with these methods. Listing and filtered removal take chip id, device code, farm code and
 * start and end times as strings. Another overload removes by an ids string.
 */
package com.selrivik.center.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.selrivik.center.pojo.BizDeviceAnswerFlow;
import com.selrivik.eartag2.common.utils.Result;

import java.text.ParseException;

public interface BizDeviceAnswerFlowService extends IService<BizDeviceAnswerFlow> {

	public Result addDeviceAnswer(String chipId,String deviceCode,String answer,String farmCode) throws ParseException;

	public Result removeDeviceAnswer(String ids);

	public Result listDeviceAnswer(Integer pageNum,Integer pageSize,String chipId,String deviceCode,String farmCode,String startTime,String endTime);
	
	public Result removeDeviceAnswer(String farmCode,String chipId,String deviceCode,String startTime,String endTime);
}
