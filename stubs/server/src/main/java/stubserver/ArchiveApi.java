// Stand-in for the gas app's backend (used by tests and the README's start), not the real service.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static stubserver.StubServer.*;

/** DTU implementation archives per sub-company: list, create, edit, and the implementation text template. */
class ArchiveApi {
    /** Stored id field, its dictionary, and the name field the archive screens show. */
    static final String[][] NAMES = {{"sectionId", "/datadict/implement/depts/sub-company", "sectionDeptName"},
            {"proFactoryId", "/datadict/implement/dtu-prod-factorys", "prodFactoryDes"},
            {"insEqTypeId", "/datadict/implement/modified-eq-types", "insEqTypeDes"},
            {"installFactoryId", "/datadict/implement/modified-eq-factorys", "installFactoryDes"},
            {"mobileOperatorId", "/datadict/implement/mobile-operators", "mobileOperatorDes"},
            {"managedMeterInfoId", "/datadict/implement/managed-meter-infos", "managedMeterInfoDes"},
            {"commStatusId", "/datadict/implement/comm-status", "commStatusDes"},
            {"fixStatusId", "/datadict/implement/fix-status", "fixStatusDes"},
            {"runStatusId", "/datadict/implement/run-status", "runStatusDes"}};
    static final String[] FIELDS = {"gasUserNumber", "gasUserName", "address", "coordinate", "eqNo", "dtuNo", "sectionId",
            "managementId", "meterType", "proFactoryId", "beforeReading", "afterReading", "insEqTypeId", "installFactoryId",
            "simNo", "mobileOperatorId", "managedMeterCount", "managedMeterInfoId", "commStatusId", "fixStatusId",
            "implementation", "implementer", "implementDate", "checkDate", "checker", "voltage"};

    static void register(StubServer s) {
        s.route("/manager/implement/dtu-implemention-temps/get", r -> ok(s.db.getString("implementTemplate")));

        s.route("/manager/implement/dtu-impl-records/get-by-section", r -> {
            check(!empty(r.str("sectionId")), "请选择分公司");
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject a : s.list("implementRecords"))
                if (r.str("sectionId").equals(a.getString("sectionId"))) out.add(view(s, r, a));
            out.sort(Comparator.comparing((JSONObject a) -> a.getString("createTime")).reversed());
            return page(out, r);
        });

        s.route("/manager/implement/dtu-impl-records/post", r -> {
            JSONObject a = save(s, r, new JSONObject(true));
            a.put("id", s.nextId("implementRecords"));
            a.put("recordNo", "SS" + s.now().format(DateTimeFormatter.ofPattern("yyyyMMdd")) + String.format("%04d", Integer.parseInt(a.getString("id"))));
            a.put("createUserNo", r.user.getString("userId"));
            a.put("createTime", s.now().format(SEC));
            s.arr("implementRecords").add(a);
            return ok("创建成功").fluentPut("recordNo", a.getString("recordNo"));
        });

        s.route("/manager/implement/dtu-impl-records/put", r -> {
            JSONObject a = s.find("implementRecords", "recordNo", r.str("recordId"));
            check(a != null, "档案不存在");
            save(s, r, a);
            return ok("修改成功");
        });
    }

    /** Checks the form and copies it into the archive a (new or stored); runConditionId is kept as runStatusId. */
    static JSONObject save(StubServer s, Req r, JSONObject a) {
        for (String k : new String[]{"gasUserNumber", "eqNo", "simNo", "coordinate", "implementDate", "implementer"})
            check(!empty(r.str(k)), "缺少必填字段: " + k);
        check(r.arr("beforeImg").size() == 2 && r.arr("afterImg").size() == 2, "必须提交安装前、安装后环境照各两张");
        check(r.arr("sceneImg").size() <= 3, "现场照最多三张");
        check(!s.dictName(NAMES[0][1], r.str("sectionId")).isEmpty(), "所属公司不正确");
        check(s.find("gasUsers", "gasUserNumber", r.str("gasUserNumber")) != null, "燃气用户不存在");
        for (String k : FIELDS) a.put(k, r.str(k));
        a.put("runStatusId", r.str("runConditionId"));
        for (String k : new String[]{"beforeImg", "afterImg", "sceneImg"}) a.put(k, r.arr(k));
        return a;
    }

    /** An archive as the screens read it (ImplementArchivesEntity): dictionary names and image urls filled in. */
    static JSONObject view(StubServer s, Req r, JSONObject a) {
        JSONObject v = (JSONObject) a.clone();
        for (String[] n : NAMES) v.put(n[2], s.dictName(n[1], a.getString(n[0])));
        v.put("prodFactoryId", a.getString("proFactoryId"));
        v.put("managementDeptName", MonitorApi.station(s, "/datadict/implement/depts", a.getString("managementId")));
        for (String k : new String[]{"beforeImg", "afterImg", "sceneImg"}) {
            JSONArray urls = new JSONArray();
            for (Object u : a.getJSONArray(k)) urls.add(String.valueOf(u).startsWith("/") ? r.base() + u : u);
            v.put(k, urls);
        }
        return v;
    }
}
