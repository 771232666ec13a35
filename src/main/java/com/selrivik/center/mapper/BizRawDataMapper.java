package com.selrivik.center.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.selrivik.center.pojo.BizRawData;

/**
 * <p>
 * 原始数据表 Mapper 接口
 * </p>
 *
 */
public interface BizRawDataMapper extends BaseMapper<BizRawData> {

}
