/*
 * Groups two serializable beans that describe parking charge rules. The first gives a price for an
 * hour interval. The second gives a free period in minutes, a first-hour charge and a charge for
 * later time. Both only store values and compute no fee.
 */
package com.mivevio.parkcharge.bean;

import java.io.Serializable;

public class ChargeMethod {
    public static class IntervalChargeBean implements Serializable {
        /**
         * A fixed serialVersionUID lets stored or transferred instances still deserialize after
         * changes that keep the fields compatible.
         */
        private static final long serialVersionUID = 42L;
        /**
         * The hours are public fields and also have setters. Neither path checks that start is
         * below end or that the values are valid hours.
         */
        public int startHourTime;
        public int endHourTime;
        private double price;

        public IntervalChargeBean(int startHourTime, int endHourTime, double price) {
            this.startHourTime = startHourTime;
            this.endHourTime = endHourTime;
            this.price = price;
        }

        /**
         * Leaves both hours at 0 and the price at 0.0 until the setters fill them in.
         */
        public IntervalChargeBean() {
        }

        public void setStartHourTime(int startHourTime) {
            this.startHourTime = startHourTime;
        }

        public void setEndHourTime(int endHourTime) {
            this.endHourTime = endHourTime;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public int getStartHourTime() {
            return startHourTime;
        }

        public int getEndHourTime() {
            return endHourTime;
        }

        public double getPrice() {
            return price;
        }

        @Override
        public String toString() {
            // For example, new IntervalChargeBean(8, 18, 2.5) prints "[startTime:8, endTime:18,
            // charge:2.5]".
            return "[startTime:" + startHourTime + ", endTime:" + endHourTime + ", charge:" + price + "]";
        }
    }

    public static class ChargeByTime implements Serializable {
        private static final long serialVersionUID = 41L;
        /**
         * These fields are package-private, so code in the same package can change them without
         * going through the setters.
         */
        int freeMinute;//免费时长
        double firstCharge;//首小时费用
        double secondCharge;//首小时之后费用

        @Override
        public String toString() {
            return "ChargeByTime{" +
                    "freeMinute=" + freeMinute +
                    ", firstCharge=" + firstCharge +
                    ", secondCharge=" + secondCharge +
                    '}';
        }

        /**
         * This is the only constructor, so every instance starts with all three values supplied.
         */
        public ChargeByTime(int freeMinute, double firstCharge, double secondCharge) {
            this.freeMinute = freeMinute;
            this.firstCharge = firstCharge;
            this.secondCharge = secondCharge;
        }

        public int getFreeMinute() {
            return freeMinute;
        }

        public void setFreeMinute(int freeMinute) {
            this.freeMinute = freeMinute;
        }

        public double getFirstCharge() {
            return firstCharge;
        }

        public void setFirstCharge(double firstCharge) {
            this.firstCharge = firstCharge;
        }

        public double getSecondCharge() {
            return secondCharge;
        }

        public void setSecondCharge(double secondCharge) {
            this.secondCharge = secondCharge;
        }
    }
}
