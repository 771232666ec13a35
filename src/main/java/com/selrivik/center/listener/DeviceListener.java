/*
 * Consumes device messages from four RabbitMQ queues, each delivered as a Map, and records them
 * through the injected services. The registered, unregistered and answer handlers each read their
 * required keys, write a flow record, then update a per-chip counter, with both service calls
 * inside one Spring transaction. The ask-command handler only stores the raw command text and has
 * no transaction. Every key is read with toString(), so a missing or null key throws
 * NullPointerException before any service is called.
 */
package com.selrivik.center.listener;

import com.selrivik.center.service.BizDeviceAnswerFlowService;
import com.selrivik.center.service.BizDeviceRegisterService;
import com.selrivik.center.service.BizDeviceRegisteredFlowService;
import com.selrivik.center.service.BizDeviceUnregisteredFlowService;
import com.selrivik.center.service.BizDeviceUnregisteredService;
import com.selrivik.center.service.impl.BizRawDataServiceImpl;

import java.text.ParseException;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.amqp.rabbit.annotation.RabbitHandler;
import org.springframework.amqp.rabbit.annotation.RabbitListener;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
public class DeviceListener {

	private static final Logger log = LoggerFactory.getLogger(DeviceListener.class);
	
	
	@Autowired
	private BizDeviceRegisteredFlowService deviceRegisteredFlowService;
	
    
    @Autowired
    private BizDeviceRegisterService deviceRegisterService;
    
    @Autowired
    private BizDeviceAnswerFlowService deviceAnswerFlowService;
    
    
    @Autowired
    private BizDeviceUnregisteredService deviceUnregisteredService;
    
    @Autowired
    private BizDeviceUnregisteredFlowService deviceUnregisteredFlowService;
   
    @Autowired
    private BizRawDataServiceImpl bizRawDataServiceImpl;
    /**
     * 处理注册OK的设备
     * @param askMap
     * @throws ParseException 
     */
    @RabbitListener(queues = "topic.deviceRegistered.queue")
    @RabbitHandler
    @Transactional
    public void processDeviceRegisteredFlow(Map askMap) throws ParseException {	
	    	
	    	// The whole payload goes to standard output before any key is read, so a message that
	    	// later fails is still visible in the output.
	    	System.out.println("<<<<<<<<<<<<<<< askMap>>"+askMap.toString());
	     
	    	// All five values are read before either service call, so a message lacking any of
	    	// these keys fails without writing anything.
	    	String chipId = askMap.get("chipId").toString();
	    	String deviceCode = askMap.get("deviceCode").toString();
	    	String clientIp = askMap.get("clientIp").toString();
	    	String farmCode = askMap.get("farmCode").toString();
	    	String farmName = askMap.get("farmName").toString();
	    	
	    	System.out.println("<<<<<<<<<<<<<<<<<<<<<<< 处理注册设备 1 <<<<<<<<<<<<<<<<<<<<<<<");
	    	// The flow record is written first and the register counter second; because both run
	    	// in this @Transactional method, an exception from either leaves the method and the
	    	// transaction does not commit.
	    	deviceRegisteredFlowService.addRegisteredFlow(chipId,deviceCode,clientIp,farmCode,farmName);
	    	deviceRegisterService.updateDeviceRegisterTimes(chipId);
    	
    }
    
    /**
     * 已注册设备的更新，当前不做处理
     * @param askMap
     * @throws ParseException 
     */
    public void updateDeviceRegistered(Map askMap) throws ParseException {	
    }
    
    
    
    
    /**
     * 处理未注册设备
     * @param askMap
     * @throws ParseException 
     */
    @RabbitListener(queues = "topic.deviceUnregistered.queue")
    @RabbitHandler
    @Transactional
    public void processDeviceUnregisteredFlow(Map askMap) throws ParseException {	
    	// Printed before the key checks below, as in the other handlers.
    	System.out.println("<<<<<<<<<<<<<<< askMap>>"+askMap.toString());
    	// This read only forces the NullPointerException early when the request text is absent.
    	askMap.get("deviceUnregistered").toString();
    	
    	// The chip id travels under "chipId"; "deviceUnregistered" holds the whole request text.
    	String chipId = askMap.get("chipId").toString();
    	System.out.println("<<<<<<<<<<<<<<<<<<<<<<< 处理未注册设备 2 <<<<<<<<<<<<<<<<<<<<<<<");
    	
    	// The flow row is added before the unregistered counter update; that counter lives in the
    	// unregistered service, not the register service used by the other handlers.
    	deviceUnregisteredFlowService.addDeviceUnregisteredFlow(chipId);
	    deviceUnregisteredService.updateDeviceRegisterTimes(chipId);
    	
    }
    
    
    /**
     * 处理设备应答的流水记录
     * @param askMap
     * @throws ParseException 
     */
    @RabbitListener(queues = "topic.deviceAnswer.queue")
    @RabbitHandler
    @Transactional
    public void processDeviceAnswer(Map askMap) throws ParseException {	
    	System.out.println("<<<<<<<<<<<<<<< askMap>>"+askMap.toString());
    	
    	// The answer text is the value passed on as the stored answer body.
    	String askText = askMap.get("deviceAnswer").toString();
    	String chipId = askMap.get("chipId").toString();
    	String farmCode = askMap.get("farmCode").toString();
    	// The value is discarded; the call only makes an answer without farmName fail before
    	// anything is written.
    	askMap.get("farmName").toString();
    	String deviceCode = askMap.get("deviceCode").toString();
    	
    	System.out.println("<<<<<<<<<<<<<<<<<<<<<<< 处理应答 3 <<<<<<<<<<<<<<<<<<<<<<<");
    	// Argument order is chipId, deviceCode, answer text, farmCode.
    	deviceAnswerFlowService.addDeviceAnswer(chipId,deviceCode,askText,farmCode);
    	
    	// Answer counts are kept on the register record through the register service, not through
    	// the answer flow service.
    	deviceRegisterService.updateDeviceAnswerTimes(chipId);
    	
    }
    
    
    @RabbitListener(queues = "topic.askCmd.queue")
    @RabbitHandler
    public void processAskCmd(Map askMap) throws ParseException {	
    	System.out.println("<<<<<<<<<<<<<<< askMap>>"+askMap.toString());
    	
    	// Only the askCmd key is required here; any other keys in the map are ignored.
    	String askCmd = askMap.get("askCmd").toString();
    	bizRawDataServiceImpl.addRawData(askCmd);   	
    	
    }
}
