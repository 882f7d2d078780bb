// Stand-in for the gas app's backend (used by tests and the README's start), not the real service.
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import static stubserver.StubServer.*;

/** Manager home: user info, area gas use, device counts, gas-user lookup, reading history, image upload. */
class ManagerApi {
    static void register(StubServer s) {
        s.route("/manager/user/getinfo", r -> ok().fluentPut("userId", r.user.getString("userId"))
                .fluentPut("area", r.user.getString("area")).fluentPut("userRealName", r.user.getString("userRealName"))
                .fluentPut("phoneNumber", r.user.getString("phoneNumber")));

        s.route("/manager/area/getgasdata", r -> {
            LocalDate today = s.now().toLocalDate(), first = today.withDayOfMonth(1), yesterday = today.minusDays(1);
            double last = 0, month = 0, done = 0, yest = 0;
            for (JSONObject m : s.list("meters")) {
                Readings rd = new Readings(s, m);
                for (LocalDate d = first.minusMonths(1); d.isBefore(first); d = d.plusDays(1)) last += rd.day(d);
                for (LocalDate d = first; !d.isAfter(today); d = d.plusDays(1)) {
                    double v = rd.day(d);
                    month += v;
                    if (d.isBefore(today)) done += v;
                }
                yest += rd.day(yesterday);
            }
            int days = today.getDayOfMonth() - 1;
            return ok().fluentPut("lastMonth", Readings.fmt(last)).fluentPut("currentMonth", Readings.fmt(month))
                    .fluentPut("yesterday", Readings.fmt(yest)).fluentPut("dayAvg", Readings.fmt(days == 0 ? yest : done / days));
        });

        s.route("/manager/area/geteqcount", r -> {
            JSONObject o = ok().fluentPut("concentrator", str(s.arr("concentrators").size())).fluentPut("dtu", str(s.arr("dtus").size()))
                    .fluentPut("meter", str(s.arr("meters").size()));
            String[][] kinds = {{"lorameter", "lora"}, {"flowermeter", "flow"}, {"bkmeter", "bk"}, {"noiotmeter", "nb"}, {"gprsiotmeter", "gprs"}};
            for (String[] k : kinds) o.put(k[0], str(EquipmentApi.meters(s, k[1]).size()));
            return o.fluentPut("pressuremeter", str(s.arr("pressureMeters").size())).fluentPut("gasalarm", str(s.arr("gasAlarms").size()));
        });

        s.route("/manager/gas-users/get", r -> {
            JSONObject g = s.find("gasUsers", "gasUserNumber", r.str("gasUserNumber"));
            check(g != null, "燃气用户不存在");
            return ok().fluentPut("gasUserNumber", g.getString("gasUserNumber")).fluentPut("gasUserName", g.getString("gasUserName"))
                    .fluentPut("address", g.getString("gasUserAddress"));
        });

        // Reading history of one meter (id, or eqId as "no"): one record per day at 00:00, newest first.
        s.route("/manager/collection/getmeter", r -> {
            JSONObject m = empty(r.str("id")) ? s.find("meters", "eqId", r.str("no")) : s.find("meters", "id", r.str("id"));
            check(m != null, "表具不存在");
            Readings rd = new Readings(s, m);
            long from = empty(r.str("cdTimeStart")) ? Long.MIN_VALUE : time(r.str("cdTimeStart"), false);
            long to = empty(r.str("cdTimeEnd")) ? Long.MAX_VALUE : time(r.str("cdTimeEnd"), true);
            List<LocalDate> days = new ArrayList<>();
            for (LocalDate d = s.now().toLocalDate(); !d.isBefore(rd.start); d = d.minusDays(1)) {
                long t = d.atStartOfDay(s.zone).toInstant().toEpochMilli();
                if (t >= from && t <= to) days.add(d);
            }
            JSONObject out = ok();
            JSONObject pg = r.params.getJSONObject("pagination");
            int page = Math.max(1, num(pg, "page", num(pg, "Page", 1))), count = num(pg, "count", 10);
            // Readings uploaded from meter-reading plans (ReadingPlanApi) come first, newest first.
            List<JSONObject> uploaded = ReadingPlanApi.readings(s, m.getString("eqId"), from, to);
            List<JSONObject> rows = new ArrayList<>();
            for (int i = (page - 1) * count; i < Math.min(uploaded.size() + days.size(), page * count); i++)
                rows.add(i < uploaded.size() ? uploaded.get(i) : record(s, m, rd, days.get(i - uploaded.size())));
            return out.fluentPut("total", uploaded.size() + days.size()).fluentPut("dataList", rows);
        });

        s.route("/file-upload/img/post", r -> {
            check(r.files.containsKey("img"), "请选择图片");
            String n = r.fileNames.get("img"), name = "upload-" + (s.uploads.size() + 1) + (n.contains(".") ? n.substring(n.lastIndexOf('.')) : ".jpg");
            s.uploads.put(name, r.files.get("img"));
            return ok("上传成功").fluentPut("url", r.base() + "/files/" + name);
        });
    }

    static String str(int n) { return String.valueOf(n); }

    /** One collected reading (CAOBIAOEntity) of meter m at 00:00 of day d. */
    static JSONObject record(StubServer s, JSONObject m, Readings rd, LocalDate d) {
        double value = rd.readingAtDayStart(d), prevDay = rd.day(d.minusDays(1));
        boolean flow = "flow".equals(m.getString("kind"));
        long n = d.toEpochDay() - rd.start.toEpochDay();
        JSONObject o = new JSONObject(true);
        o.put("meterId", m.getString("eqId"));
        o.put("currentTime", d.atStartOfDay().format(SEC));
        o.put("currentValue", Readings.fmt(value));
        o.put("valveState", m.getString("valveState"));
        o.put("signal", String.valueOf(2 + (int) ((n * 7 + m.getString("id").hashCode()) & 1) + (n % 5 == 0 ? 1 : 0)));
        o.put("voltage", Readings.fmt(flow ? 24 : 3.65 - 0.0004 * n));
        o.put("powertype", flow ? "1" : "0");
        o.put("vee", "");
        o.put("publishState", "1");
        o.put("pressure", Readings.fmt(rd.pressure(d, 0)));
        if (flow) {
            o.put("standardTotalFlow", Readings.fmt(value));
            o.put("workingTotalFlow", Readings.fmt(value * 1.02));
            o.put("interfereStandardTotalFlow", Readings.fmt(value));
            o.put("temperature", Readings.fmt(12 + 8 * Math.sin(2 * Math.PI * (d.getDayOfYear() - 100) / 365.0)));
            o.put("standardFlowRate", Readings.fmt(prevDay / 24));
            o.put("workingFlowRate", Readings.fmt(prevDay / 24 * 1.02));
        }
        return o;
    }
}
