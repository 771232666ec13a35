/*
 * Publishes device events to RabbitMQ through Spring AMQP's RabbitTemplate. Each method packs its
 * arguments into a new HashMap and sends it to a fixed topic exchange with a fixed routing key. It
 * then prints the text to stdout and returns the constant "ok". No state is kept between calls.
 * The register handler calls sendAskCmdRawData for every parsed command. It then calls either
 * sendDeviceRegistered followed by sendDeviceAnswer, or sendDeviceUnregistered.
 */
package com.selrivik.center.producer;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.amqp.rabbit.core.RabbitTemplate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class Producer {
    private static final Logger log = LoggerFactory.getLogger(Producer.class);
    @Autowired
    RabbitTemplate rabbitTemplate;

    /**
     * resultMap must hold non-null deviceCode, farmCode and farmName entries; a missing one makes
     * toString throw NullPointerException before anything is sent. The template's configured
     * message converter turns the map into the message body.
     */
    public String sendDeviceRegistered(String idCode, Map resultMap, String registerText, String clientIp) {
        Map map = new HashMap();
        map.put("chipId", idCode);
        map.put("deviceCode", resultMap.get("deviceCode").toString());
        map.put("farmCode", resultMap.get("farmCode").toString());
        map.put("farmName", resultMap.get("farmName").toString());
        map.put("deviceRegistered", registerText);
        map.put("clientIp", clientIp);
        this.rabbitTemplate.convertAndSend("topic.deviceRegistered.exchange", "topic.deviceRegistered.routeKey", map);
        System.out.println(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>> 发送设备已注册消息 >>" + registerText);
        return "ok";
    }

    public String sendDeviceUnregistered(String idCode, String unregisterText) {
        Map map = new HashMap();
        map.put("deviceUnregistered", unregisterText);
        map.put("chipId", idCode);
        this.rabbitTemplate.convertAndSend("topic.deviceUnregistered.exchange", "topic.deviceUnregistered.routeKey", map);
        System.out.println("--------------------------------------- 发送设备未注册消息 >>" + unregisterText);
        return "ok";
    }

    public String sendDeviceAnswer(String idCode, Map resultMap, String answerText) {
        Map map = new HashMap();
        map.put("chipId", idCode);
        map.put("deviceCode", resultMap.get("deviceCode").toString());
        map.put("farmCode", resultMap.get("farmCode").toString());
        map.put("farmName", resultMap.get("farmName").toString());
        map.put("deviceAnswer", answerText);
        this.rabbitTemplate.convertAndSend("topic.deviceAnswer.exchange", "topic.deviceAnswer.routeKey", map);
        System.out.println("--------------------------------------- 发送设备应答消息 >>" + answerText);
        return "ok";
    }

    /**
     * askCmd is the whole command line, including its trailing end marker, after the handler has
     * removed line breaks.
     */
    public String sendAskCmdRawData(String askCmd) {
        Map map = new HashMap();
        map.put("askCmd", askCmd);
        this.rabbitTemplate.convertAndSend("topic.askCmd.exchange", "topic.askCmd.routeKey", map);
        System.out.println("--------------------------------------- 发送设备请求原始数据 >>" + askCmd);
        return "ok";
    }
}
