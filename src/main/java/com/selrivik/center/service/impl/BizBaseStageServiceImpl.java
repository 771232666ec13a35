/*
 * Implements stage operations by copying string map values into BizBaseStage entities and passing
 * them to BizBaseStageMapper. Writes turn the affected-row count into a Result through ResultUtil,
 * while reads wrap the found entity or page in a SUCCESS Result directly.
 */
package com.selrivik.center.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.selrivik.center.mapper.BizBaseStageMapper;
import com.selrivik.center.pojo.BizBaseStage;
import com.selrivik.center.service.BizBaseStageService;
import com.selrivik.center.utils.ResultUtil;
import com.selrivik.eartag2.common.utils.Result;
import com.selrivik.eartag2.common.utils.ResultCode;

import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;

@Service
public class BizBaseStageServiceImpl extends ServiceImpl<BizBaseStageMapper, BizBaseStage> implements BizBaseStageService {
    @Resource
    private BizBaseStageMapper bizBaseStageMapper;

    @Resource
    private ResultUtil resultUtil;

    @Override
    public Result addBizBaseStage(Map<String, String> param) {
        // The id is not set here; only the three copied fields come from the request.
        BizBaseStage bizBaseStage =new BizBaseStage();
        bizBaseStage.setSort(param.get("sort"));
        bizBaseStage.setStageCode(param.get("stageCode"));
        bizBaseStage.setStageName(param.get("stageName"));
        return resultUtil.result(bizBaseStageMapper.insert(bizBaseStage));
    }

    @Override
    public Result removeBizBaseStage(List<String> ids) {
        // A single batch delete runs for all ids, so ids matching no row only lower the count that
        // ResultUtil receives.
        return resultUtil.result(bizBaseStageMapper.deleteBatchIds(ids));
    }

    @Override
    public Result updateBizBaseStage(Map<String, String> param) {
        String id = param.get("id");
        // An unknown or missing id updates nothing and reports a failure.
        BizBaseStage bizBaseStage = bizBaseStageMapper.selectById(id);
        if (bizBaseStage == null) {
            return resultUtil.result(0);
        }
        // Each field is overwritten even when its key is absent, so a missing key sets that field
        // to null on the loaded entity.
        bizBaseStage.setSort(param.get("sort"));
        bizBaseStage.setStageCode(param.get("stageCode"));
        bizBaseStage.setStageName(param.get("stageName"));
        return resultUtil.result(bizBaseStageMapper.updateById(bizBaseStage));
    }

    @Override
    public Result listBizBaseStage(Map<String, String> param){
        String pageNo = param.get("pageNo");
        String pageSize = param.get("pageSize");
        String stageCode = param.get("stageCode");
        String stageName = param.get("stageName");
        // Both values must be numeric strings, because Integer.valueOf throws on null or
        // non-numbers; for example, pageNo "2" with pageSize "10" asks for rows 11 to 20.
        Page<BizBaseStage> page=new Page<>(Integer.valueOf(pageNo),Integer.valueOf(pageSize));
        QueryWrapper<BizBaseStage> queryWrapper = new QueryWrapper<>();
        // Blank filters are skipped; "stage_code" and "stage_name" are column names, matched with
        // LIKE '%value%'.
        queryWrapper.like(StringUtils.isNotBlank(stageCode),"stage_code",stageCode);
        queryWrapper.like(StringUtils.isNotBlank(stageName),"stage_name",stageName);
        // When both filters are present, their conditions are ANDed.
        Page<BizBaseStage> bizBaseStagePage = bizBaseStageMapper.selectPage(page, queryWrapper);
        return new Result(ResultCode.SUCCESS,bizBaseStagePage);
    }

    @Override
    public Result getDataById(String id) {
        // An unknown id still returns SUCCESS with null data, unlike updateBizBaseStage, which
        // reports a failure.
        return new Result(ResultCode.SUCCESS,bizBaseStageMapper.selectById(id));
    }
}
