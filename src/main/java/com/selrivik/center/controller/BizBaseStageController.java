/*
 * Exposes create, delete, update, paged list and single-record lookup of stage records under
 * /bizBaseStage. Each handler passes its request body or id straight to BizBaseStageService and
 * returns that service's Result unchanged, with no checks of its own.
 */
package com.selrivik.center.controller;

import com.selrivik.center.service.BizBaseStageService;
import com.selrivik.eartag2.common.utils.Result;

import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.apache.ibatis.annotations.Param;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping(value = "/bizBaseStage")
public class BizBaseStageController {
    @Resource
    private BizBaseStageService bizBaseStageService;

    /**
     * Only the body keys sort, stageCode and stageName are used to build the new record, and any
     * other keys are ignored.
     */
    @PostMapping("/add")
    private Result addBizBaseStage(@RequestBody Map<String, String> param) {
        return bizBaseStageService.addBizBaseStage(param);
    }

    /**
     * The body is a JSON array of ids, and all of them are deleted in one batch call.
     */
    @PostMapping("/remove")
    private Result removeBizBaseStage(@RequestBody List<String> ids) {
        return bizBaseStageService.removeBizBaseStage(ids);
    }

    @PostMapping("/update")
    private Result updateBizBaseStage(@RequestBody Map<String, String> param) {
        return bizBaseStageService.updateBizBaseStage(param);
    }

    /**
     * The service reads pageNo, pageSize, stageCode and stageName from this body.
     */
    @PostMapping("/list")
    private Result listBizBaseStage(@RequestBody Map<String, String> param){
        return bizBaseStageService.listBizBaseStage(param);
    }

    @GetMapping("/getData")
    private Result getDataById(@Param("id") String id) {
        return bizBaseStageService.getDataById(id);
    }

}
