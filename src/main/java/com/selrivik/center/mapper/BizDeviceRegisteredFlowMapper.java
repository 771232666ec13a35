package com.selrivik.center.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.selrivik.center.pojo.BizDeviceRegisteredFlow;

/**
 * <p>
 * 注册设备流表 Mapper 接口
 * </p>
 *
 */
public interface BizDeviceRegisteredFlowMapper extends BaseMapper<BizDeviceRegisteredFlow> {

}
