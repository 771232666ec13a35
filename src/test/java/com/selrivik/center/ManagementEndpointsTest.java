/*
 * Drives the management endpoints over HTTP as a client would: JSON bodies for stages and areas,
 * form posts for farms, registrations and flows. Each reply is a map with success, code and data;
 * paged lists put rows in data.records and the full count in data.total, which the helpers at the
 * end unwrap. Flow rows mostly come from real asks over TCP, so those tests first wait until the
 * asks' rows exist. Codes and chip ids are unique per test, which keeps rows from different tests
 * apart.
 */
package com.selrivik.center;

import static com.selrivik.center.TestCenter.JDBC;
import static com.selrivik.center.TestCenter.count;
import static com.selrivik.center.TestCenter.form;
import static com.selrivik.center.TestCenter.json;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.net.Socket;
import java.time.LocalDate;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The management endpoints, driven over HTTP as a client sends them; the flow
 * rows come from collectors asking over TCP.
 */
class ManagementEndpointsTest {

    @BeforeAll
    static void start() {
        TestCenter.start();
    }

    @Test
    void stagesAreAddedListedReadUpdatedAndRemoved() {
        String code = TestCenter.unique("S");
        // Adds a stage, then finds it by stageCode to learn the id the database gave it.
        assertSuccess(json("/bizBaseStage/add", Map.of("sort", "1", "stageCode", code, "stageName", "calf")));
        List<Map<String, Object>> found = records(json("/bizBaseStage/list",
                Map.of("pageNo", "1", "pageSize", "10", "stageCode", code)));
        assertEquals(1, found.size());
        String id = String.valueOf(found.get(0).get("id"));

        // getData returns the stage itself in data, not a page.
        assertEquals("calf", dataMap(TestCenter.get("/bizBaseStage/getData?id=" + id)).get("stageName"));
        // update takes the whole stage with its id; the list filtered by code and the new name
        // finding one row shows the rename.
        assertSuccess(json("/bizBaseStage/update", Map.of("id", id, "sort", "2", "stageCode", code, "stageName", "cow")));
        assertEquals(1, records(json("/bizBaseStage/list",
                Map.of("pageNo", "1", "pageSize", "10", "stageCode", code, "stageName", "cow"))).size());
        // remove takes a JSON array of ids; getData on a removed id gives null data.
        assertSuccess(json("/bizBaseStage/remove", List.of(id)));
        assertNull(TestCenter.get("/bizBaseStage/getData?id=" + id).get("data"));
    }

    @Test
    void areasNestUnderTheirParentCodeInTheTree() {
        String root = TestCenter.unique("AR");
        String child = TestCenter.unique("AC");
        // root sits at the top with parentCode "0"; the child points at root by its code.
        assertSuccess(json("/bizBaseArea/add", Map.of("name", "province", "code", root, "parentCode", "0")));
        assertSuccess(json("/bizBaseArea/add", Map.of("name", "city", "code", child, "parentCode", root)));
        // The id is read from the table by area_code rather than from add's reply.
        Integer childId = JDBC.queryForObject("SELECT id FROM biz_base_area WHERE area_code = ?", Integer.class, child);
        // update renames the child to town, keeping its code and parent.
        assertSuccess(json("/bizBaseArea/update", Map.of("id", childId, "name", "town", "code", child, "parentCode", root)));

        // root is at the tree's top level, and its childBaseAreaVo lists exactly one child, under
        // its new name.
        Map<String, Object> rootNode = node(TestCenter.get("/bizBaseArea/tree/list").get("data"), root);
        List<Map<String, Object>> children = list(rootNode.get("childBaseAreaVo"));
        assertEquals(1, children.size());
        assertEquals("town", children.get(0).get("name"));

        Integer rootId = JDBC.queryForObject("SELECT id FROM biz_base_area WHERE area_code = ?", Integer.class, root);
        // Area remove takes ids as one comma-separated string inside a JSON object, e.g.
        // {"ids":"7,8"}.
        assertSuccess(json("/bizBaseArea/remove", "{\"ids\":\"" + rootId + "," + childId + "\"}"));
        assertEquals(0, count("SELECT COUNT(*) FROM biz_base_area WHERE area_code IN (?, ?)", root, child));
    }

    @Test
    void farmsAreAddedEditedListedAndRemoved() {
        String code = TestCenter.unique("FM");
        assertSuccess(form("/bizFarm/addFarm", "farmName", "north", "farmCode", code, "linkman", "li",
                "phone", "1", "remark", ""));
        Object id = records(form("/bizFarm/listFarm", "farmCode", code)).get(0).get("id");
        // Backdates add_time so the edit can be shown to leave it alone.
        JDBC.update("UPDATE biz_farm SET add_time = '2020-01-02 03:04:05' WHERE id = ?", id);
        assertSuccess(form("/bizFarm/editFarm", "id", String.valueOf(id), "farmName", "south", "farmCode", code,
                "linkman", "wang", "phone", "2", "remark", "r"));
        Map<String, Object> farm = records(form("/bizFarm/listFarm", "farmCode", code, "farmName", "south")).get(0);
        assertEquals("wang", farm.get("linkman"));
        // The edit changed name, linkman, phone and remark but kept the backdated add_time.
        assertEquals(1, count("SELECT COUNT(*) FROM biz_farm WHERE id = ? AND add_time = '2020-01-02 03:04:05'", id));
        // removeFarm takes a form field named ids whose value is JSON text holding the ids.
        assertSuccess(form("/bizFarm/removeFarm", "ids", "{\"ids\":\"" + id + "\"}"));
        assertEquals(0, total(form("/bizFarm/listFarm", "farmCode", code)));
    }

    @Test
    void registrationsAreAddedEditedListedAndRemoved() {
        String chipId = TestCenter.unique("RG");
        assertSuccess(form("/bizDeviceRegister/add", "chipId", chipId, "deviceCode", "D1", "farmCode", "F1",
                "serverIp", "10.0.0.1", "serverPort", "7000", "remark", "", "farmName", "north"));
        Map<String, Object> added = records(form("/bizDeviceRegister/list", "chipId", chipId, "farmName", "north")).get(0);
        // A new registration starts with askTimes 0; list rows use camel-case keys.
        assertEquals(0, added.get("askTimes"));
        String id = String.valueOf(added.get("id"));
        // The edit sends no farmCode, and F1 stays on the row.
        assertSuccess(form("/bizDeviceRegister/edit", "id", id, "chipId", chipId, "deviceCode", "D2",
                "serverIp", "10.0.0.9", "serverPort", "7009", "remark", "moved"));
        Map<String, Object> edited = records(form("/bizDeviceRegister/list", "chipId", chipId, "deviceCode", "D2")).get(0);
        assertEquals("10.0.0.9", edited.get("serverIp"));
        assertEquals("F1", edited.get("farmCode"));
        assertSuccess(form("/bizDeviceRegister/remove", "ids", "{\"ids\":\"" + id + "\"}"));
        assertEquals(0, total(form("/bizDeviceRegister/list", "chipId", chipId)));
    }

    @Test
    void registeredFlowsAreListedByFarmAndRemovedByConditionsOrIds() throws Exception {
        // Two asks from one registered chip give two registered-flow rows under its farm.
        String farmCode = askRegisteredTwice();
        List<Map<String, Object>> flows = records(form("/bizDeviceRegisteredFlow/list", "farmCode", farmCode));
        assertEquals(2, flows.size());
        // removeById deletes one row; remove by farmCode then reports in data that it deleted the
        // one left.
        assertSuccess(form("/bizDeviceRegisteredFlow/removeById", "ids", "{\"ids\":\"" + flows.get(0).get("id") + "\"}"));
        assertEquals(1, data(form("/bizDeviceRegisteredFlow/remove", "farmCode", farmCode)));
        assertEquals(0, total(form("/bizDeviceRegisteredFlow/list", "farmCode", farmCode)));
    }

    @Test
    void answerFlowsAreListedByFarmAndRemovedByConditionsOrIds() throws Exception {
        String farmCode = askRegisteredTwice();
        List<Map<String, Object>> flows = records(form("/bizDeviceAnswerFlow/list", "farmCode", farmCode));
        assertEquals(2, flows.size());
        assertEquals("hm+0+0+10.0.0.1+7000+8+end", flows.get(0).get("answer"));
        assertSuccess(form("/bizDeviceAnswerFlow/removeById", "ids", "{\"ids\":\"" + flows.get(0).get("id") + "\"}"));
        assertEquals(1, data(form("/bizDeviceAnswerFlow/remove", "farmCode", farmCode)));
        assertEquals(0, total(form("/bizDeviceAnswerFlow/list", "farmCode", farmCode)));
    }

    @Test
    void unregisteredDevicesAreListedAndRemoved() throws Exception {
        String chipId = askUnregistered();
        Map<String, Object> device = records(form("/bizDeviceUnregistered/list", "chipId", chipId)).get(0);
        // One ask gave askTimes 1; remove reports in data how many devices it deleted.
        assertEquals(1, device.get("askTimes"));
        assertEquals(1, data(form("/bizDeviceUnregistered/remove", "ids", "{\"ids\":\"" + device.get("id") + "\"}")));
        assertEquals(0, total(form("/bizDeviceUnregistered/list", "chipId", chipId)));
    }

    @Test
    void unregisteredFlowsAreListedBothWaysAndRemovedByConditionsOrIds() throws Exception {
        String chipId = askUnregistered();
        // The flow is reached through listByChipId and listByFarmCode, both given only chipId.
        Object id = records(form("/bizDeviceUnregisteredFlow/listByChipId", "chipId", chipId)).get(0).get("id");
        assertEquals(1, total(form("/bizDeviceUnregisteredFlow/listByFarmCode", "chipId", chipId)));
        assertSuccess(form("/bizDeviceUnregisteredFlow/removeById", "ids", "{\"ids\":\"" + id + "\"}"));
        assertEquals(0, total(form("/bizDeviceUnregisteredFlow/listByChipId", "chipId", chipId)));

        // Collectors' flows carry no farm code, so the remove by farm is shown on a row that has one.
        String farmCode = TestCenter.unique("UF");
        JDBC.update("INSERT INTO biz_device_unregistered_flow (chip_id, farm_code, add_time) VALUES (?, ?, NOW())",
                chipId, farmCode);
        // With farmCode and chipId, remove deletes just this row and reports 1, as the collector's
        // row was already removed by id.
        assertEquals(1, data(form("/bizDeviceUnregisteredFlow/remove", "farmCode", farmCode, "chipId", chipId)));
        assertEquals(0, count("SELECT COUNT(*) FROM biz_device_unregistered_flow WHERE chip_id = ?", chipId));
    }

    @Test
    void listsPageAndBoundTheDateRangeByDay() {
        String code = TestCenter.unique("PG");
        // Both codes start with code, and the farmCode filter code matches both.
        form("/bizFarm/addFarm", "farmName", "a", "farmCode", code + "1", "linkman", "", "phone", "", "remark", "");
        form("/bizFarm/addFarm", "farmName", "b", "farmCode", code + "2", "linkman", "", "phone", "", "remark", "");
        // Page 2 of size 1 holds farm a, so b, added later, comes first in the listing.
        Map<String, Object> page = form("/bizFarm/listFarm", "farmCode", code, "pageNo", "2", "pageSize", "1");
        assertEquals(1, records(page).size());
        assertEquals("a", records(page).get(0).get("farmName"));
        // total counts every match, not just the rows on the page.
        assertEquals(2, total(page));

        String today = LocalDate.now().toString();
        String yesterday = LocalDate.now().minusDays(1).toString();
        // Today on both bounds spans 00:00:00 to 23:59:59 today and takes in both farms; endDate
        // yesterday ends at 23:59:59 the day before.
        assertEquals(2, total(form("/bizFarm/listFarm", "farmCode", code, "startDate", today, "endDate", today)));
        assertEquals(0, total(form("/bizFarm/listFarm", "farmCode", code, "endDate", yesterday)));
    }

    @Test
    void removesReportWhatTheyDid() {
        // A flow remove with no conditions is refused with code 10001 and success false.
        Map<String, Object> refused = form("/bizDeviceRegisteredFlow/remove");
        assertEquals(10001, refused.get("code"));
        assertEquals(false, refused.get("success"));

        // Removing an id that matches no row reports failure with the same code.
        Map<String, Object> nothingRemoved = form("/bizFarm/removeFarm", "ids", "{\"ids\":\"-1\"}");
        assertEquals(false, nothingRemoved.get("success"));
        assertEquals(10001, nothingRemoved.get("code"));
    }

    /** Registers a chip of a new farm and lets it ask twice; returns the farm code. */
    private static String askRegisteredTwice() throws Exception {
        String chipId = TestCenter.unique("RF");
        String farmCode = TestCenter.unique("RF");
        // Sent without farmName, unlike the other registration adds.
        form("/bizDeviceRegister/add", "chipId", chipId, "deviceCode", "D1", "farmCode", farmCode,
                "serverIp", "10.0.0.1", "serverPort", "7000", "remark", "");
        try (Socket socket = TestCenter.connect()) {
            // Both asks go over one connection; ask_times and answer_times of 2 below show both
            // were answered and counted.
            TestCenter.send(socket, "hm+" + chipId + "+0+01+end");
            TestCenter.send(socket, "hm+" + chipId + "+0+01+end");
        }
        TestCenter.await(20, () -> count("SELECT COUNT(*) FROM biz_device_register WHERE chip_id = ? "
                + "AND ask_times = 2 AND answer_times = 2", chipId) == 1);
        return farmCode;
    }

    /** Lets a chip nobody registered ask once; returns its id. */
    private static String askUnregistered() throws Exception {
        String chipId = TestCenter.unique("UN");
        try (Socket socket = TestCenter.connect()) {
            TestCenter.send(socket, "hm+" + chipId + "+0+01+end");
        }
        // Waits for both the device row and its flow row, so callers can list either.
        TestCenter.await(20, () -> count("SELECT COUNT(*) FROM biz_device_unregistered WHERE chip_id = ?", chipId) == 1
                && count("SELECT COUNT(*) FROM biz_device_unregistered_flow WHERE chip_id = ?", chipId) == 1);
        return chipId;
    }

    private static void assertSuccess(Map<String, Object> result) {
        // The whole reply is the failure message, showing code and data when success isn't true.
        assertEquals(true, result.get("success"), String.valueOf(result));
    }

    private static Object data(Map<String, Object> result) {
        return result.get("data");
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> dataMap(Map<String, Object> result) {
        return (Map<String, Object>) result.get("data");
    }

    private static List<Map<String, Object>> records(Map<String, Object> result) {
        // Paged lists keep their rows in data.records.
        return list(dataMap(result).get("records"));
    }

    private static int total(Map<String, Object> result) {
        // Number covers whichever integral type the JSON parsing produces for total.
        return ((Number) dataMap(result).get("total")).intValue();
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> list(Object value) {
        return (List<Map<String, Object>>) value;
    }

    private static Map<String, Object> node(Object tree, String code) {
        // Looks for the code among top-level nodes only; a missing code fails the test with an
        // AssertionError naming it.
        return list(tree).stream().filter(n -> code.equals(n.get("code"))).findFirst()
                .orElseThrow(() -> new AssertionError("no area " + code + " at the top of the tree"));
    }
}
