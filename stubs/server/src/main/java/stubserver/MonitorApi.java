// Stand-in for the gas app's backend (used by tests and the README's start), not the real service.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static stubserver.StubServer.*;

/**
 * Instruction monitoring (command queues per device type, quick-search buttons) and the pressure monitors and
 * remote gas alarms with their collected values and alarms, generated every 4 hours from each device's createTime.
 */
class MonitorApi {
    static final String CMD_TYPE = "/datadict/manager/command-type", CMD_STATUS = "/datadict/manager/command-status";

    static void register(StubServer s) {
        s.route("/manager/command/quick-search-btns/get", r -> {
            JSONArray rows = s.db.getJSONObject("quickSearchBtns").getJSONArray(r.str("type"));
            check(rows != null, "设备类型不正确");
            int max = 0;
            for (Object o : rows) max = Math.max(max, ((JSONObject) o).getIntValue("row"));
            return ok().fluentPut("maxrow", max).fluentPut("result", rows);
        });

        // Commands of one device type (query "type"), filtered by eqNo, commandType, commandStatus and the
        // start/end day of cmdTime; newest first.
        s.route("/manager/command/command-queues/get", r -> {
            String[][] rules = {{"eqNo", "like", "eqNo"}, {"commandType", "eq", "commandType"},
                    {"commandStatus", "eq", "statusId"}, {"startTime", "from", "cmdTime"}, {"endTime", "to", "cmdTime"}};
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject c : s.list("commands")) {
                if (!r.str("type").equals(c.getString("eqType")) || !matches(c, r.params, rules)) continue;
                JSONObject v = (JSONObject) c.clone();
                v.put("cmdName", s.dictName(CMD_TYPE, c.getString("commandType")));
                v.put("status", s.dictName(CMD_STATUS, c.getString("statusId")));
                out.add(v);
            }
            out.sort(Comparator.comparing((JSONObject c) -> c.getString("cmdTime")).reversed());
            return page(out, r);
        });

        s.route("/manager/equipment/getpressuremeter", r -> devices(s, r, "pressureMeters"));
        s.route("/manager/equipment/getgasalarm", r -> devices(s, r, "gasAlarms"));
        s.route("/manager/collection/getpressuremeter", r -> records(s, r, "pressureMeters", false));
        s.route("/manager/alarm/getpressuremeter", r -> records(s, r, "pressureMeters", true));
        s.route("/manager/collection/getgasalarm", r -> records(s, r, "gasAlarms", false));
        s.route("/manager/alarm/getgasalarm", r -> records(s, r, "gasAlarms", true));
    }

    /** Device list: EQUAL_deviceNo, LIKE_installAddress, createTime bounds (epoch ms), section and station. */
    static JSONObject devices(StubServer s, Req r, String table) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject d : s.list(table)) {
            long created = time(d.getString("createTime"), false);
            if (!empty(r.str("EQUAL_deviceNo")) && !r.str("EQUAL_deviceNo").equals(d.getString("deviceNo"))) continue;
            if (!d.getString("installAddress").contains(r.str("LIKE_installAddress"))) continue;
            if (!empty(r.str("GREATERTHANOREQUAL_createTime")) && created < time(r.str("GREATERTHANOREQUAL_createTime"), false)) continue;
            if (!empty(r.str("LESSTHAN_createTime")) && created >= time(r.str("LESSTHAN_createTime"), false)) continue;
            if (!empty(r.str("EQUAL_sectionId")) && !r.str("EQUAL_sectionId").equals(d.getString("sectionId"))) continue;
            if (!empty(r.str("EQUAL_managementId")) && !r.str("EQUAL_managementId").equals(d.getString("managementId"))) continue;
            JSONObject v = (JSONObject) d.clone();
            v.put("sectionName", s.dictName("/datadict/manager/section", d.getString("sectionId")));
            v.put("managementName", station(s, "/datadict/manager/section", d.getString("managementId")));
            v.remove("base");
            out.add(v);
        }
        JSONObject o = page(out, r);
        return o.fluentPut("total", String.valueOf(out.size()));
    }

    /** Name of a station (managements of a section dictionary), "" when unknown. */
    static String station(StubServer s, String dict, String id) {
        for (Object o : s.dict(dict))
            for (Object m : ((JSONObject) o).getJSONArray("managements"))
                if (Req.str((JSONObject) m, "id").equals(id)) return ((JSONObject) m).getString("name");
        return "";
    }

    /** Collected values (alarms == false) or alarms of one device within the request's time bounds, newest first. */
    static JSONObject records(StubServer s, Req r, String table, boolean alarms) {
        JSONObject d = s.find(table, "id", r.str("EQUAL_deivceId"));
        if (d == null) d = s.find(table, "deviceNo", r.str("EQUAL_deviceNo"));
        check(d != null, "设备不存在");
        String f = alarms ? "alarmTime" : "collectTime";
        long from = empty(r.str("GREATERTHANOREQUAL_" + f)) ? Long.MIN_VALUE : time(r.str("GREATERTHANOREQUAL_" + f), false);
        long to = empty(r.str("LESSTHAN_" + f)) ? Long.MAX_VALUE : time(r.str("LESSTHAN_" + f), false);
        boolean gas = "gasAlarms".equals(table);
        double base = d.getDoubleValue("base");
        List<JSONObject> out = new ArrayList<>();
        LocalDateTime start = LocalDateTime.parse(d.getString("createTime"), SEC);
        LocalDateTime t = s.now().withMinute(0).withSecond(0).withNano(0);
        for (t = t.withHour(t.getHour() / 4 * 4); !t.isBefore(start); t = t.minusHours(4)) {
            long ms = t.atZone(s.zone).toInstant().toEpochMilli();
            if (ms < from || ms >= to) continue;
            long n = ms / 14_400_000L + d.getString("id").hashCode();
            double p = base + 0.4 * Math.sin(t.getHour() * Math.PI / 12) + ((n * 37) % 11 - 5) * 0.06;
            int battery = 100 - (int) ((ms - start.atZone(s.zone).toInstant().toEpochMilli()) / 86_400_000L) % 60;
            String alarm = gas ? (n % 23 == 0 ? "燃气泄漏报警" : battery < 45 && n % 9 == 0 ? "低电量报警" : "")
                    : p > base + 0.55 ? "压力过高" : p < base - 0.55 ? "压力过低" : "";
            if (alarms && alarm.isEmpty()) continue;
            JSONObject o = new JSONObject(true);
            o.put(f, t.format(SEC));
            o.put("pressure", gas ? "" : Readings.fmt(p));
            o.put("temperature", Readings.fmt(15 + 8 * Math.sin((t.getHour() - 8) * Math.PI / 12)));
            o.put("butteryPower", battery + "%");
            if (alarms) o.put("alarmType", alarm);
            else o.put("statue", alarm.isEmpty() ? "正常" : alarm);
            out.add(o);
        }
        return page(out, r);
    }
}
