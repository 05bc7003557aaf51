/*
 * Holds an event detail record: one EventEntity with the event's own fields, plus flags, counts,
 * paging and a list of strings. Each value is a String or a List of String, set through its own
 * setter with no checks. References are stored and returned as given, so the EventEntity and
 * detail_arr are shared, not copied. Any value not set stays null.
 */
package com.teldavio.xnsapp.beans;

import java.util.List;

public class EventDetail {
    /**
     * Null until setEvent is called; getEvent returns the same object, so edits made through it
     * show in this EventDetail.
     */
    private EventEntity event;
    private String max_page;
    private String auth;
    /**
     * is_joined, is_collected and is_thumbsup are flags held as Strings, so tests must compare
     * text rather than booleans.
     */
    private String is_joined;
    private String is_collected;
    /**
     * Stored without copying; null until setDetail_arr is called, so callers must check before
     * reading its size.
     */
    private List<String> detail_arr;
    private String is_thumbsup;
    /**
     * thumbsup and comment_count are counts kept as text; they must be parsed before arithmetic,
     * and nothing here updates them together with is_thumbsup.
     */
    private String thumbsup;
    private String comment_count;

    public void setAuth(String auth) {
        this.auth = auth;
    }

    public void setIs_joined(String is_joined) {
        this.is_joined = is_joined;
    }

    public void setIs_collected(String is_collected) {
        this.is_collected = is_collected;
    }

    public void setIs_thumbsup(String is_thumbsup) {
        this.is_thumbsup = is_thumbsup;
    }

    public void setThumbsup(String thumbsup) {
        this.thumbsup = thumbsup;
    }

    public void setComment_count(String comment_count) {
        this.comment_count = comment_count;
    }

    public void setEvent(EventEntity event) {
        this.event = event;
    }

    public void setMax_page(String max_page) {
        this.max_page = max_page;
    }

    public void setDetail_arr(List<String> detail_arr) {
        this.detail_arr = detail_arr;
    }

    public String getAuth() {
        return auth;
    }

    public String getIs_joined() {
        return is_joined;
    }

    public String getIs_collected() {
        return is_collected;
    }

    public String getIs_thumbsup() {
        return is_thumbsup;
    }

    public String getThumbsup() {
        return thumbsup;
    }

    public String getComment_count() {
        return comment_count;
    }

    public EventEntity getEvent() {
        return event;
    }

    public String getMax_page() {
        return max_page;
    }

    public List<String> getDetail_arr() {
        return detail_arr;
    }

    /**
     * Ten string fields for one event. capacity, occupation and available are set independently,
     * so nothing here checks that they agree; any relation between them must be kept by whoever
     * sets them.
     */
    public static class EventEntity {
        private String id;
        private String name;
        private String time;
        private String place;
        private String poster;
        private String type;
        private String organiser;
        private String capacity;
        private String occupation;
        private String available;

        public void setId(String id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public void setPlace(String place) {
            this.place = place;
        }

        public void setPoster(String poster) {
            this.poster = poster;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setOrganiser(String organiser) {
            this.organiser = organiser;
        }

        public void setCapacity(String capacity) {
            this.capacity = capacity;
        }

        public void setOccupation(String occupation) {
            this.occupation = occupation;
        }

        public void setAvailable(String available) {
            this.available = available;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getTime() {
            return time;
        }

        public String getPlace() {
            return place;
        }

        public String getPoster() {
            return poster;
        }

        public String getType() {
            return type;
        }

        public String getOrganiser() {
            return organiser;
        }

        public String getCapacity() {
            return capacity;
        }

        public String getOccupation() {
            return occupation;
        }

        public String getAvailable() {
            return available;
        }
    }
}
