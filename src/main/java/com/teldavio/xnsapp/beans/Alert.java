/*
 * Holds one alert summary as nested, mutable data objects with no logic of their own. The top
 * level keeps one ItemsEntity, one CountEntity and seven flat strings. ItemsEntity holds five
 * category entries, and each entry holds only shop_count and is_done. Setters store the reference
 * they are given and getters return it unchanged, so a nested object fetched from one Alert is the
 * same object, not a copy. Every value, including counts and flags, is a String that stays null
 * until its setter runs, so callers must check for null and parse numbers themselves.
 */
package com.teldavio.xnsapp.beans;

public class Alert {
    /**
     * Null until setItems is called; getItems hands back this same object, so edits made through
     * it are visible to every holder of this Alert.
     */
    private ItemsEntity items;
    private String auth;
    private String cert_type;
    private String cert_desc;
    /**
     * Like items, null until setCount is called and shared by reference rather than copied.
     */
    private CountEntity count;
    /**
     * Held as text, not a number: code that adds or compares it must parse it first and handle
     * null or non-numeric input.
     */
    private String alert_count;
    /**
     * The three activity_ fields are stored apart from auth, cert_type and cert_desc; setting one
     * group never changes the other.
     */
    private String activity_avatar;
    private String activity_cert_type;
    private String activity_cert_desc;

    /**
     * Stores the caller's object without copying, so later changes to it show through getItems.
     */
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

    /**
     * Five static types with identical bodies (shop_count and is_done); because they are distinct
     * types, a HotelEntity cannot be passed where a LifuEntity is expected, and code that handles
     * all five must repeat itself per type.
     */
    public static class ItemsEntity {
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
         * Both fields are Strings: is_done is not a boolean, so a check must compare text, and
         * null means the setter was never called.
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

        /**
         * Same two string fields and null rules as HotelEntity, but a separate type.
         */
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

        /**
         * Same shape as HotelEntity; values are not shared with the other four entries.
         */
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

        /**
         * Same shape as HotelEntity; a separate type with its own storage.
         */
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
         * Same shape as HotelEntity; the fifth of the entries held by ItemsEntity.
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
     * Three counters kept as Strings, so a value such as "12" must be parsed before any
     * arithmetic, and an unset counter reads as null.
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
