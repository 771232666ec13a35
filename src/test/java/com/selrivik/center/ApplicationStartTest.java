/*
 * Starts the program and checks its three ways in: the device TCP port accepts a connection, an
 * HTTP endpoint replies with success true, and each of the five RabbitMQ queues exists with at
 * least one consumer.
 */
package com.selrivik.center;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.amqp.core.QueueInformation;
import org.springframework.amqp.rabbit.core.RabbitAdmin;

/**
 * The start: main brings up HTTP, the device TCP port and a consumer on each listener's queue.
 */
class ApplicationStartTest {

    @Test
    void mainStartsHttpTheDevicePortAndEveryListener() {
        TestCenter.start();

        assertTrue(TestCenter.accepts(TestCenter.DEVICE_PORT));
        Map<String, Object> tree = TestCenter.get("/bizBaseArea/tree/list");
        assertEquals(true, tree.get("success"));

        RabbitAdmin admin = new RabbitAdmin(TestCenter.RABBIT);
        for (String queue : new String[] {"topic.deviceRegistered.queue", "topic.deviceUnregistered.queue",
                "topic.deviceAnswer.queue", "topic.askCmd.queue", "topic.syncSysConfig.queue"}) {
            // getQueueInfo returns null for a queue that was never declared, which the next line
            // reports by name.
            QueueInformation info = admin.getQueueInfo(queue);
            assertNotNull(info, queue);
            assertTrue(info.getConsumerCount() > 0, queue + " has no consumer");
        }
    }
}
