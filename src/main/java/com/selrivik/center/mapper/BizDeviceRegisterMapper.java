/*
 * MyBatis-Plus mapper for registered devices: BaseMapper supplies CRUD, plus one paged list query.
 */
package com.selrivik.center.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.selrivik.center.pojo.BizDeviceRegister;

import java.util.List;

/**
 * <p>
 * 注册设备表 Mapper 接口
 * </p>
 *
 */
public interface BizDeviceRegisterMapper extends BaseMapper<BizDeviceRegister> {

    /**
     * Results are limited by the given Page's current page and size.
     */
    public List<BizDeviceRegister> findPage(Page<BizDeviceRegister> page);
}
