/*
 * Shared string names for message queues, exchanges and routing keys, grouped in threes per event
 * kind.
 */
package com.selrivik.center.utils;

/**
 * Every field is a compile-time constant, so users inline its value; renaming one means rebuilding
 * each module that uses it.
 */
public class Const {

	/**
	 * Each group's three values share one middle segment, here deviceRegistered.
	 */
	public final static String QUEUE_DEVICE_REGISTERED = "topic.deviceRegistered.queue";
	public final static String EXCHANGE_DEVICE_REGISTERED = "topic.deviceRegistered.exchange";
	public final static String ROUTING_KEY_DEVICE_REGISTERED = "topic.deviceRegistered.routeKey";
	
	public final static String QUEUE_DEVICE_UNREGISTERED = "topic.deviceUnregistered.queue";
	public final static String EXCHANGE_DEVICE_UNREGISTERED = "topic.deviceUnregistered.exchange";
	public final static String ROUTING_KEY_DEVICE_UNREGISTERED = "topic.deviceUnregistered.routeKey";

	public final static String QUEUE_DEVICE_ANSWER = "topic.deviceAnswer.queue";
	public final static String EXCHANGE_DEVICE_ANSWER = "topic.deviceAnswer.exchange";
	public final static String ROUTING_KEY_DEVICE_ANSWER = "topic.deviceAnswer.routeKey";

	public final static String QUEUE_SYNC_DEVICE = "topic.syncDevice.queue";
	public final static String EXCHANGE_SYNC_DEVICE = "topic.syncDevice.exchange";
	public final static String ROUTING_KEY_SYNC_DEVICE = "topic.syncDevice.routeKey";

	public final static String QUEUE_ASK_CMD = "topic.askCmd.queue";
	public final static String EXCHANGE_ASK_CMD = "topic.askCmd.exchange";
	public final static String ROUTING_KEY_ASK_CMD = "topic.askCmd.routeKey";
	
	/**
	 * This pair has no routing-key constant, and its values start with fanout rather than topic.
	 */
	public final static String QUEUE_SYNC_DEVICE_FANOUT = "fanout.syncDevice.queue";
	public final static String EXCHANGE_SYNC_DEVICE_FANOUT = "fanout.syncDevice.exchange";
}
