// Stand-in for the gas app's backend (used by tests and the README's start), not the real service.
package stubserver;

import static stubserver.StubServer.check;
import static stubserver.StubServer.empty;
import static stubserver.StubServer.num;
import static stubserver.StubServer.ok;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Meter-reading plans (抄表计划) of the manager and their meters (seed "readingPlans"); uploaded readings go to
 * "planReadings" and complete the plan's meters.
 */
class ReadingPlanApi {
    static void register(StubServer s) {
        s.route("/manager/ene-chaobiao-zhixingbiaos/get", r -> {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject p : s.list("readingPlans"))
                if (r.user.getString("userId").equals(p.getString("managerId"))) out.add(view(s, p));
            return StubServer.page(out, r);
        });

        s.route("/manager/ccr-plan/meter/get", r -> {
            JSONObject plan = plan(s, r);
            String done = r.str("isCompleted");
            List<JSONObject> out = new ArrayList<>();
            for (Object o : plan.getJSONArray("meters")) {
                JSONObject m = (JSONObject) o;
                boolean read = m.containsKey("currentValue");
                if (("1".equals(done) && !read) || ("2".equals(done) && read)) continue;
                if (like(m, "userName", r.str("userName")) && like(m, "address", r.str("address"))
                        && like(m, "gasUserNumber", r.str("userNumber"))) out.add(m);
            }
            int count = num(r.params, "count", out.size()), page = Math.max(1, num(r.params, "page", 1));
            int from = Math.min(out.size(), (page - 1) * Math.max(count, 1)), to = Math.min(out.size(), from + Math.max(count, 1));
            return ok().fluentPut("total", out.size()).fluentPut("dataList", new ArrayList<>(out.subList(from, to)));
        });

        s.route("/manager/ccr-plan/data/post", r -> {
            JSONObject plan = plan(s, r);
            check(plan.getString("rhzxId").equals(r.str("rhzxId")), "执行批次不符");
            JSONArray data = r.arr("dataList");
            check(!data.isEmpty(), "没有抄表数据");
            for (Object o : data) {
                JSONObject d = (JSONObject) o;
                check(meter(plan, d.getString("meterNo")) != null, "表具不在计划中：" + d.getString("meterNo"));
                check(!empty(d.getString("currentValue")), "读数为空：" + d.getString("meterNo"));
            }
            for (Object o : data) {
                JSONObject d = (JSONObject) o, m = meter(plan, d.getString("meterNo"));
                String time = empty(d.getString("currentTime")) ? s.now().format(StubServer.SEC) : d.getString("currentTime");
                m.put("currentValue", d.getString("currentValue"));
                m.put("currentTime", time);
                s.arr("planReadings").add(new JSONObject(true).fluentPut("rhId", plan.getString("rhId"))
                        .fluentPut("meterNo", m.getString("meterNo")).fluentPut("gasUserNumber", m.getString("gasUserNumber"))
                        .fluentPut("currentValue", m.getString("currentValue")).fluentPut("currentTime", time));
            }
            return ok("提交成功");
        });
    }

    /** Uploaded readings of one meter within [from, to], newest first, as reading records. */
    static List<JSONObject> readings(StubServer s, String meterNo, long from, long to) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject u : s.list("planReadings")) {
            long t = StubServer.time(u.getString("currentTime"), false);
            if (u.getString("meterNo").equals(meterNo) && t >= from && t <= to)
                out.add(0, new JSONObject(true).fluentPut("meterId", meterNo).fluentPut("currentTime", u.getString("currentTime"))
                        .fluentPut("currentValue", u.getString("currentValue")).fluentPut("publishState", "1"));
        }
        out.sort((a, b) -> b.getString("currentTime").compareTo(a.getString("currentTime")));
        return out;
    }

    private static boolean like(JSONObject m, String field, String v) {
        return empty(v) || Req.str(m, field).contains(v.trim());
    }

    private static JSONObject plan(StubServer s, Req r) {
        JSONObject p = s.find("readingPlans", "rhId", r.str("planId"));
        check(p != null && r.user.getString("userId").equals(p.getString("managerId")), "计划不存在");
        return p;
    }

    private static JSONObject meter(JSONObject plan, String meterNo) {
        for (Object o : plan.getJSONArray("meters"))
            if (((JSONObject) o).getString("meterNo").equals(meterNo)) return (JSONObject) o;
        return null;
    }

    /** The plan without its meters, with counts from them: status 2 once every meter is read, else 1. */
    private static JSONObject view(StubServer s, JSONObject p) {
        JSONObject v = (JSONObject) p.clone();
        JSONArray meters = (JSONArray) v.remove("meters");
        v.remove("managerId");
        int read = 0;
        List<String> users = new ArrayList<>();
        for (Object o : meters) {
            JSONObject m = (JSONObject) o;
            if (m.containsKey("currentValue")) read++;
            if (!users.contains(m.getString("gasUserNumber"))) users.add(m.getString("gasUserNumber"));
        }
        v.put("userCount", users.size());
        v.put("meterCount", meters.size());
        v.put("completedCount", read);
        v.put("inCompletedCount", meters.size() - read);
        v.put("status", read == meters.size() ? 2 : 1);
        v.put("currentTime", s.now().format(StubServer.SEC));
        return v;
    }
}
