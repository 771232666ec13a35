/*
 * Exposes area records over HTTP under /bizBaseArea. Add and update read fields from a JSON map
 * body, remove forwards the raw body text, and the tree listing takes no input. Each handler
 * passes its work to BizBaseAreaService and returns that Result unchanged.
 */
package com.selrivik.center.controller;

import com.selrivik.center.service.BizBaseAreaService;
import com.selrivik.eartag2.common.utils.Result;

import java.util.Map;

import javax.annotation.Resource;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/bizBaseArea")
public class BizBaseAreaController {

    @Resource
    private BizBaseAreaService bizBaseAreaService;

    @PostMapping("/add")
    public Result add(@RequestBody Map<String, Object> paramsMap) {
        // Concatenating with an empty string turns each value into text, so a missing key or JSON
        // null becomes the string "null" rather than a Java null.
        String name = paramsMap.get("name") + "";
        String code = paramsMap.get("code") + "";
        String parentCode = paramsMap.get("parentCode") + "";
        return bizBaseAreaService.add(name, code, parentCode);
    }

    @PostMapping("/update")
    public Result update(@RequestBody Map<String, Object> paramsMap) {
        String id = paramsMap.get("id") + "";
        String name = paramsMap.get("name") + "";
        String code = paramsMap.get("code") + "";
        String parentCode = paramsMap.get("parentCode") + "";
        // The id is parsed here, so a missing or non-numeric id throws NumberFormatException
        // before the service runs.
        return bizBaseAreaService.update(Integer.parseInt(id), name, code, parentCode);
    }

    @PostMapping("/remove")
    public Result remove(@RequestBody String id) {
        return bizBaseAreaService.remove(id);
    }

    @GetMapping("/tree/list")
    public Result treeList() {
        return bizBaseAreaService.treeList();
    }

}
