// Stand-in for the gas app's backend (used by tests and the README's start), not the real service.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import static stubserver.StubServer.*;

/** Device ledgers: concentrators, DTUs, meters by kind, and joining/leaving a network. */
class EquipmentApi {
    static final String INSTALL = "/datadict/manager/installstate", FACTORY = "/datadict/manager/smfactory",
            OPERATOR = "/datadict/manager/mobile-operator", CCR_TYPE = "/datadict/manager/concentratortype",
            DTU_TYPE = "/datadict/manager/dtutype";

    static final String[][] DATES = {{"createTimeStart", "from", "createTime"}, {"createTimeEnd", "to", "createTime"},
            {"installTimeStart", "from", "installDate"}, {"installTimeEnd", "to", "installDate"}};
    static final String[][] CCR_RULES = concat(DATES, new String[][]{{"sectionId", "eq", "sectionId"},
            {"managementId", "eq", "managementId"}, {"ccrNo", "like", "ccrNo", "eqId"}, {"meterBookId", "like", "meterBookId"},
            {"simId", "like", "simId"}, {"address", "like", "installAddress"}, {"factoryId", "eq", "factoryId"},
            {"type", "eq", "typeId"}, {"installStateId", "eq", "installStateId"}});
    static final String[][] DTU_RULES = concat(DATES, new String[][]{{"dtuNo", "like", "eqId"}, {"meterBookId", "like", "meterBookId"},
            {"address", "like", "installAddress"}, {"factoryId", "eq", "factoryId"}, {"dtuTypeId", "eq", "typeId"},
            {"installStateId", "eq", "installStateId"}});
    static final String[][] METER_RULES = concat(DATES, new String[][]{{"meterNo", "like", "eqId"}, {"userName", "like", "userName"},
            {"meterType", "like", "meterType"}, {"concentratorId", "eq", "concentratorId", "concentratorNo"}, {"dtuNo", "eq", "dtuNo"},
            {"sectionId", "eq", "sectionId"}, {"managementId", "eq", "managementId"}, {"meterStateId", "eq", "meterStateId"},
            {"gasUserNumber", "like", "gasUserNumber"}, {"meterBookId", "like", "meterBookId"}, {"simId", "like", "simId"},
            {"address", "like", "gasUserAddress", "installAddress"}, {"factoryId", "eq", "factoryId"},
            {"remoteTypeId", "eq", "remoteTypeId"}, {"installStateId", "eq", "installStateId"}});

    static void register(StubServer s) {
        s.route("/manager/equipment/getconcentrator", r -> {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject c : s.list("concentrators")) {
                JSONObject v = device(s, c, CCR_TYPE);
                if (matches(v, r.obj("searchForm"), CCR_RULES)) out.add(v);
            }
            return page(out, r);
        });
        s.route("/manager/equipment/getdtu", r -> {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject d : s.list("dtus")) {
                JSONObject v = device(s, d, DTU_TYPE);
                if (matches(v, r.obj("searchForm"), DTU_RULES)) out.add(v);
            }
            return page(out, r);
        });
        s.route("/manager/equipment/ccrs/post", r -> save(s, r, "concentrators", "ccrTypeId", CCR_TYPE, "ccrDefaults", null));
        s.route("/manager/equipment/ccrs/put", r -> save(s, r, "concentrators", "ccrTypeId", CCR_TYPE, "ccrDefaults", r.str("ccrId")));
        s.route("/manager/equipment/dtus/post", r -> save(s, r, "dtus", "dtuTypeId", DTU_TYPE, "dtuDefaults", null));
        s.route("/manager/equipment/dtus/put", r -> save(s, r, "dtus", "dtuTypeId", DTU_TYPE, "dtuDefaults", r.str("dtuId")));

        String[][] lists = {{"getlorameter", "lora"}, {"getdtumeter", "flow"}, {"getgprsiotmeter", "gprs"},
                {"getnbiotmeter", "nb"}, {"getbkmeter", "bk"}};
        for (String[] l : lists)
            s.route("/manager/equipment/" + l[0], r -> {
                JSONObject form = (JSONObject) r.obj("searchForm").clone();
                String net = Req.str(form, "networkStatus");
                if ("2".equals(net)) { form.remove("concentratorId"); form.remove("dtuNo"); }
                List<JSONObject> out = new ArrayList<>();
                for (JSONObject m : meters(s, l[1])) {
                    JSONObject v = meterView(s, m);
                    boolean joined = !empty(m.getString("concentratorId")) || !empty(m.getString("dtuId"));
                    if (("1".equals(net) && !joined) || ("2".equals(net) && joined)) continue;
                    if (matches(v, form, METER_RULES)) out.add(v);
                }
                return page(out, r);
            });

        s.route("/manager/equipment/ccr-networks/post", r ->
                network(s, r, "concentrators", empty(r.str("ccrId")) ? r.str("dtuId") : r.str("ccrId"), "lora", "concentratorId"));
        s.route("/manager/equipment/dtu-networks/post", r -> network(s, r, "dtus", r.str("dtuId"), "flow", "dtuId"));
    }

    static List<JSONObject> meters(StubServer s, String kind) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject m : s.list("meters")) if (kind.equals(m.getString("kind"))) out.add(m);
        return out;
    }

    /** A concentrator (JZQInfoEntitiy) or DTU (ManagerDTUEntity) with its dictionary names filled in. */
    static JSONObject device(StubServer s, JSONObject d, String typeDict) {
        JSONObject v = (JSONObject) d.clone();
        v.put("type", s.dictName(typeDict, d.getString("typeId")));
        v.put("factoryName", s.dictName(FACTORY, d.getString("factoryId")));
        v.put("installState", s.dictName(INSTALL, d.getString("installStateId")));
        v.put("mobileOperator", s.dictName(OPERATOR, d.getString("mobileOperatorId")));
        return v;
    }

    /** Create (id == null) or update a concentrator or DTU from the ledger form. */
    static JSONObject save(StubServer s, Req r, String table, String typeKey, String typeDict, String defaults, String id) {
        JSONObject d;
        if (id == null) d = s.withDefaults(defaults, new JSONObject(true));
        else check((d = s.find(table, "id", id)) != null, "设备不存在");
        String eqId = r.str("eqId");
        check(!empty(eqId), "设备号不能为空");
        check(!s.dictName(typeDict, r.str(typeKey)).isEmpty(), "设备类型不正确");
        check(!s.dictName(INSTALL, r.str("installStateId")).isEmpty(), "安装状态不正确");
        JSONObject same = s.find(table, "eqId", eqId);
        check(same == null || same == d, "设备号已存在");
        String op = r.str("mobileOperator");
        check(empty(op) || !s.dictName(OPERATOR, op).isEmpty(), "运营商不正确");
        JSONObject g = empty(r.str("gasUserNumber")) ? null : s.find("gasUsers", "gasUserNumber", r.str("gasUserNumber"));
        check(empty(r.str("gasUserNumber")) || g != null, "燃气用户不存在");
        d.put("eqId", eqId);
        d.put("typeId", r.str(typeKey));
        d.put("installStateId", r.str("installStateId"));
        if (!empty(op)) d.put("mobileOperatorId", op);
        for (String k : new String[]{"description", "remark", "simId"}) if (r.params.containsKey(k)) d.put(k, r.str(k));
        if (!empty(r.str("installDate"))) d.put("installDate", r.str("installDate").substring(0, Math.min(10, r.str("installDate").length())));
        if (g != null) {
            d.put("gasUserNumber", g.getString("gasUserNumber"));
            d.put("sectionId", g.getString("sectionId"));
            d.put("managementId", g.getString("managementId"));
        }
        if (!empty(r.str("installPlace"))) d.put("installAddress", r.str("installPlace"));
        else if (g != null) d.put("installAddress", g.getString("gasUserAddress"));
        if (id != null) return ok("修改成功");
        d.put("id", s.nextId(table));
        if ("concentrators".equals(table)) d.put("ccrNo", "C" + String.format("%03d", Integer.parseInt(d.getString("id"))));
        d.put("createTime", s.now().format(SEC));
        d.put("creater", r.user.getString("userRealName"));
        d.putIfAbsent("installDate", s.now().toLocalDate().toString());
        for (String k : new String[]{"factoryId", "sectionId", "managementId", "meterBookId", "installLocation", "gasUserNumber", "installAddress", "simId", "description"})
            d.putIfAbsent(k, "");
        s.arr(table).add(d);
        return ok("创建成功").fluentPut("id", d.getString("id"));
    }

    /** A meter as the ledger screens read it (BIAOJUEntity): names, owner and latest reading filled in. */
    static JSONObject meterView(StubServer s, JSONObject m) {
        JSONObject v = (JSONObject) m.clone();
        JSONObject g = s.find("gasUsers", "gasUserNumber", m.getString("gasUserNumber"));
        v.put("userName", g.getString("gasUserName"));
        v.put("gasUserAddress", g.getString("gasUserAddress"));
        v.putIfAbsent("installAddress", g.getString("gasUserAddress"));
        v.putIfAbsent("sectionId", g.getString("sectionId"));
        v.putIfAbsent("managementId", g.getString("managementId"));
        v.put("meterType", s.db.getJSONObject("meterKinds").getString(m.getString("kind")));
        v.put("remoteType", s.dictName("/datadict/manager/metertype", m.getString("remoteTypeId")));
        v.put("meterState", s.dictName("/datadict/manager/meterstate", m.getString("meterStateId")));
        v.put("installState", s.dictName(INSTALL, m.getString("installStateId")));
        JSONObject c = s.find("concentrators", "id", m.getString("concentratorId"));
        v.put("concentratorName", c == null ? "" : c.getString("eqId"));
        v.put("concentratorNo", c == null ? "" : c.getString("eqId"));
        JSONObject d = s.find("dtus", "id", m.getString("dtuId"));
        v.put("dtuName", d == null ? "" : d.getString("eqId"));
        v.put("dtuNo", d == null ? "" : d.getString("eqId"));
        JSONObject cur = new Readings(s, m).current();
        v.put("currentValue", cur.get("value"));
        v.put("currentPressure", cur.get("pressure"));
        v.put("currentTime", cur.get("time"));
        for (String k : new String[]{"avg", "base", "pressure"}) v.remove(k);
        v.putIfAbsent("simId", "");
        return v;
    }

    /** Join (optType 1) or leave (optType 2) meters to/from a concentrator or DTU. */
    static JSONObject network(StubServer s, Req r, String table, String id, String kind, String link) {
        JSONObject dev = s.find(table, "id", id);
        check(dev != null, "设备不存在");
        JSONArray ids = r.arr("meterIds");
        check(!ids.isEmpty(), "请选择表具");
        String opt = r.str("optType");
        check("1".equals(opt) || "2".equals(opt), "操作类型不正确");
        List<JSONObject> todo = new ArrayList<>();
        for (Object mid : ids) {
            JSONObject m = s.find("meters", "id", String.valueOf(mid));
            check(m != null && kind.equals(m.getString("kind")), "表具不存在: " + mid);
            if ("1".equals(opt)) check(empty(m.getString(link)), "表具已组网: " + m.getString("eqId"));
            else check(id.equals(m.getString(link)), "表具不在该设备网络中: " + m.getString("eqId"));
            todo.add(m);
        }
        for (JSONObject m : todo) m.put(link, "1".equals(opt) ? id : "");
        return ok("1".equals(opt) ? "组网成功" : "拆网成功");
    }

    static String[][] concat(String[][] a, String[][] b) {
        String[][] out = new String[a.length + b.length][];
        System.arraycopy(a, 0, out, 0, a.length);
        System.arraycopy(b, 0, out, a.length, b.length);
        return out;
    }
}
