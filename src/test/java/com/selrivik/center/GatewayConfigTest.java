/*
 * Plays a gateway publishing its base configuration as a map on the sync exchange, then checks
 * that the program creates or updates the farm by farmCode and the registration by chipId. The
 * config carries only areaName, so each test first adds an area of that name, whose code then
 * shows up on the farm. The second test also checks that a collector asking afterwards is answered
 * with the new address.
 */
package com.selrivik.center;

import static com.selrivik.center.TestCenter.JDBC;
import static com.selrivik.center.TestCenter.count;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.net.Socket;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.amqp.rabbit.core.RabbitTemplate;

/**
 * A gateway, played by the test's own RabbitTemplate, sends its base configuration; the
 * program creates or updates the farm and the device registration.
 */
class GatewayConfigTest {

    /**
     * JUnit makes a new instance per test method, so every test gets fresh codes and starts with
     * no farm or registration.
     */
    private final String areaName = TestCenter.unique("Area");
    private final String areaCode = TestCenter.unique("AC");
    private final String farmCode = TestCenter.unique("GF");
    private final String chipId = TestCenter.unique("G");

    @BeforeAll
    static void start() {
        TestCenter.start();
    }

    @Test
    void firstConfigAddsTheFarmInItsAreaAndTheRegistration() {
        addArea();
        send("10.0.0.1", "7100");

        // Awaits the registration row; the farm row is then read once, with no wait of its own.
        TestCenter.await(20, () -> count("SELECT COUNT(*) FROM biz_device_register WHERE chip_id = ?", chipId) == 1);
        Map<String, Object> farm = JDBC.queryForMap("SELECT * FROM biz_farm WHERE farm_code = ?", farmCode);
        // With no farm yet, the new farm takes the area name as its farm name and gets an empty
        // linkman.
        assertEquals(areaName, farm.get("farm_name"));
        assertEquals(areaName, farm.get("area_name"));
        assertEquals(areaCode, farm.get("area_code"));
        assertEquals("", farm.get("linkman"));
        Map<String, Object> register = JDBC.queryForMap("SELECT * FROM biz_device_register WHERE chip_id = ?", chipId);
        assertEquals("GD1", register.get("device_code"));
        assertEquals("10.0.0.1", register.get("server_ip"));
        assertEquals("7100", register.get("server_port"));
        assertEquals(farmCode, register.get("farm_code"));
        // farm_name on the registration is the area name too.
        assertEquals(areaName, register.get("farm_name"));
    }

    @Test
    void laterConfigEditsTheFarmAndRegistrationAndTheCollectorIsSentThere() throws Exception {
        addArea();
        send("10.0.0.1", "7100");
        TestCenter.await(20, () -> count("SELECT COUNT(*) FROM biz_device_register WHERE chip_id = ?", chipId) == 1);
        // A second config with the same chipId and farmCode but a new address.
        send("10.0.0.2", "7200");
        TestCenter.await(20, () -> count("SELECT COUNT(*) FROM biz_device_register WHERE chip_id = ? "
                + "AND server_ip = '10.0.0.2' AND server_port = '7200'", chipId) == 1);
        // Edits in place: still one farm and one registration for these codes.
        assertEquals(1, count("SELECT COUNT(*) FROM biz_farm WHERE farm_code = ?", farmCode));
        assertEquals(1, count("SELECT COUNT(*) FROM biz_device_register WHERE chip_id = ?", chipId));

        // The collector is now sent to the address from the latest config.
        String answer = "hm+0+0+10.0.0.2+7200+8+end";
        try (Socket socket = TestCenter.connect()) {
            TestCenter.send(socket, "hm+" + chipId + "+0+01+end");
            assertEquals(answer, TestCenter.read(socket, answer.length()));
        }
        TestCenter.await(20, () -> count("SELECT COUNT(*) FROM biz_device_register WHERE chip_id = ? "
                + "AND ask_times = 1 AND answer_times = 1", chipId) == 1);
    }

    @Test
    void configForAFarmAddedByHandKeepsThatFarmAndItsContact() {
        addArea();
        // The farm exists before any config, with contact details set by hand.
        TestCenter.form("/bizFarm/addFarm", "farmName", "north", "farmCode", farmCode, "linkman", "li",
                "phone", "123", "remark", "kept");
        send("10.0.0.1", "7100");

        TestCenter.await(20, () -> count("SELECT COUNT(*) FROM biz_device_register WHERE chip_id = ?", chipId) == 1);
        Map<String, Object> farm = JDBC.queryForMap("SELECT * FROM biz_farm WHERE farm_code = ?", farmCode);
        // The config fills in the area code but leaves linkman, phone and remark as they were.
        assertEquals(areaCode, farm.get("area_code"));
        assertEquals("li", farm.get("linkman"));
        assertEquals("123", farm.get("phone"));
        assertEquals("kept", farm.get("remark"));
    }

    private void addArea() {
        // parentCode "0" adds the area at the top level of the tree.
        TestCenter.json("/bizBaseArea/add", Map.of("name", areaName, "code", areaCode, "parentCode", "0"));
    }

    private void send(String ip, String port) {
        // ip and port become the registration's server_ip and server_port, and areaName names the
        // farm and finds the area.
        HashMap<String, String> config = new HashMap<>();
        config.put("farmCode", farmCode);
        config.put("chipId", chipId);
        config.put("deviceCode", "GD1");
        config.put("areaName", areaName);
        config.put("ip", ip);
        config.put("port", port);
        // The test's own template publishes with the exchange and routing key a gateway uses.
        new RabbitTemplate(TestCenter.RABBIT).convertAndSend("topic.syncSysConfig.exchange",
                "topic.syncSysConfig.routeKey", config);
    }
}
