/*
 * Exposes unregistered-device flow records under /bizDeviceUnregisteredFlow: a conditional remove,
 * a remove by ids and two paged listings, each passing parsed parameters to
 * BizDeviceUnregisteredFlowService. Both listing handlers parse the same parameters (page, size,
 * chipId and a date range) and differ only in calling listByFarmCode or listByChipId. The
 * conditional remove here has no all-empty check, so a request with no conditions passes four
 * empty strings to the service.
 */
package com.selrivik.center.controller;

import com.selrivik.center.service.BizDeviceUnregisteredFlowService;
import com.selrivik.eartag2.common.utils.Result;

import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * The controller of BizDeviceUnregisteredFlow.
 *
 *
 */
@RestController
@RequestMapping(value = "/bizDeviceUnregisteredFlow")
public class BizDeviceUnregisteredFlowController {
	
	/**
	 * Injected by Spring and used by all four endpoints.
	 */
	@Autowired
	private BizDeviceUnregisteredFlowService bizDeviceUnregisteredFlowService;
	
	/**
	 * Remove the unregistered device flows.
	 * 
	 * @param paramsMap
	 * @return
	 */
	@PostMapping("/remove")
	public Result remove(@RequestParam Map<String, Object> paramsMap) {
		// The conditions are farmCode, chipId and the date range only; deviceCode is not read by
		// this controller.
		String farmCode = "";
		if(paramsMap.get("farmCode")!=null){
			farmCode = paramsMap.get("farmCode").toString();
		}
		String chipId = "";
		if(paramsMap.get("chipId")!=null){
			chipId = paramsMap.get("chipId").toString();
		}
		String startDate = "";
		if(paramsMap.get("startDate")!=null){
			startDate = paramsMap.get("startDate").toString();
		}
		String endDate = "";
		if(paramsMap.get("endDate")!=null){
			endDate = paramsMap.get("endDate").toString();
		}
		
		// The argument order is farmCode, chipId, startDate, endDate, matching the order the
		// values are read in.
		return  bizDeviceUnregisteredFlowService.removeDeviceUnregisteredFlow(farmCode,chipId,startDate,endDate);
	}
	
	/**
	 * Remove the unregistered device flows by ids.
	 * 
	 * @param ids
	 * @return
	 */
	@PostMapping("/removeById")
	public Result removeById(@RequestParam String ids){
		// Calls the separately named removeById method on the service instead of an overload of
		// the condition remove.
		return bizDeviceUnregisteredFlowService.removeById(ids);
	}
	
	/**
	 * The list of the unregistered device.
	 * 
	 * @param paramsMap
	 * @return
	 */
	@PostMapping("/listByFarmCode")
	public Result listByFarmCode(@RequestParam Map<String, Object> paramsMap) {
		// Page 1 and size 10 apply when these parameters are absent; an empty or non-numeric value
		// makes parseInt throw.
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
		
		String startDate = "";
		if(paramsMap.get("startDate")!=null){
			startDate = paramsMap.get("startDate").toString();
		}
		String endDate = "";
		if(paramsMap.get("endDate")!=null){
			endDate = paramsMap.get("endDate").toString();
		}
		
		// Selects the service's listByFarmCode; the arguments are exactly those passed to
		// listByChipId below.
		return bizDeviceUnregisteredFlowService.listByFarmCode(
			Integer.parseInt(pageNo),
			Integer.parseInt(pageSize),
			chipId,
			startDate,
			endDate);
	}
	
	/**
	 * The list of the unregistered device.
	 * 
	 * @param paramsMap
	 * @return
	 */
	@PostMapping("/listByChipId")
	public Result listByChipId(@RequestParam Map<String, Object> paramsMap) {
		// Same defaults as listByFarmCode: page 1 of 10 rows when absent.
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
		
		String startDate = "";
		if(paramsMap.get("startDate")!=null){
			startDate = paramsMap.get("startDate").toString();
		}
		String endDate = "";
		if(paramsMap.get("endDate")!=null){
			endDate = paramsMap.get("endDate").toString();
		}
		
		// Differs from listByFarmCode above only in the service method it calls.
		return bizDeviceUnregisteredFlowService.listByChipId(
			Integer.parseInt(pageNo),
			Integer.parseInt(pageSize),
			chipId,
			startDate,
			endDate);
	}
}
