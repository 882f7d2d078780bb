/*
 * Bundles the results of one analysis into a single object: a highest and a lowest point, plus an
 * average and a total kept as text.
 */
package com.jaldebex.gashelper.entity;

/**
 * @Description: 分析结果（最高、最低、平均、合计）
 */
public class AnalyzeBean {
    /**
     * max and min start as empty PointBean objects, so getMax and getMin return a usable holder
     * with null contents until a setter replaces it.
     */
    private PointBean max = new PointBean();
    private PointBean min = new PointBean();
    private String avg;
    private String sum;

    public PointBean getMax() {
        return max;
    }

    public void setMax(PointBean max) {
        this.max = max;
    }

    public PointBean getMin() {
        return min;
    }

    public void setMin(PointBean min) {
        this.min = min;
    }

    public String getAvg() {
        return avg;
    }

    public void setAvg(String avg) {
        this.avg = avg;
    }

    public String getSum() {
        return sum;
    }

    public void setSum(String sum) {
        this.sum = sum;
    }

    /**
     * 数值及其所在时段
     */
    public static class PointBean {
        /**
         * Both the value and its period are kept as text, so any numeric or date comparison needs
         * a parse first.
         */
        private String data;
        private String date;

        public String getData() {
            return data;
        }

        public void setData(String data) {
            this.data = data;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }
    }
}
