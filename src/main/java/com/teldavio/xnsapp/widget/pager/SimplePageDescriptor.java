/*
 * A fixed page descriptor holding a fragment tag and a title. It writes both strings to a Parcel
 * and reads them back in the same order.
 */
package com.teldavio.xnsapp.widget.pager;

import android.os.Parcel;
import android.os.Parcelable;

public class SimplePageDescriptor implements PageDescriptor {

    private final String tag;
    private final String title;

    public SimplePageDescriptor(String tag, String title) {
        this.tag = tag;
        this.title = title;
    }

    @Override
    public String getFragmentTag() {
        return tag;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // createFromParcel reads the tag first and the title second, so these two writes must stay
        // in this order.
        out.writeString(tag);
        out.writeString(title);
    }

    public static final Parcelable.Creator<SimplePageDescriptor> CREATOR = new Parcelable.Creator<SimplePageDescriptor>() {
        @Override
        public SimplePageDescriptor createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so the first readString is the tag and the
            // second is the title.
            return new SimplePageDescriptor(in.readString(), in.readString());
        }

        @Override
        public SimplePageDescriptor[] newArray(int size) {
            return new SimplePageDescriptor[size];
        }
    };
}
