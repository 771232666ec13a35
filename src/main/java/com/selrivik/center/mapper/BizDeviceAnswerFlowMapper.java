package com.selrivik.center.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.selrivik.center.pojo.BizDeviceAnswerFlow;

/**
 * <p>
 * 设备应答流表 Mapper 接口
 * </p>
 *
 */
public interface BizDeviceAnswerFlowMapper extends BaseMapper<BizDeviceAnswerFlow> {

}
