/*
 * Manages farm records through POST endpoints under /bizFarm: add, edit, remove by ids, and a
 * paged listing filtered by name, code and date range, each forwarding to BizFarmService. Add and
 * edit read every field with toString() directly, so each field must be sent, and a missing one
 * raises NullPointerException before the service runs. The add endpoint uses @RequestMapping
 * limited to POST, which maps the same way as the @PostMapping on the others.
 */
package com.selrivik.center.controller;

import com.selrivik.center.service.BizFarmService;
import com.selrivik.eartag2.common.utils.Result;

import java.text.ParseException;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * The controller of BizFarm.
 *
 *
 */
@RestController
@RequestMapping(value = "/bizFarm")
public class BizFarmController {

	/**
	 * The single service behind every handler here.
	 */
	@Autowired
	private BizFarmService bizFarmService;
	
	/**
	 * Add a farm.
	 * 
	 * @param paramsMap
	 * @return
	 * @throws ParseException
	 */
	@RequestMapping(value = "/addFarm", method = RequestMethod.POST)
	public Result add(@RequestParam Map<String, Object> paramsMap) throws ParseException {
		// farmName, farmCode, linkman, phone and remark are all required; an empty value is
		// accepted, but an absent one throws.
		String farmName = paramsMap.get("farmName").toString();
		String farmCode = paramsMap.get("farmCode").toString();
		String linkman = paramsMap.get("linkman").toString();
		String phone = paramsMap.get("phone").toString();
		String remark = paramsMap.get("remark").toString();
		return bizFarmService.save(farmName, farmCode,linkman,phone,remark);
	}

	/**
	 * Edit the farm.
	 * 
	 * @param paramsMap
	 * @return
	 * @throws ParseException
	 */
	@PostMapping("/editFarm")
	public Result edit(@RequestParam Map<String, Object> paramsMap) throws ParseException {
		// id must parse as an integer, for example "7" becomes 7; every other field is passed as a
		// string.
		String id = paramsMap.get("id").toString();
		String farmName = paramsMap.get("farmName").toString();
		String farmCode = paramsMap.get("farmCode").toString();
		String linkman = paramsMap.get("linkman").toString();
		String phone = paramsMap.get("phone").toString();
		String remark = paramsMap.get("remark").toString();
		return bizFarmService.edit(Integer.parseInt(id), farmName, farmCode, linkman, phone, remark);
	}

	/**
	 * Remove a farm.
	 * 
	 * @param ids
	 * @return
	 */
	@PostMapping("/removeFarm")
	public Result remove(@RequestParam String ids) {
		// ids is required by Spring; the service interprets its content.
		return bizFarmService.remove(ids);
	}
	
	/**
	 * List the farms.
	 * 
	 * @param paramsMap
	 * @return
	 */
	@PostMapping("/listFarm")
	public Result list(@RequestParam Map<String, Object> paramsMap) {
		// Defaults to page 1 and size 10, so a request with only farmName=X returns the first ten
		// matching farms.
		String pageNo = paramsMap.get("pageNo") != null ? paramsMap.get("pageNo").toString() : null;
		if (pageNo == null) {
			pageNo = "1";
		}
		String pageSize = paramsMap.get("pageSize") != null ? paramsMap.get("pageSize").toString() : null;
		if (pageSize == null) {
			pageSize = "10";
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
		// The argument order is farmName, farmCode, startDate, endDate after the two paging
		// integers.
		return bizFarmService.list(Integer.parseInt(pageNo),
									 	   Integer.parseInt(pageSize),
									 	   farmName,
									 	   farmCode,
									 	   startDate,endDate);
	}

}
