package com.selrivik.center.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.selrivik.center.pojo.BizDeviceUnregisteredFlow;

/**
 * <p>
 * 未注册设备流表 Mapper 接口
 * </p>
 *
 */
public interface BizDeviceUnregisteredFlowMapper extends BaseMapper<BizDeviceUnregisteredFlow> {

}
