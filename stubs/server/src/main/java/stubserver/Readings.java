// Stand-in for the gas app's backend (used by tests and the README's start), not the real service.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Meter readings, generated deterministically from a meter's seed parameters: avg (m³/day), base (reading on
 * readingsStart) and pressure (kPa). Hourly use follows a daily profile, a season curve and a per-hour hash;
 * nothing exists before readingsStart or after the current hour.
 */
class Readings {
    /** Share of a day's use per hour: morning, noon and evening peaks. */
    private static final double[] PROFILE = {.2, .1, .1, .1, .2, .5, 1.6, 2.2, 1.4, .8, 1, 2, 2.2, 1, .7, .6, .9, 2.2,
            2.8, 2, 1.2, .9, .6, .4};
    private static final Map<String, double[]> CUM = new ConcurrentHashMap<>();

    final StubServer server;
    final JSONObject meter;
    final LocalDate start;

    Readings(StubServer server, JSONObject meter) {
        this.server = server;
        this.meter = meter;
        this.start = LocalDate.parse(server.db.getString("readingsStart"));
    }

    private static double hash(String key, long n) {
        long z = key.hashCode() * 0x9E3779B97F4A7C15L + n * 0xBF58476D1CE4E5B9L;
        z = (z ^ (z >>> 30)) * 0xBF58476D1CE4E5B9L;
        z = (z ^ (z >>> 27)) * 0x94D049BB133111EBL;
        return ((z ^ (z >>> 31)) >>> 11) / (double) (1L << 53);
    }

    /** Hours of day d that have data (0..24). */
    int hoursAvailable(LocalDate d) {
        LocalDateTime now = server.now();
        if (d.isBefore(start) || d.isAfter(now.toLocalDate())) return 0;
        return d.isBefore(now.toLocalDate()) ? 24 : now.getHour();
    }

    /** Use per hour of a full day d (m³), whether or not the hours have passed yet. */
    double[] hours(LocalDate d) {
        String id = meter.getString("id");
        long day = d.toEpochDay();
        double season = 1 + 0.35 * Math.cos(2 * Math.PI * (d.getDayOfYear() - 15) / 365.0);
        double total = meter.getDoubleValue("avg") * season * (0.75 + 0.5 * hash(id, day));
        double[] w = new double[24];
        double sum = 0;
        for (int h = 0; h < 24; h++) sum += w[h] = PROFILE[h] * (0.6 + 0.8 * hash(id, day * 24 + h + 7));
        for (int h = 0; h < 24; h++) w[h] = total * w[h] / sum;
        return w;
    }

    /** Use on day d up to now (whole day when past). */
    double day(LocalDate d) {
        double[] w = hours(d);
        double t = 0;
        for (int h = 0, n = hoursAvailable(d); h < n; h++) t += w[h];
        return t;
    }

    /** Pressure (kPa) at hour h of day d: dips a little at the evening peak. */
    double pressure(LocalDate d, int h) {
        double p = meter.getDoubleValue("pressure");
        return p * (1 + 0.04 * Math.cos(2 * Math.PI * (h - 4) / 24.0) + 0.04 * (hash(meter.getString("id") + "p", d.toEpochDay() * 24 + h) - 0.5));
    }

    double dayPressure(LocalDate d) {
        int n = hoursAvailable(d);
        double t = 0;
        for (int h = 0; h < n; h++) t += pressure(d, h);
        return n == 0 ? 0 : t / n;
    }

    /** Reading at the start of day d (base on readingsStart). */
    double readingAtDayStart(LocalDate d) {
        int n = (int) (d.toEpochDay() - start.toEpochDay());
        if (n <= 0) return meter.getDoubleValue("base");
        String key = meter.getString("id") + "|" + meter.get("avg") + "|" + meter.get("base") + "|" + start;
        double[] cum = CUM.get(key);
        if (cum == null || cum.length <= n) {
            cum = new double[n + 400];
            cum[0] = meter.getDoubleValue("base");
            for (int i = 1; i < cum.length; i++) {
                double[] w = hours(start.plusDays(i - 1));
                double t = 0;
                for (double x : w) t += x;
                cum[i] = cum[i - 1] + t;
            }
            CUM.put(key, cum);
        }
        return cum[n];
    }

    /** Reading at hour h of day d (after h full hours). */
    double readingAt(LocalDate d, int h) {
        double r = readingAtDayStart(d);
        double[] w = hours(d);
        for (int i = 0; i < h; i++) r += w[i];
        return r;
    }

    /** Latest reading: value, pressure and time of the last full hour. */
    JSONObject current() {
        LocalDateTime now = server.now();
        LocalDate d = now.toLocalDate();
        int h = now.getHour();
        JSONObject o = new JSONObject(true);
        o.put("value", fmt(readingAt(d, h)));
        LocalDateTime at = now.withMinute(0).withSecond(0).withNano(0);
        o.put("pressure", fmt(pressure(d, Math.max(0, h - 1))));
        o.put("time", at.format(StubServer.SEC));
        return o;
    }

    /** Use from the first of this month to now. */
    double monthToDate() {
        LocalDate today = server.now().toLocalDate();
        double t = 0;
        for (LocalDate d = today.withDayOfMonth(1); !d.isAfter(today); d = d.plusDays(1)) t += day(d);
        return t;
    }

    /**
     * The analysis the app charts: kind "gas" or "pressure", span "dayhour", "weekday", "monthday" or "yearmonth",
     * date "yyyy-MM-dd" / "yyyy-MM" / "yyyy". Returns analyze{max,min,avg,sum}, dateList and meterList[0].dataList.
     */
    JSONObject analyze(String kind, String span, String date) {
        boolean gas = "gas".equals(kind);
        List<String> labels = new ArrayList<>();
        List<Double> values = new ArrayList<>();
        LocalDate d0 = parse(span, date);
        switch (span) {
            case "dayhour": {
                double[] w = hours(d0);
                for (int h = 0, n = hoursAvailable(d0); h < n; h++) {
                    labels.add(String.format("%02d:00", h));
                    values.add(gas ? w[h] : pressure(d0, h));
                }
                break;
            }
            case "yearmonth":
                for (int mo = 1; mo <= 12; mo++) {
                    LocalDate first = d0.withMonth(mo);
                    double t = 0, n = 0;
                    for (LocalDate d = first; d.getMonthValue() == mo; d = d.plusDays(1))
                        if (hoursAvailable(d) > 0) { t += gas ? day(d) : dayPressure(d); n++; }
                    if (n > 0) { labels.add(first.toString().substring(0, 7)); values.add(gas ? t : t / n); }
                }
                break;
            default: {
                LocalDate from = "weekday".equals(span) ? d0.minusDays(d0.getDayOfWeek().getValue() - 1) : d0.withDayOfMonth(1);
                LocalDate to = "weekday".equals(span) ? from.plusDays(6) : from.plusMonths(1).minusDays(1);
                for (LocalDate d = from; !d.isAfter(to); d = d.plusDays(1))
                    if (hoursAvailable(d) > 0) { labels.add(d.toString()); values.add(gas ? day(d) : dayPressure(d)); }
            }
        }
        JSONObject analyze = new JSONObject(true);
        int max = -1, min = -1;
        double sum = 0;
        for (int i = 0; i < values.size(); i++) {
            sum += values.get(i);
            if (max < 0 || values.get(i) > values.get(max)) max = i;
            if (min < 0 || values.get(i) < values.get(min)) min = i;
        }
        analyze.put("max", point(labels, values, max));
        analyze.put("min", point(labels, values, min));
        analyze.put("avg", values.isEmpty() ? "" : fmt(sum / values.size()));
        analyze.put("sum", values.isEmpty() || !gas ? "" : fmt(sum));
        JSONArray data = new JSONArray();
        for (double v : values) data.add(round(v));
        JSONObject meterEntry = new JSONObject(true).fluentPut("gasUserNumber", meter.getString("gasUserNumber"))
                .fluentPut("meterId", meter.getString("id")).fluentPut("dataList", data);
        return StubServer.ok().fluentPut("analyze", analyze).fluentPut("dateList", labels)
                .fluentPut("meterList", new JSONArray().fluentAdd(meterEntry));
    }

    private static LocalDate parse(String span, String date) {
        StubServer.check(date.matches("\\d{4}(-\\d{2}(-\\d{2})?)?"), "日期格式不正确");
        if (date.length() == 4) return LocalDate.of(Integer.parseInt(date), 1, 1);
        if (date.length() == 7) return LocalDate.parse(date + "-01");
        LocalDate d = LocalDate.parse(date);
        return "yearmonth".equals(span) ? d.withDayOfYear(1) : d;
    }

    private static JSONObject point(List<String> labels, List<Double> values, int i) {
        return new JSONObject(true).fluentPut("data", i < 0 ? "" : fmt(values.get(i))).fluentPut("date", i < 0 ? "" : labels.get(i));
    }

    static double round(double v) { return BigDecimal.valueOf(v).setScale(3, RoundingMode.HALF_UP).doubleValue(); }

    static String fmt(double v) { return BigDecimal.valueOf(v).setScale(3, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString(); }
}
