package com.selrivik.center.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.selrivik.center.pojo.BizDeviceUnregistered;

/**
 * <p>
 * 未注册设备表 Mapper 接口
 * </p>
 *
 */
public interface BizDeviceUnregisteredMapper extends BaseMapper<BizDeviceUnregistered> {

}
