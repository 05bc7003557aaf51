/*
 * Serializable tree of settings in which the outer object holds one ListBean, and that holds four
 * strings plus a LessonConfig and a PersonConfig. Each level is null until its setter is called.
 * Reading a deep value such as the lesson button name therefore means checking getList and then
 * getLesson_list for null first. LessonConfig and PersonConfig have identical fields and accessors
 * but are separate types, so one cannot be assigned where the other is expected.
 */
package com.teldavio.xnsapp.bean;

import java.io.Serializable;

public class XnsDynamicConfig implements Serializable{

    private ListBean list;

    public ListBean getList() {
        return list;
    }

    public void setList(ListBean list) {
        this.list = list;
    }

    /**
     * Has the same two string fields as LessonConfig but is its own type, and it is stored in
     * ListBean's person_list.
     */
    public static class PersonConfig implements Serializable{

        private String service_button_name;
        private String service_ask_schedule;

        public String getService_button_name() {
            return service_button_name;
        }

        public void setService_button_name(String service_button_name) {
            this.service_button_name = service_button_name;
        }

        public String getService_ask_schedule() {
            return service_ask_schedule;
        }

        public void setService_ask_schedule(String service_ask_schedule) {
            this.service_ask_schedule = service_ask_schedule;
        }
    }

    /**
     * Stored in ListBean's lesson_list. Values set here are independent of the PersonConfig fields
     * with the same names.
     */
    public static class LessonConfig  implements Serializable {

        private String service_button_name;
        private String service_ask_schedule;

        public String getService_button_name() {
            return service_button_name;
        }

        public void setService_button_name(String service_button_name) {
            this.service_button_name = service_button_name;
        }

        public String getService_ask_schedule() {
            return service_ask_schedule;
        }

        public void setService_ask_schedule(String service_ask_schedule) {
            this.service_ask_schedule = service_ask_schedule;
        }
    }

    /**
     * Every nested type here implements Serializable, so a ListBean and the configs under it can
     * be serialized together with the outer object.
     */
    public static class ListBean  implements Serializable {
        private String service_name;
        private String service_slogan;
        private String service_avartar;
        /**
         * A plain string like the others. Nothing here supplies a default when it is null.
         */
        private String service_auto_reply;
        private LessonConfig lesson_list;
        private PersonConfig person_list;

        public String getService_auto_reply() {
            return service_auto_reply;
        }

        public void setService_auto_reply(String service_auto_reply) {
            this.service_auto_reply = service_auto_reply;
        }
        public LessonConfig getLesson_list() {
            return lesson_list;
        }

        public void setLesson_list(LessonConfig lesson_list) {
            this.lesson_list = lesson_list;
        }

        public String getService_avartar() {
            return service_avartar;
        }

        public void setService_avartar(String service_avartar) {
            this.service_avartar = service_avartar;
        }

        public String getService_name() {
            return service_name;
        }

        public void setService_name(String service_name) {
            this.service_name = service_name;
        }

        public String getService_slogan() {
            return service_slogan;
        }

        public void setService_slogan(String service_slogan) {
            this.service_slogan = service_slogan;
        }

        public PersonConfig getPerson_list() {
            return person_list;
        }

        public void setPerson_list(PersonConfig person_list) {
            this.person_list = person_list;
        }
    }
}
