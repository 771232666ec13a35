/*
 * Holds the string names for five messaging topics: device registration, device removal,
 * registration answer, device sync and query command. Each topic has a queue, an exchange and a
 * routing key name built from one shared stem.
 */
package com.selrivik.center.utils;

/**
 * 常量类
 */
public class Const {

    // 设备注册
    public static final String QUEUE_DEVICE_REGISTERED = "topic.deviceRegistered.queue";
    /**
     * The exchange and routing key that follow belong with the queue above, so renaming one of the
     * three alone can leave the names out of step.
     */
    public static final String EXCHANGE_DEVICE_REGISTERED = "topic.deviceRegistered.exchange";
    public static final String ROUTING_KEY_DEVICE_REGISTERED = "topic.deviceRegistered.routeKey";

    // 移除设备
    public static final String QUEUE_DEVICE_UNREGISTERED = "topic.deviceUnregistered.queue";
    public static final String EXCHANGE_DEVICE_UNREGISTERED = "topic.deviceUnregistered.exchange";
    public static final String ROUTING_KEY_DEVICE_UNREGISTERED = "topic.deviceUnregistered.routeKey";

    // 设备注册答复
    public static final String QUEUE_DEVICE_ANSWER = "topic.deviceAnswer.queue";
    public static final String EXCHANGE_DEVICE_ANSWER = "topic.deviceAnswer.exchange";
    public static final String ROUTING_KEY_DEVICE_ANSWER = "topic.deviceAnswer.routeKey";

    // 同步设备
    public static final String QUEUE_SYNC_DEVICE = "topic.syncDevice.queue";
    public static final String EXCHANGE_SYNC_DEVICE = "topic.syncDevice.exchange";
    public static final String ROUTING_KEY_SYNC_DEVICE = "topic.syncDevice.routeKey";

    // 查询命令
    public static final String QUEUE_ASK_CMD = "topic.askCmd.queue";
    /**
     * Any new topic should keep the same pattern of queue, exchange and routing key with a shared
     * stem.
     */
    public static final String EXCHANGE_ASK_CMD = "topic.askCmd.exchange";
    public static final String ROUTING_KEY_ASK_CMD = "topic.askCmd.routeKey";
}
