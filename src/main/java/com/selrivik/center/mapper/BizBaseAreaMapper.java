package com.selrivik.center.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.selrivik.center.pojo.BizBaseArea;

/**
 * <p>
 * 区域表 Mapper 接口
 * </p>
 *
 */
public interface BizBaseAreaMapper extends BaseMapper<BizBaseArea> {

}
