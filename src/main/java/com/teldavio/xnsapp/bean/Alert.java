/*
 * Data holder with no logic: a top-level record of Strings plus one int, a nested ItemsEntity
 * grouping five category objects, and a CountEntity of three counters. Every value except
 * installment_count is kept as a String, so callers parse and null-check it themselves. None of
 * these classes is Serializable, so they cannot go into a Bundle through putSerializable.
 */
package com.teldavio.xnsapp.bean;

public class Alert {

    /**
     * Null until setItems is called; getItems returns the same object, so changes made through it
     * show in this Alert.
     */
    private ItemsEntity items;
    private String auth;
    private String cert_type;
    private String cert_desc;
    /**
     * Kept apart from items in its own CountEntity, and likewise null until set.
     */
    private CountEntity count;
    /**
     * A String even though the name reads as a count; arithmetic on it needs parsing and handling
     * of null or non-numeric text.
     */
    private String alert_count;
    private String activity_avatar;
    private String activity_cert_type;
    private String activity_cert_desc;
    /**
     * The only primitive field, so it reads 0 when never set instead of null, and that cannot be
     * told apart from an explicit zero.
     */
    private int installment_count;/*分期数量*/
    /**
     * Kept as raw text; whatever values it takes are interpreted by the caller, not by this class.
     */
    private String forced_update; //是否强制更新
    /**
     * Also raw text, with no check against any set of allowed values.
     */
    private String update_type;
    private String description;//升级详细描述

    public void setItems(ItemsEntity items) {
        this.items = items;
    }

    public void setAuth(String auth) {
        this.auth = auth;
    }

    public void setCert_type(String cert_type) {
        this.cert_type = cert_type;
    }

    public void setCert_desc(String cert_desc) {
        this.cert_desc = cert_desc;
    }

    public void setCount(CountEntity count) {
        this.count = count;
    }

    public void setAlert_count(String alert_count) {
        this.alert_count = alert_count;
    }

    public void setActivity_avatar(String activity_avatar) {
        this.activity_avatar = activity_avatar;
    }

    public void setActivity_cert_type(String activity_cert_type) {
        this.activity_cert_type = activity_cert_type;
    }

    public void setActivity_cert_desc(String activity_cert_desc) {
        this.activity_cert_desc = activity_cert_desc;
    }

    public int getInstallment_count() {
        return installment_count;
    }

    public void setInstallment_count(int installment_count) {
        this.installment_count = installment_count;
    }

    public ItemsEntity getItems() {
        return items;
    }

    public String getAuth() {
        return auth;
    }

    public String getCert_type() {
        return cert_type;
    }

    public String getCert_desc() {
        return cert_desc;
    }

    public CountEntity getCount() {
        return count;
    }

    public String getAlert_count() {
        return alert_count;
    }

    public String getActivity_avatar() {
        return activity_avatar;
    }

    public String getActivity_cert_type() {
        return activity_cert_type;
    }

    public String getActivity_cert_desc() {
        return activity_cert_desc;
    }

    public String getForced_update() {
        return forced_update;
    }

    public void setForced_update(String forced_update) {
        this.forced_update = forced_update;
    }

    public String getUpdate_type() {
        return update_type;
    }

    public void setUpdate_type(String update_type) {
        this.update_type = update_type;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }




    /**
     * Groups five category objects that share one shape, shop_count and is_done, but no common
     * supertype, so code handling all five must name each class; a new category needs a new nested
     * class, field and accessor pair here.
     */
    public static class ItemsEntity {

        /**
         * Each of the five fields is independently null until its own setter runs.
         */
        private HotelEntity hotel;
        private HunjieEntity hunjie;
        private PhotographyEntity photography;
        private LifuEntity lifu;
        private HunqingEntity hunqing;

        public void setHotel(HotelEntity hotel) {
            this.hotel = hotel;
        }

        public void setHunjie(HunjieEntity hunjie) {
            this.hunjie = hunjie;
        }

        public void setPhotography(PhotographyEntity photography) {
            this.photography = photography;
        }

        public void setLifu(LifuEntity lifu) {
            this.lifu = lifu;
        }

        public void setHunqing(HunqingEntity hunqing) {
            this.hunqing = hunqing;
        }

        public HotelEntity getHotel() {
            return hotel;
        }

        public HunjieEntity getHunjie() {
            return hunjie;
        }

        public PhotographyEntity getPhotography() {
            return photography;
        }

        public LifuEntity getLifu() {
            return lifu;
        }

        public HunqingEntity getHunqing() {
            return hunqing;
        }

        /**
         * shop_count and is_done are both Strings; is_done is not a boolean, so any check on it
         * compares text.
         */
        public static class HotelEntity {

            private String shop_count;
            private String is_done;

            public void setShop_count(String shop_count) {
                this.shop_count = shop_count;
            }

            public void setIs_done(String is_done) {
                this.is_done = is_done;
            }

            public String getShop_count() {
                return shop_count;
            }

            public String getIs_done() {
                return is_done;
            }
        }

        public static class HunjieEntity {

            private String shop_count;
            private String is_done;

            public void setShop_count(String shop_count) {
                this.shop_count = shop_count;
            }

            public void setIs_done(String is_done) {
                this.is_done = is_done;
            }

            public String getShop_count() {
                return shop_count;
            }

            public String getIs_done() {
                return is_done;
            }
        }

        public static class PhotographyEntity {

            private String shop_count;
            private String is_done;

            public void setShop_count(String shop_count) {
                this.shop_count = shop_count;
            }

            public void setIs_done(String is_done) {
                this.is_done = is_done;
            }

            public String getShop_count() {
                return shop_count;
            }

            public String getIs_done() {
                return is_done;
            }
        }

        public static class LifuEntity {

            private String shop_count;
            private String is_done;

            public void setShop_count(String shop_count) {
                this.shop_count = shop_count;
            }

            public void setIs_done(String is_done) {
                this.is_done = is_done;
            }

            public String getShop_count() {
                return shop_count;
            }

            public String getIs_done() {
                return is_done;
            }
        }

        /**
         * Last of the five identical shapes; a change to the field set has to be repeated in all
         * five classes to keep them alike.
         */
        public static class HunqingEntity {

            private String shop_count;
            private String is_done;

            public void setShop_count(String shop_count) {
                this.shop_count = shop_count;
            }

            public void setIs_done(String is_done) {
                this.is_done = is_done;
            }

            public String getShop_count() {
                return shop_count;
            }

            public String getIs_done() {
                return is_done;
            }
        }
    }

    /**
     * Three counters held as Strings, each null until set; none is derived from items or from the
     * top-level alert_count.
     */
    public static class CountEntity {

        private String lesson;
        private String friend;
        private String collect;

        public void setLesson(String lesson) {
            this.lesson = lesson;
        }

        public void setFriend(String friend) {
            this.friend = friend;
        }

        public void setCollect(String collect) {
            this.collect = collect;
        }

        public String getLesson() {
            return lesson;
        }

        public String getFriend() {
            return friend;
        }

        public String getCollect() {
            return collect;
        }
    }
}
