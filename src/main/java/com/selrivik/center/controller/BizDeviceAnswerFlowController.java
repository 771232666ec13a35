/*
 * Exposes POST endpoints under /bizDeviceAnswerFlow that read request parameters and pass them to
 * BizDeviceAnswerFlowService, returning its Result unchanged. Listing pages through answer records
 * filtered by chip, device, farm and a date range. Removal either matches the same kind of
 * conditions or takes an ids string. Spring fills the parameter Map with the request parameters,
 * and every absent filter is replaced with an empty string, so the service never receives null for
 * a filter.
 */
package com.selrivik.center.controller;

import com.selrivik.center.service.BizDeviceAnswerFlowService;
import com.selrivik.eartag2.common.utils.Result;

import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * The controller of BizDeviceAnswerFlow.
 *
 *
 */
@RestController
@RequestMapping(value = "/bizDeviceAnswerFlow")
public class BizDeviceAnswerFlowController {
	
	/**
	 * Injected by Spring and used by all three endpoints; the controller keeps no other state.
	 */
	@Autowired
	private BizDeviceAnswerFlowService bizDeviceAnswerFlowService;
	
	/**
	 * The list of device answers.
	 * 
	 * @param paramsMap
	 * @return
	 */
	@PostMapping("/list")
	public Result list(@RequestParam Map<String, Object> paramsMap) {
		// Paging defaults to page 1 of 10 rows when the parameter is absent. A value that is
		// present but not numeric, including an empty one, makes Integer.parseInt below throw
		// NumberFormatException.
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
		String farmCode = "";
		if(paramsMap.get("farmCode")!=null){
			farmCode = paramsMap.get("farmCode").toString();
		}
		String deviceCode = "";
		if(paramsMap.get("deviceCode") != null){
			deviceCode = paramsMap.get("deviceCode").toString();
		}
		String startDate = "";
		if(paramsMap.get("startDate")!=null){
			startDate = paramsMap.get("startDate").toString();
		}
		String endDate = "";
		if(paramsMap.get("endDate")!=null){
			endDate = paramsMap.get("endDate").toString();
		}
		// This service method takes chipId, deviceCode, farmCode in that order, while
		// removeDeviceAnswer below takes farmCode first; keep each call's own order when adding
		// filters.
		return bizDeviceAnswerFlowService.listDeviceAnswer(Integer.parseInt(pageNo),
												 	   Integer.parseInt(pageSize),
												 	   chipId,
												 	   deviceCode,
												 	   farmCode,
												 	   startDate,endDate);
	}
	
	/**
	 * Remove the answer flow by conditions.
	 * 
	 * @param paramsMap
	 * @return
	 */
	@PostMapping("/remove")
	public Result remove(@RequestParam Map<String, Object> paramsMap) {
		String farmCode = "";
		if(paramsMap.get("farmCode")!=null){
			farmCode = paramsMap.get("farmCode").toString();
		}
		String chipId = "";
		if(paramsMap.get("chipId")!=null){
			chipId = paramsMap.get("chipId").toString();
		}
		String deviceCode = "";
		if(paramsMap.get("deviceCode")!=null){
			deviceCode = paramsMap.get("deviceCode").toString();
		}
		String startDate = "";
		if(paramsMap.get("startDate")!=null){
			startDate = paramsMap.get("startDate").toString();
		}
		String endDate = "";
		if(paramsMap.get("endDate")!=null){
			endDate = paramsMap.get("endDate").toString();
		}
		
		// Absent conditions arrive as empty strings, so a request with no parameters passes five
		// empty strings and the service decides what that matches.
		return  bizDeviceAnswerFlowService.removeDeviceAnswer(farmCode,chipId,deviceCode,startDate,endDate);
	}
	
	/**
	 * Remove the answer flow by id.
	 * 
	 * @param ids
	 * @return
	 */
	@PostMapping("/removeById")
	public Result removeById(@RequestParam String ids){
		// Calls the single-String overload of removeDeviceAnswer, passing ids through unsplit as
		// one string.
		return bizDeviceAnswerFlowService.removeDeviceAnswer(ids);
	}
}
