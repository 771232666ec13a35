/*
 * Declares the stage operations the controller calls, each taking raw string maps or ids and
 * returning a Result. Extending IService adds MyBatis-Plus generic CRUD methods.
 */
package com.selrivik.center.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.selrivik.center.pojo.BizBaseStage;
import com.selrivik.eartag2.common.utils.Result;

import java.util.List;
import java.util.Map;

public interface BizBaseStageService extends IService<BizBaseStage> {

    Result addBizBaseStage(Map<String, String> param);

    Result removeBizBaseStage(List<String> ids);

    Result updateBizBaseStage(Map<String, String> param);

    Result listBizBaseStage(Map<String, String> param);

    Result getDataById(String id);
}
