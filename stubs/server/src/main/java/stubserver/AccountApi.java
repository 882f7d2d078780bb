// Stand-in for the gas app's backend (used by tests and the README's start), not the real service.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import static stubserver.StubServer.*;

/** Login, SMS code, registration, password, user info, permissions, company info, version check. */
class AccountApi {
    static final String USERTYPE = "/datadict/normal/usertype";

    static void register(StubServer s) {
        s.route("/login", r -> {
            String phone = r.str("phoneNumber"), pwd = r.str("password");
            check(!empty(phone) && !empty(pwd), "用户名或密码不能为空");
            JSONObject u = s.find("users", "phoneNumber", phone);
            check(u != null, "用户不存在");
            check(pwd.equals(u.getString("password")), "密码错误");
            return userView(s, u).fluentPut("token", s.newToken(phone));
        });

        s.route("/sms/captcha", r -> {
            String phone = r.str("phoneNumber"), type = r.str("typeId");
            check(phone.matches("1\\d{10}"), "手机号格式不正确");
            boolean known = s.find("users", "phoneNumber", phone) != null;
            if ("1".equals(type)) check(!known, "该手机号已注册");
            if ("2".equals(type)) check(known, "该手机号未注册");
            s.newCaptcha(phone);
            return ok("短信已发送");
        });

        s.route("/register", r -> {
            String phone = r.str("phoneNumber"), pwd = r.str("password");
            check(phone.matches("1\\d{10}"), "手机号格式不正确");
            check(!empty(pwd), "密码不能为空");
            check(pwd.equals(r.str("passwordMatching")), "两次输入的密码不一样");
            check(s.find("users", "phoneNumber", phone) == null, "该手机号已注册");
            takeCaptcha(s, phone, r.str("captchaNumber"));
            String type = empty(r.str("userTypeId")) ? "1" : r.str("userTypeId");
            check(!s.dictName(USERTYPE, type).isEmpty(), "用户类型不存在");
            JSONObject u = new JSONObject(true);
            u.put("userId", "u" + (s.arr("users").size() + 1));
            u.put("phoneNumber", phone);
            u.put("password", pwd);
            u.put("loginType", "1");
            u.put("userTypeId", type);
            u.put("functions", new JSONArray());
            s.arr("users").add(u);
            return ok("注册成功");
        });

        s.route("/normal/user/setpassword", r -> {
            JSONObject u = r.user;
            check(r.str("oldPassword").equals(u.getString("password")), "旧密码错误");
            check(!empty(r.str("password")), "新密码不能为空");
            check(r.str("password").equals(r.str("passwordMatching")), "两次输入密码不一致");
            takeCaptcha(s, u.getString("phoneNumber"), r.str("captchaNumber"));
            u.put("password", r.str("password"));
            return ok("修改成功");
        });

        s.route("/normal/getuser", r -> userView(s, r.user));

        s.route("/getbasicinfo", r -> ok().fluentPutAll(s.db.getJSONObject("company")));

        s.route("/auth/perm-functions", r -> {
            JSONArray out = new JSONArray();
            for (Object c : r.user.getJSONArray("functions")) out.add(new JSONObject(true).fluentPut("code", c));
            return ok().fluentPut("functions", out);
        });

        s.route("/version/getversion", r -> {
            JSONObject v = s.db.getJSONObject("version");
            return ok().fluentPut("versionNo", v.getString("versionNo"))
                    .fluentPut("versionName", v.getString("versionName"))
                    .fluentPut("versionUpdateContent", v.getString("versionUpdateContent"))
                    .fluentPut("systemType", "android")
                    .fluentPut("versionLink", r.base() + "/files/" + v.getString("file"));
        });

        s.route("/server/current-time", r ->
                ok().fluentPut("currentTime", s.now().atZone(s.zone).toInstant().toEpochMilli()));

        // Every dictionary in the seed is served at its own path: result = [{id,name}] (or {sub,managements}).
        for (String path : s.db.getJSONObject("dicts").keySet())
            s.route(path, r -> ok().fluentPut("result", s.dict(path)));
    }

    /** Checks and uses up the SMS code last sent to the phone. */
    static void takeCaptcha(StubServer s, String phone, String code) {
        check(!empty(code), "验证码不能为空");
        check(code.equals(s.captchas.get(phone)), "验证码错误");
        s.captchas.remove(phone);
    }

    /** The user as the app reads it (UserEntity): no password, with userType {id,name}. */
    static JSONObject userView(StubServer s, JSONObject u) {
        JSONObject o = ok().fluentPutAll(u);
        o.remove("password");
        o.remove("functions");
        o.put("isNewUser", false);
        String t = Req.str(u, "userTypeId");
        if (!t.isEmpty()) o.put("userType", new JSONObject(true).fluentPut("id", t).fluentPut("name", s.dictName(USERTYPE, t)));
        return o;
    }
}
