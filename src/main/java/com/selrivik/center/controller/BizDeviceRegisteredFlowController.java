/*
 * Serves registered-device flow records under /bizDeviceRegisteredFlow with a paged list and two
 * removal endpoints, all delegating to BizDeviceRegisteredFlowService. The conditional remove
 * refuses a request that carries none of its six parameters. When ids is non-blank, that remove
 * deletes by ids and ignores the other conditions. removeById skips these checks and goes straight
 * to the ids overload.
 */
package com.selrivik.center.controller;

import com.selrivik.center.service.BizDeviceRegisteredFlowService;
import com.selrivik.eartag2.common.utils.Result;
import com.selrivik.eartag2.common.utils.ResultCode;

import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * The controller of BizDeviceRegisteredFlow.
 *
 *
 */
@RestController
@RequestMapping(value = "/bizDeviceRegisteredFlow")
public class BizDeviceRegisteredFlowController {
	
	/**
	 * Injected by Spring and shared by the list and both remove handlers.
	 */
	@Autowired
	private BizDeviceRegisteredFlowService bizDeviceRegisteredFlowService;
	
	/**
	 * The list of the registered device flows.
	 * @param paramsMap
	 * @return
	 */
	@PostMapping("/list")
	public Result list(@RequestParam Map<String, Object> paramsMap) {
		// Same paging defaults as elsewhere: page 1 and size 10 when absent; a non-numeric value
		// throws NumberFormatException at parseInt.
		String pageNo = paramsMap.get("pageNo") != null ? paramsMap.get("pageNo").toString() : null;
		if (pageNo == null) {
			pageNo = "1";
		}
		String pageSize = paramsMap.get("pageSize") != null ? paramsMap.get("pageSize").toString() : null;
		if (pageSize == null) {
			pageSize = "10";
		}
		String chipId="";
		if(paramsMap.get("chipId")!=null){
			chipId = paramsMap.get("chipId").toString();
		}
		String deviceCode = "";
		if(paramsMap.get("deviceCode")!=null){
			deviceCode = paramsMap.get("deviceCode").toString();
		}
		String farmCode = "";
		if(paramsMap.get("farmCode")!=null){
			farmCode = paramsMap.get("farmCode").toString();
		}
		String startDate = "";
		if(paramsMap.get("startDate")!=null){
			startDate = paramsMap.get("startDate").toString();
		}
		String endDate = "";
		if(paramsMap.get("endDate")!=null){
			endDate = paramsMap.get("endDate").toString();
		}
		// The service receives farmCode before chipId and deviceCode; the other flow controllers
		// use different orders.
		return bizDeviceRegisteredFlowService.listDeviceRegisteredFlow(Integer.parseInt(pageNo),
												 	  Integer.parseInt(pageSize),
												 	  farmCode,
												 	  chipId,
												 	  deviceCode,
												 	  startDate,endDate); 
	}
	
	/**
	 * Remove the register flows by conditions.
	 * 
	 * @param paramsMap
	 * @return
	 */
	@PostMapping("/remove")
	public Result remove(@RequestParam Map<String, Object> paramsMap) {
		// Becomes true when any condition parameter is present, even with an empty value. It
		// blocks a request that would otherwise pass only empty strings to the condition-based
		// delete.
		boolean deleteStatus = false;
		String farmCode = "";
		if(paramsMap.get("farmCode")!=null){
			farmCode = paramsMap.get("farmCode").toString();
			deleteStatus = true;
		}
		String chipId = "";
		if(paramsMap.get("chipId")!=null){
			chipId = paramsMap.get("chipId").toString();
			deleteStatus = true;
		}
		String deviceCode = "";
		if(paramsMap.get("deviceCode")!=null){
			deviceCode = paramsMap.get("deviceCode").toString();
			deleteStatus = true;
		}
		String startDate = "";
		if(paramsMap.get("startDate")!=null){
			startDate = paramsMap.get("startDate").toString();
			deleteStatus = true;
		}
		String endDate = "";
		if(paramsMap.get("endDate")!=null){
			endDate = paramsMap.get("endDate").toString();
			deleteStatus = true;
		}
		String ids = "";
		if(paramsMap.get("ids")!=null){
			ids = paramsMap.get("ids").toString();
			deleteStatus = true;
		}
		// With none of the six parameters present, the call ends here with a FAIL code and false
		// data, and the service is never called.
		if (!deleteStatus){
			return new Result(ResultCode.FAIL.code(), "\u5220\u9664\u6761\u4ef6\u90fd\u4e3a\u7a7a.", false);
		}
		// ids takes priority: ids=7 together with farmCode=F removes by ids only. A present but
		// blank ids such as ids= still sets deleteStatus, yet it falls through to the condition
		// call, which then receives five empty strings.
		if (StringUtils.isNotBlank(ids)){
			return bizDeviceRegisteredFlowService.removeDeviceRegisteredFlow(ids);
		}
		
		return bizDeviceRegisteredFlowService.removeDeviceRegisteredFlow(farmCode,chipId,deviceCode,startDate,endDate); 
	}
	
	/**
	 * Remove the register flows by ids.
	 * @param ids
	 * @return
	 */
	@PostMapping("/removeById")
	public Result removeById(@RequestParam String ids){
		// Same ids overload as the branch above, but without the empty-request check.
		return bizDeviceRegisteredFlowService.removeDeviceRegisteredFlow(ids);
	}
}
