/*
 * Removes unregistered devices by ids and lists them page by page under /bizDeviceUnregistered,
 * delegating both actions to BizDeviceUnregisteredService and returning its Result as is. Listing
 * filters only by chipId and a date range, with absent filters sent as empty strings.
 */
package com.selrivik.center.controller;

import com.selrivik.center.service.BizDeviceUnregisteredService;
import com.selrivik.eartag2.common.utils.Result;

import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * The controller of BizDeviceUnregistered.
 *
 *
 */
@RestController
@RequestMapping(value = "/bizDeviceUnregistered")
public class BizDeviceUnregisteredController {

	@Autowired
	private BizDeviceUnregisteredService bizDeviceUnregisteredService;

	/**
	 * Remove the unregistered device.
	 * 
	 * @param ids
	 * @return
	 */
	@PostMapping("/remove")
	public Result remove(@RequestParam String ids) {
		// ids is a required parameter, so Spring rejects the request when it is missing; splitting
		// or parsing is left to the service.
		return bizDeviceUnregisteredService.remove(ids);
	}

	/**
	 * The list of the unregistered device.
	 * 
	 * @param paramsMap
	 * @return
	 */
	@PostMapping("/list")
	public Result list(@RequestParam Map<String, Object> paramsMap) {
		// Defaults to page 1 of 10 rows; a non-numeric pageNo or pageSize throws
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
		
		String startDate = "";
		if(paramsMap.get("startDate")!=null){
			startDate = paramsMap.get("startDate").toString();
		}
		String endDate = "";
		if(paramsMap.get("endDate")!=null){
			endDate = paramsMap.get("endDate").toString();
		}
		
		// Only chipId and the two date strings reach the service; any other parameters are
		// ignored.
		return bizDeviceUnregisteredService.listDeviceUnregistered(Integer.parseInt(pageNo),
												 	     Integer.parseInt(pageSize),
												 	     chipId,
												 	     startDate,endDate);  	
	}
}
