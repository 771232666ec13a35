/*
 * Handles device registration records through POST endpoints under /bizDeviceRegister for create,
 * edit, remove by ids and paged listing, each delegating to BizDeviceRegisterService. Add and edit
 * read most fields with toString() directly, so a missing required parameter raises
 * NullPointerException before the service is reached. On add, only farmName is optional and it
 * defaults to an empty string. Listing uses the same defaults as the other controllers: page 1,
 * size 10, and empty strings for absent filters.
 */
package com.selrivik.center.controller;

import com.selrivik.center.service.BizDeviceRegisterService;
import com.selrivik.eartag2.common.utils.Result;

import java.text.ParseException;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * The controller of BizDeviceRegister.
 *
 *
 */
@RestController
@RequestMapping(value = "/bizDeviceRegister")
public class BizDeviceRegisterController {

	/**
	 * The single service behind every handler; nothing is cached in the controller.
	 */
	@Autowired
	private BizDeviceRegisterService bizDeviceRegisterService;

	/**
	 * Register a device.
	 * 
	 * @param paramsMap
	 * @return
	 * @throws ParseException
	 */
	@PostMapping("/add")
	public Result add(@RequestParam Map<String, Object> paramsMap) throws ParseException {
		// chipId, deviceCode, farmCode, serverIp, serverPort and remark must each be sent, even if
		// empty; no further validation happens here.
		String chipId = paramsMap.get("chipId").toString();
		String deviceCode = paramsMap.get("deviceCode").toString();
		String farmCode = paramsMap.get("farmCode").toString();
		String serverIp = paramsMap.get("serverIp").toString();
		String serverPort = paramsMap.get("serverPort").toString();
		String remark = paramsMap.get("remark").toString();
		String farmName = "";
		if(paramsMap.get("farmName")!=null){
			farmName = paramsMap.get("farmName").toString();
		}
		
		// farmName is read last but passed first, because the service order is farmName, farmCode,
		// chipId, deviceCode, serverIp, serverPort, remark.
		return bizDeviceRegisterService.add(farmName, farmCode, chipId, deviceCode, serverIp, serverPort, remark);
	}

	/**
	 * Edit a registered device.
	 * 
	 * @param paramsMap
	 * @return
	 * @throws ParseException
	 */
	@PostMapping("/edit")
	public Result edit(@RequestParam Map<String, Object> paramsMap) throws ParseException {
		// id must be an integer string, for example "42" becomes 42, or parseInt throws. farmCode
		// and farmName are not read, so this endpoint passes no values for them to the service.
		String id = paramsMap.get("id").toString();
		String chipId = paramsMap.get("chipId").toString();
		String deviceCode = paramsMap.get("deviceCode").toString();
		String serverIp = paramsMap.get("serverIp").toString();
		String serverPort = paramsMap.get("serverPort").toString();
		String remark = paramsMap.get("remark").toString();
		return bizDeviceRegisterService.edit(Integer.parseInt(id),chipId, deviceCode, serverIp, serverPort, remark);
	}

	/**
	 * Remove a device.
	 * 
	 * @param ids
	 * @return
	 */
	@PostMapping("/remove")
	public Result remove(@RequestParam String ids) {
		// ids is a required request parameter, so Spring rejects a request without it; its format
		// is left to the service.
		return bizDeviceRegisterService.remove(ids);
	}
	
	/**
	 * List the devices.
	 * 
	 * @param paramsMap
	 * @return
	 */
	@PostMapping("/list")
	public Result list(@RequestParam Map<String, Object> paramsMap) {
		// Absent pageNo and pageSize become 1 and 10, so a request carrying only chipId=A asks for
		// the first ten matching rows.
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
		String farmName = "";
		if(paramsMap.get("farmName")!=null){
			farmName = paramsMap.get("farmName").toString();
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
		// The argument order here is farmName, farmCode, chipId, deviceCode, which differs from
		// the order the values were read in.
		return bizDeviceRegisterService.listAll(Integer.parseInt(pageNo),
									 	   Integer.parseInt(pageSize),
									 	   farmName,
									 	   farmCode,
									 	   chipId,
									 	   deviceCode,
									 	   startDate,endDate);
	}

}
