/*
 * Holds three strings passed to the constructor, each also replaceable through its setter.
 */
package com.teldavio.xnsapp.bean.bus;

/**
 * 回复点击事件
 */
public class ResponseClickEvent {

     /**
      * The fields are package-private, so classes in the same package can read and write them
      * without the accessors.
      */
     String hint;
     String reply_id ;
     /**
      * A String, so getIsHint returns whatever text the sender passed, unchanged.
      */
     String isHint;

     public ResponseClickEvent(String hint, String reply_id, String isHint){
          this.hint = hint;
          this.reply_id = reply_id;
          this.isHint = isHint;
     }

     public String getReply_id() {
          return reply_id;
     }

     public void setReply_id(String reply_id) {
          this.reply_id = reply_id;
     }

     public String getHint() {
          return hint;
     }

     public void setHint(String hint) {
          this.hint = hint;
     }

     public String getIsHint() {
          return isHint;
     }

     public void setIsHint(String isHint) {
          this.isHint = isHint;
     }
}
