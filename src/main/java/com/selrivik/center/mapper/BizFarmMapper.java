package com.selrivik.center.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.selrivik.center.pojo.BizFarm;

/**
 * <p>
 * 牧场 Mapper 接口
 * </p>
 *
 */
public interface BizFarmMapper extends BaseMapper<BizFarm> {

}
