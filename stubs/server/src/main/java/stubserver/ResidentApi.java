// Stand-in for the gas app's backend (used by tests and the README's start), not the real service.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import static stubserver.StubServer.*;

/** Resident side: banners, bound gas accounts, their meters, gas/pressure analysis, products. */
class ResidentApi {
    static final String[] SPANS = {"dayhour", "weekday", "monthday", "yearmonth"};

    static void register(StubServer s) {
        s.route("/picture/getpicture", r -> {
            JSONArray out = new JSONArray();
            for (JSONObject p : s.list("pictures"))
                if (empty(r.str("type")) || r.str("type").equals(p.getString("type")))
                    out.add(new JSONObject(true).fluentPut("pictureLink", r.base() + p.getString("picture"))
                            .fluentPut("clickLink", empty(p.getString("click")) ? "" : r.base() + p.getString("click")));
            return ok().fluentPut("result", out);
        });

        s.route("/normal/user/getgasuser", r -> {
            JSONArray only = r.arr("gasUserNumberList");
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject b : bindings(s, r))
                if (only.isEmpty() || only.contains(b.getString("gasUserNumber"))) out.add(account(s, b));
            return page(out, r);
        });

        s.route("/normal/user/setgasuser", r -> {
            JSONObject b = binding(s, r, r.str("gasUserNumber"));
            check(b != null, "未绑定该用户号");
            check(!empty(r.str("gasUserNumberName")), "别名不能为空");
            b.put("gasUserNumberName", r.str("gasUserNumberName"));
            return ok("修改成功");
        });

        s.route("/normal/getgasuser", r -> {
            check(!empty(r.str("gasUserNumber")), "用户燃气编号不能为空");
            JSONObject g = s.find("gasUsers", "gasUserNumber", r.str("gasUserNumber"));
            check(g != null, "燃气用户不存在，请核对用户编号");
            return ok().fluentPut("gasUserNumber", g.getString("gasUserNumber")).fluentPut("gasUserName", g.getString("gasUserName"))
                    .fluentPut("gasUserAddress", g.getString("gasUserAddress"));
        });

        s.route("/normal/user/addgasuser", r -> {
            String no = r.str("gasUserNumber");
            check(s.find("gasUsers", "gasUserNumber", no) != null, "燃气用户不存在，请核对用户编号");
            check(binding(s, r, no) == null, "已绑定该用户号");
            check(!empty(r.str("gasUserNumberName")), "别名不能为空");
            s.arr("bindings").add(new JSONObject(true).fluentPut("phoneNumber", r.user.getString("phoneNumber"))
                    .fluentPut("gasUserNumber", no).fluentPut("gasUserNumberName", r.str("gasUserNumberName")));
            return ok("绑定成功");
        });

        s.route("/normal/user/delgasuser", r -> {
            JSONObject b = binding(s, r, r.str("gasUserNumber"));
            check(b != null, "未绑定该用户号");
            s.arr("bindings").remove(b);
            return ok("删除成功");
        });

        s.route("/normal/user/gasuser/getmeter", r -> {
            String no = r.str("gasUserNumber");
            allowed(s, r, no);
            JSONArray only = r.arr("meterIdList");
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject m : s.list("meters"))
                if (no.equals(m.getString("gasUserNumber")) && (only.isEmpty() || only.contains(m.getString("id"))))
                    out.add(meterView(s, m));
            return page(out, r);
        });

        s.route("/normal/user/gasuser/setmeter", r -> {
            JSONObject m = meter(s, r, r.obj("meter"));
            check(!empty(r.str("meterName")), "表具名称不能为空");
            m.put("meterName", r.str("meterName"));
            return ok("修改成功");
        });

        s.route("/analyze/getcategory", r -> {
            allowed(s, r, r.str("gasUserNumber"));
            JSONArray out = new JSONArray();
            String[] names = {"日分析", "周分析", "月分析", "年分析"};
            for (int i = 0; i < 4; i++) out.add(new JSONObject(true).fluentPut("id", String.valueOf(i + 1)).fluentPut("name", names[i]));
            return ok().fluentPut("result", out);
        });

        for (String kind : new String[]{"gas", "pressure"})
            for (String span : SPANS)
                s.route("/analyze/" + kind + "/" + span, r -> {
                    JSONArray ml = r.arr("meterList");
                    check(!ml.isEmpty(), "请选择表具");
                    JSONObject m = meter(s, r, ml.getJSONObject(0));
                    check(!empty(r.str("date")), "请选择日期");
                    return new Readings(s, m).analyze(kind, span, r.str("date"));
                });

        // Product list of the product host (a base like http://host:port/gas): {pageSize, pageNo, userType}.
        s.route("/gas/api/product/query.html", r -> {
            List<JSONObject> all = new ArrayList<>();
            for (JSONObject p : s.list("products"))
                if (empty(r.str("userType")) || r.str("userType").equals(p.getString("userType"))) {
                    JSONObject o = (JSONObject) p.clone();
                    o.remove("userType");
                    all.add(o);
                }
            int size = num(r.params, "pageSize", 10), no = Math.max(1, num(r.params, "pageNo", 1));
            int from = Math.min(all.size(), (no - 1) * size), to = Math.min(all.size(), from + size);
            JSONObject pg = new JSONObject(true).fluentPut("pageNo", no).fluentPut("pageSize", size)
                    .fluentPut("totalCount", all.size()).fluentPut("pageResults", all.subList(from, to));
            return ok().fluentPut("flag", true).fluentPut("data", new JSONObject().fluentPut("page", pg));
        });
    }

    static List<JSONObject> bindings(StubServer s, Req r) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject b : s.list("bindings"))
            if (r.user.getString("phoneNumber").equals(b.getString("phoneNumber"))) out.add(b);
        return out;
    }

    static JSONObject binding(StubServer s, Req r, String gasUserNumber) {
        for (JSONObject b : bindings(s, r)) if (b.getString("gasUserNumber").equals(gasUserNumber)) return b;
        return null;
    }

    /** Residents reach only the gas accounts they have bound; managers reach all. */
    static void allowed(StubServer s, Req r, String gasUserNumber) {
        check(!empty(gasUserNumber), "用户燃气编号不能为空");
        check(s.find("gasUsers", "gasUserNumber", gasUserNumber) != null, "燃气用户不存在");
        check("2".equals(r.user.getString("loginType")) || binding(s, r, gasUserNumber) != null, "未绑定该用户号");
    }

    /** The meter named by {meterId, gasUserNumber} (meterId = the meter's id), if the caller may see it. */
    static JSONObject meter(StubServer s, Req r, JSONObject ref) {
        JSONObject m = s.find("meters", "id", Req.str(ref, "meterId"));
        check(m != null, "表具不存在");
        check(empty(Req.str(ref, "gasUserNumber")) || Req.str(ref, "gasUserNumber").equals(m.getString("gasUserNumber")), "表具不属于该用户");
        allowed(s, r, m.getString("gasUserNumber"));
        return m;
    }

    /** A bound account as the app reads it (BindUserInfoEntity). */
    static JSONObject account(StubServer s, JSONObject b) {
        JSONObject g = s.find("gasUsers", "gasUserNumber", b.getString("gasUserNumber"));
        double month = 0;
        for (JSONObject m : s.list("meters"))
            if (g.getString("gasUserNumber").equals(m.getString("gasUserNumber"))) month += new Readings(s, m).monthToDate();
        return new JSONObject(true)
                .fluentPut("gasUserBasicInfo", new JSONObject(true).fluentPut("gasUserNumber", g.getString("gasUserNumber"))
                        .fluentPut("gasUserName", g.getString("gasUserName")).fluentPut("gasUserAddress", g.getString("gasUserAddress")))
                .fluentPut("gasUserCostomInfo", new JSONObject(true).fluentPut("gasUserNumber", g.getString("gasUserNumber"))
                        .fluentPut("gasUserNumberName", b.getString("gasUserNumberName")))
                .fluentPut("gasUserGasInfo", new JSONObject(true).fluentPut("monthGasData", Readings.fmt(month)));
    }

    /** A meter as the resident screens read it (GetBJResponseBean). */
    static JSONObject meterView(StubServer s, JSONObject m) {
        JSONObject g = s.find("gasUsers", "gasUserNumber", m.getString("gasUserNumber"));
        JSONObject cur = new Readings(s, m).current();
        JSONObject ref = new JSONObject(true).fluentPut("gasUserNumber", m.getString("gasUserNumber")).fluentPut("meterId", m.getString("id"));
        JSONObject basic = new JSONObject(true).fluentPut("meterId", m.getString("id")).fluentPut("meterNo", m.getString("eqId"))
                .fluentPut("meterType", s.db.getJSONObject("meterKinds").getString(m.getString("kind")))
                .fluentPut("currentData", cur.get("value")).fluentPut("currentPressure", cur.get("pressure"))
                .fluentPut("currentTime", cur.get("time"))
                .fluentPut("parentGasUserInfo", new JSONObject(true).fluentPut("gasUserNumber", g.getString("gasUserNumber"))
                        .fluentPut("gasUserName", g.getString("gasUserName")).fluentPut("gasUserAddress", g.getString("gasUserAddress")));
        return new JSONObject(true).fluentPut("meterCostomInfo", new JSONObject(true).fluentPut("meterName", m.getString("meterName"))
                .fluentPut("meter", ref)).fluentPut("meterBasicInfo", basic);
    }
}
