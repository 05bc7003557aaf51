/*
 * Wraps one Xns object whose six string values are declared static, so they live on the class
 * rather than on any instance. Every setter, the instance ones included, writes that shared state,
 * and every getter reads it back. The latest write through any Xns object, or through the class
 * itself, is what all readers see.
 */
package com.teldavio.xnsapp.beans;

public class XnsOfficial {

    /**
     * Reading values through this Xns gives the same class-wide results as through any other Xns.
     */
    private Xns list;

    public Xns getList() {
        return list;
    }

    public void setList(Xns list) {
        this.list = list;
    }

    /**
     * Because the fields are static, creating a new Xns does not reset them; values stay until
     * overwritten, and two Xns objects can never hold different values.
     */
    public static class Xns {
        public static String service_ask_schedule;
        public static String service_avartar;
        public static String service_name;
        public static String service_slogan;
        public static String service_auto_reply;
        public static String service_button_name;

        /**
         * Unlike the other accessors, the button-name pair is static, so it can be used without an
         * Xns instance.
         */
        public static String getService_button_name() {
            return service_button_name;
        }

        public static void setService_button_name(String service_button_name) {
            Xns.service_button_name = service_button_name;
        }

        public void setService_ask_schedule(String service_ask_schedule) {
            Xns.service_ask_schedule = service_ask_schedule;
        }

        public void setService_avartar(String service_avartar) {
            Xns.service_avartar = service_avartar;
        }

        public void setService_name(String service_name) {
            Xns.service_name = service_name;
        }

        public void setService_slogan(String service_slogan) {
            Xns.service_slogan = service_slogan;
        }

        public void setService_auto_reply(String service_auto_reply) {
            Xns.service_auto_reply = service_auto_reply;
        }

        public String getService_ask_schedule() {
            return service_ask_schedule;
        }

        public String getService_avartar() {
            return service_avartar;
        }

        public String getService_name() {
            return service_name;
        }

        public String getService_slogan() {
            return service_slogan;
        }

        public String getService_auto_reply() {
            return service_auto_reply;
        }
    }
}
