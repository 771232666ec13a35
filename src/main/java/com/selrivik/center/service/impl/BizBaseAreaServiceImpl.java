/*
 * Implements the area service on top of BizBaseAreaMapper. Writes build or reload a BizBaseArea
 * entity and hand the mapper's affected-row count to ResultUtil, which forms the Result. treeList
 * loads every row, and parseBizBaseArea links the rows into a tree by matching each row's
 * parentCode to another row's areaCode.
 */
package com.selrivik.center.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.selrivik.center.mapper.BizBaseAreaMapper;
import com.selrivik.center.pojo.BizBaseArea;
import com.selrivik.center.service.BizBaseAreaService;
import com.selrivik.center.utils.IDUtil;
import com.selrivik.center.utils.ResultUtil;
import com.selrivik.center.vo.BaseAreaVo;
import com.selrivik.eartag2.common.utils.Result;
import com.selrivik.eartag2.common.utils.ResultCode;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

@Service
public class BizBaseAreaServiceImpl implements BizBaseAreaService {

    @Resource
    private BizBaseAreaMapper bizBaseAreaMapper;
    @Resource
    private ResultUtil resultUtil;
    @Resource
    private IDUtil idUtil;

    @Override
    public Result add(String name,String code,String parentCode) {
        BizBaseArea bizBaseArea = new BizBaseArea();
        bizBaseArea.setAreaName(name);
        bizBaseArea.setAreaCode(code);
        bizBaseArea.setParentCode(parentCode);

        return resultUtil.result(bizBaseAreaMapper.insert(bizBaseArea));
    }

    @Override
    public Result remove(String id) {
        // IDUtil turns the id text into the id collection that deleteBatchIds needs, so one call
        // can delete several rows.
        return resultUtil.result(bizBaseAreaMapper.deleteBatchIds(idUtil.convert(id)));
    }

    @Override
    public Result update(Integer id,String name,String code,String parentCode) {
        // An unknown id updates nothing and reports a failure.
        BizBaseArea bizBaseArea = bizBaseAreaMapper.selectById(id);
        if (bizBaseArea == null) {
            return resultUtil.result(0);
        }
        // Because the entity is loaded first, any other columns it holds keep their stored values
        // and only these three change.
        bizBaseArea.setParentCode(parentCode);
        bizBaseArea.setAreaCode(code);
        bizBaseArea.setAreaName(name);
        return resultUtil.result(bizBaseAreaMapper.updateById(bizBaseArea));
    }

    @Override
    public Result treeList() {
        QueryWrapper<BizBaseArea> bizBaseAreaQueryWrapper = new QueryWrapper<>();
        // An empty wrapper adds no conditions, so every area row is read and the tree is built in
        // memory.
        List<BizBaseArea> bizBaseAreas = bizBaseAreaMapper.selectList(bizBaseAreaQueryWrapper);
        return new Result(ResultCode.SUCCESS, parseBizBaseArea(bizBaseAreas));
    }

    @Override
    public BizBaseArea queryAreaCodeByAreaName(String areaName) {
        QueryWrapper<BizBaseArea> bizBaseAreaQueryWrapper = new QueryWrapper<>();
        bizBaseAreaQueryWrapper.eq("area_name", areaName);
        List<BizBaseArea> bizBaseAreas = bizBaseAreaMapper.selectList(bizBaseAreaQueryWrapper);
        // When no row matches, the method returns a new, unset BizBaseArea instead of null, so
        // callers can call getters without a null check.
        if (bizBaseAreas == null || bizBaseAreas.size() == 0) {
            return new BizBaseArea();
        }
        // If several rows share the name, the first row in the list the query returns wins.
        return bizBaseAreas.get(0);
    }


    private List<BaseAreaVo> parseBizBaseArea(List<BizBaseArea> bizBaseAreas) {
        // Each row becomes a node with an empty child list, keyed by area code. When codes repeat,
        // the merge function keeps the first node and later rows drop out of the tree.
        Map<String, BaseAreaVo> cityNodeMap = bizBaseAreas.stream()
                .map(bizBaseArea -> {
                    BaseAreaVo baseAreaVo = new BaseAreaVo();
                    baseAreaVo.setChildBaseAreaVo(new ArrayList<>());
                    baseAreaVo.setCode(bizBaseArea.getAreaCode());
                    baseAreaVo.setName(bizBaseArea.getAreaName());
                    baseAreaVo.setParentCode(bizBaseArea.getParentCode());
                    return baseAreaVo;
                }).collect(Collectors.toMap(BaseAreaVo::getCode, b -> b, (k1, k2) -> k1));

        ArrayList<BaseAreaVo> roots = new ArrayList<>();

        // All nodes are in the map before any linking starts, so a child attaches correctly
        // whatever order values() yields. That order, not the database order, also decides the
        // order of roots and children.
        cityNodeMap.values().forEach(city -> {
            String parentCode = city.getParentCode();
            // 判断自己属于根节点还是子节点
            if (cityNodeMap.get(parentCode) == null) {
                roots.add(city);
            } else {
                // 如果有上级就装配到上级的子节点中
                cityNodeMap.get(parentCode).getChildBaseAreaVo().add(city);
            }
        });
        // Only roots are returned; every other node is reached through its parent's child list.
        return roots;
    }

}
