/*
 * Declares the RabbitMQ topology and message conversion for the center. Six topic exchanges are
 * each bound to one durable queue by a single fixed routing key, so a message reaches a queue only
 * when it is published to the matching exchange with exactly that key. Each binding bean calls its
 * queue and exchange methods directly; because the class is a @Configuration, those calls return
 * the container's singleton beans rather than new objects.
 */
package com.selrivik.center.config;

import java.util.Arrays;

import org.springframework.amqp.core.Binding;
import org.springframework.amqp.core.BindingBuilder;
import org.springframework.amqp.core.Queue;
import org.springframework.amqp.core.TopicExchange;
import org.springframework.amqp.support.converter.MessageConverter;
import org.springframework.amqp.support.converter.SimpleMessageConverter;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class TopicRabbitMQConfig {

    /**
     * The messages are java-serialized HashMaps of Strings; only java.util and java.lang classes
     * may be deserialized from them.
     */
    @Bean
    public MessageConverter messageConverter() {
        SimpleMessageConverter converter = new SimpleMessageConverter();
        // A serialized payload whose classes fall outside these two packages fails conversion
        // instead of being instantiated, so a map holding any custom type is rejected.
        converter.setAllowedListPatterns(Arrays.asList("java.util.*", "java.lang.*"));
        return converter;
    }

    @Bean
    public Queue deviceRegisteredQueue() {
        // A Queue built from just a name is durable, non-exclusive and not auto-deleted, so it and
        // its pending messages survive broker restarts; the same holds for every queue below.
        return new Queue("topic.deviceRegistered.queue");
    }

    @Bean
    TopicExchange deviceRegisteredExchange() {
        return new TopicExchange("topic.deviceRegistered.exchange");
    }

    @Bean
    Binding bindingRegisteredExchangeMessage() {
        // With no wildcards in the key, a message to this exchange is routed here only if its
        // routing key equals this string exactly; a message published with any other key matches
        // no binding and is not delivered to this queue.
        return BindingBuilder.bind(deviceRegisteredQueue()).to(deviceRegisteredExchange()).with("topic.deviceRegistered.routeKey");
    }

    @Bean
    public Queue deviceUnregisteredQueue() {
        return new Queue("topic.deviceUnregistered.queue");
    }

    @Bean
    TopicExchange deviceUnregisteredExchange() {
        return new TopicExchange("topic.deviceUnregistered.exchange");
    }

    @Bean
    Binding bindingUnregisteredExchangeMessage() {
        return BindingBuilder.bind(deviceUnregisteredQueue()).to(deviceUnregisteredExchange()).with("topic.deviceUnregistered.routeKey");
    }

    @Bean
    public Queue deviceAnswerQueue() {
        return new Queue("topic.deviceAnswer.queue");
    }

    @Bean
    TopicExchange deviceAnswerExchange() {
        return new TopicExchange("topic.deviceAnswer.exchange");
    }

    @Bean
    Binding bindingAnswerExchangeMessage() {
        return BindingBuilder.bind(deviceAnswerQueue()).to(deviceAnswerExchange()).with("topic.deviceAnswer.routeKey");
    }

    @Bean
    public Queue syncDeviceQueue() {
        return new Queue("topic.syncDevice.queue");
    }

    @Bean
    TopicExchange syncDeviceExchange() {
        return new TopicExchange("topic.syncDevice.exchange");
    }
    @Bean
    Binding bindingSyncDeviceExchangeMessage() {
        // The queue and the exchange must share the same prefix naming as the other pairs; a
        // mismatch in any string silently routes nothing.
        return BindingBuilder.bind(syncDeviceQueue()).to(syncDeviceExchange()).with("topic.syncDevice.routeKey");
    }

    @Bean
    public Queue askCmdQueue() {
        return new Queue("topic.askCmd.queue");
    }

    @Bean
    TopicExchange askCmdExchange() {
        return new TopicExchange("topic.askCmd.exchange");
    }

    @Bean
    Binding bindingAskCmdExchangeMessage() {
        return BindingBuilder.bind(askCmdQueue()).to(askCmdExchange()).with("topic.askCmd.routeKey");
    }

    /**
     * Gateways publish their base configuration here; SysBaseConfigListener reads it.
     */
    @Bean
    public Queue syncSysConfigQueue() {
        return new Queue("topic.syncSysConfig.queue");
    }

    @Bean
    TopicExchange syncSysConfigExchange() {
        return new TopicExchange("topic.syncSysConfig.exchange");
    }

    @Bean
    Binding bindingSyncSysConfigExchangeMessage() {
        return BindingBuilder.bind(syncSysConfigQueue()).to(syncSysConfigExchange()).with("topic.syncSysConfig.routeKey");
    }
}
