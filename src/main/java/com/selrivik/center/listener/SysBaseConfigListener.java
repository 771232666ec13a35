package com.selrivik.center.listener;

import com.selrivik.center.pojo.BizDeviceRegister;
import com.selrivik.center.pojo.BizFarm;
import com.selrivik.center.service.BizDeviceRegisterService;
import com.selrivik.center.service.BizFarmService;

import java.text.ParseException;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.springframework.amqp.rabbit.annotation.RabbitHandler;
import org.springframework.amqp.rabbit.annotation.RabbitListener;
import org.springframework.stereotype.Component;

/**
 * Takes gateway base configuration messages and upserts first the farm row and then the device
 * registration row.
 */
@Component
public class SysBaseConfigListener {

    @Resource
    private BizFarmService bizFarmService;

    @Resource
    private BizDeviceRegisterService bizDeviceRegisterService;


    /**
     * @param params
     * @description：网关基础配置信息同步到 数据中心
     */
    @RabbitListener(queues = "topic.syncSysConfig.queue")
    @RabbitHandler
    public void syncSysBaseConfig(Map<String, String> params) throws ParseException {
        System.out.println("======================收到基础配置信息同步" + params);
        String farmCode = params.get("farmCode"); // 网关上配置的农场编号
        String chipId = params.get("chipId");// 网关芯片编号
        String deviceCode = params.get("deviceCode"); // 网关设备编号
        // This returns the id of the farm with that code, or null when there is none.
        String farmId = bizFarmService.getBizFarmIdByFarmCode(farmCode);  // 先根据 farmCode 去数据库中查询 看是否有该条数据

        System.out.println("-------------------"+farmId);
        // The new farm gets areaName both as its farm name and as its area name, and empty
        // linkman, phone and remark.
        if(StringUtils.isBlank(farmId)){ // 如果 数据库 找不到该条数据，直接新增
            /***
             * 根据farmCode 去添加农场基础数据
             */
            bizFarmService.save(params.get("areaName"), farmCode, "", "", "", params.get("areaName"));
            // 再写入注册信息
            insertRegistration(params);
        } else {
            System.out.println("******************查到了数据******");
            /**
             * 如果查到了 修改该农场信息
             */
            BizFarm bizFarm = bizFarmService.getBizFarm(farmCode);
            // Editing keeps the farm's linkman, phone, remark and add time.
            bizFarmService.edit(bizFarm.getId(),params.get("areaName"), farmCode, bizFarm.getLinkman(), bizFarm.getPhone(), bizFarm.getRemark(), params.get("areaName"));
            // 然后写入注册信息
            insertRegistration(params);
        }

    }

    /**
     * 设备注册信息入库
     * @param params
     * @throws ParseException
     */
    private void insertRegistration(Map<String, String> params) throws ParseException {
        // Registration rows are keyed by chipId together with deviceCode, not by farmCode alone.
        String farmCode = params.get("farmCode"); // 网关上配置的农场编号
        String chipId = params.get("chipId");// 网关芯片编号
        String deviceCode = params.get("deviceCode"); // 网关设备编号
        // 先根据 chipId 与 deviceCode 去数据库中查询
        List<BizDeviceRegister> registrations = bizDeviceRegisterService.listByChipIdAndDeviceCode(chipId, deviceCode);

        // When several rows match, only the first one returned is updated and the others stay as
        // they are.
        if(null == registrations || registrations.size() == 0){ // 如果 数据库 找不到该条数据
            /***
             * 新增注册数据：网关芯片编号、网关设备编号、网关服务IP、网关服务端口
             */
            bizDeviceRegisterService.add(params.get("areaName"), farmCode, chipId, deviceCode,
                    params.get("ip"), params.get("port"),"");
        } else {
            // 如果查到了 修改第一条注册信息
            BizDeviceRegister bizDeviceRegister = registrations.get(0);
            // edit does not change farm code or farm name, so a gateway that moves to another farm
            // keeps its old farm fields on this row.
            bizDeviceRegisterService.edit(bizDeviceRegister.getId(), chipId, deviceCode,
                    params.get("ip"), params.get("port"),"");
        }
    }
}
