/*
 * Checks the ask-and-answer path end to end. A registration is added over HTTP, a plain socket
 * sends an ask of the form hm+chip+0+01+end, and the test reads the reply. The listeners write
 * their rows through RabbitMQ after the reply, so each database check polls for up to 20 seconds
 * instead of reading once. Each test builds its ids with TestCenter.unique and filters every query
 * by them.
 */
package com.selrivik.center;

import static com.selrivik.center.TestCenter.JDBC;
import static com.selrivik.center.TestCenter.connect;
import static com.selrivik.center.TestCenter.count;
import static com.selrivik.center.TestCenter.send;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.net.Socket;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * A collector, played by a plain TCP client, asks the running program; the answer comes back
 * on the socket and the listeners record the ask through RabbitMQ in the database.
 */
class CollectorTest {

    @BeforeAll
    static void start() {
        TestCenter.start();
    }

    @Test
    void registeredChipIsAnsweredAndItsFlowsAndCountersAreRecorded() throws Exception {
        String chipId = TestCenter.unique("R");
        String farmCode = TestCenter.unique("F");
        TestCenter.form("/bizDeviceRegister/add", "chipId", chipId, "deviceCode", "D1", "farmCode", farmCode,
                "serverIp", "10.1.2.3", "serverPort", "7001", "remark", "", "farmName", "farm");
        String ask = "hm+" + chipId + "+0+01+end";
        String answer = "hm+0+0+10.1.2.3+7001+8+end";

        try (Socket socket = connect()) {
            // The trailing CRLF must not stop the ask being answered; the raw-data row checked
            // below holds the ask without it.
            send(socket, ask + "\r\n");
            assertEquals(answer, TestCenter.read(socket, answer.length()));
        }

        // One ask must leave one row each in the registered-flow, answer-flow and raw-data tables,
        // with the loopback client IP the test connects from, and raise ask_times and answer_times
        // on the registration from 0 to 1.
        TestCenter.await(20, () -> count("SELECT COUNT(*) FROM biz_device_registered_flow WHERE chip_id = ? "
                + "AND device_code = 'D1' AND client_ip = '127.0.0.1' AND farm_code = ?", chipId, farmCode) == 1
                && count("SELECT COUNT(*) FROM biz_device_answer_flow WHERE chip_id = ? AND answer = ? "
                + "AND farm_code = ?", chipId, answer, farmCode) == 1
                && count("SELECT COUNT(*) FROM biz_raw_data WHERE ask_cmd = ?", ask) == 1
                && count("SELECT COUNT(*) FROM biz_device_register WHERE chip_id = ? AND ask_times = 1 "
                + "AND answer_times = 1", chipId) == 1);
        // The first and last ask and answer timestamps are filled once the counters move.
        Map<String, Object> row = JDBC.queryForMap("SELECT * FROM biz_device_register WHERE chip_id = ?", chipId);
        assertNotNull(row.get("first_time"));
        assertNotNull(row.get("last_time"));
        assertNotNull(row.get("first_time_answer"));
        assertNotNull(row.get("last_time_answer"));
    }

    @Test
    void chipRegisteredTwiceIsAnsweredAndCountedOnItsLatestRegistration() throws Exception {
        String chipId = TestCenter.unique("R");
        // The same chip added twice with different server IPs leaves two registration rows.
        for (String serverIp : new String[] {"10.1.2.3", "10.1.2.4"}) {
            TestCenter.form("/bizDeviceRegister/add", "chipId", chipId, "deviceCode", "D1", "farmCode", "F1",
                    "serverIp", serverIp, "serverPort", "7001", "remark", "", "farmName", "farm");
        }
        // The answer carries the second IP, so the latest registration is the one used.
        String answer = "hm+0+0+10.1.2.4+7001+8+end";
        try (Socket socket = connect()) {
            send(socket, "hm+" + chipId + "+0+01+end");
            assertEquals(answer, TestCenter.read(socket, answer.length()));
        }

        TestCenter.await(20, () -> count("SELECT COUNT(*) FROM biz_device_register WHERE chip_id = ? "
                + "AND server_ip = '10.1.2.4' AND ask_times = 1 AND answer_times = 1", chipId) == 1
                && count("SELECT COUNT(*) FROM biz_device_registered_flow WHERE chip_id = ?", chipId) == 1
                && count("SELECT COUNT(*) FROM biz_device_answer_flow WHERE chip_id = ?", chipId) == 1);
        // The older row still has ask_times 0: only the latest registration is counted.
        assertEquals(1, count("SELECT COUNT(*) FROM biz_device_register WHERE chip_id = ? AND ask_times = 0", chipId));
    }

    @Test
    void unregisteredChipGetsNoAnswerAndItsAsksAreCounted() throws Exception {
        String chipId = TestCenter.unique("U");
        String ask = "hm+" + chipId + "+0+01+end";
        try (Socket socket = connect()) {
            // Each ask from an unregistered chip adds one to ask_times on its unregistered row and
            // one unregistered-flow row.
            send(socket, ask);
            TestCenter.await(20, () -> askTimes(chipId) == 1
                    && count("SELECT COUNT(*) FROM biz_device_unregistered_flow WHERE chip_id = ?", chipId) == 1);
            // Waiting between the asks makes the counts go 1 then 2.
            send(socket, ask);
            TestCenter.await(20, () -> askTimes(chipId) == 2
                    && count("SELECT COUNT(*) FROM biz_device_unregistered_flow WHERE chip_id = ?", chipId) == 2
                    && count("SELECT COUNT(*) FROM biz_raw_data WHERE ask_cmd = ?", ask) == 2);
            // Both asks are handled by now, so no bytes waiting on the socket means no reply was
            // sent.
            assertEquals(0, socket.getInputStream().available());
        }
    }

    @Test
    void handlerDropsShortTextsKeepsIllegalCommandsAsRawDataAndSplitsAndJoinsPackets() throws Exception {
        String chipId = TestCenter.unique("P");
        // Three '+' where a full ask has four; this text is dropped without even a raw-data row.
        String shortText = "hm+" + chipId + "+0+end";
        // A wrong header and a command field of 5 are kept as raw data but add no
        // unregistered-flow row for chipId.
        String badHeader = "xx+" + chipId + "+0+01+end";
        String badCommand = "hm+" + chipId + "+5+01+end";
        String first = TestCenter.unique("A");
        String second = TestCenter.unique("B");
        String joined = TestCenter.unique("J");
        String next = TestCenter.unique("N");
        try (Socket socket = connect()) {
            send(socket, shortText);
            send(socket, badHeader);
            send(socket, badCommand);
            // Two asks in one packet must be split into two asks.
            send(socket, "hm+" + first + "+0+01+endhm+" + second + "+0+01+end");
            // One ask spread over two packets, then a packet that ends it and starts the next, so
            // partial text must be carried across reads; the joined ask gives one raw-data row.
            send(socket, "hm+" + joined + "+0+");
            send(socket, "01+endhm+" + next + "+0+");
            send(socket, "01+end");
        }

        // The queues keep their order, so once the later asks are recorded the earlier ones are too.
        TestCenter.await(20, () -> askTimes(first) == 1 && askTimes(second) == 1 && askTimes(joined) == 1
                && askTimes(next) == 1 && count("SELECT COUNT(*) FROM biz_raw_data WHERE ask_cmd = ?", "hm+" + joined + "+0+01+end") == 1);
        assertEquals(0, count("SELECT COUNT(*) FROM biz_raw_data WHERE ask_cmd = ?", shortText));
        assertEquals(1, count("SELECT COUNT(*) FROM biz_raw_data WHERE ask_cmd = ?", badHeader));
        assertEquals(1, count("SELECT COUNT(*) FROM biz_raw_data WHERE ask_cmd = ?", badCommand));
        assertEquals(0, count("SELECT COUNT(*) FROM biz_device_unregistered_flow WHERE chip_id = ?", chipId));
    }

    /**
     * Reads ask_times of a chip's unregistered row, giving 0 while no row exists yet, so await can
     * poll before the first write.
     */
    private static int askTimes(String chipId) {
        Integer times = JDBC.query("SELECT ask_times FROM biz_device_unregistered WHERE chip_id = ?",
                rs -> rs.next() ? rs.getInt(1) : 0, chipId);
        return times;
    }
}
