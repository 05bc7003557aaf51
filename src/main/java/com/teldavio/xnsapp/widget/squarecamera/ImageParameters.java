/*
 * Holds the camera screen's orientation, preview size and cover sizes as public fields, and writes
 * them to and reads them from a Parcel. calculateCoverSize derives the size of each cover from the
 * preview dimensions.
 */
package com.teldavio.xnsapp.widget.squarecamera;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 方形拍照界面的尺寸和方向参数，随Fragment状态保存
 */
public class ImageParameters implements Parcelable {

    public boolean portrait;
    public int displayOrientation;
    public int layoutOrientation;
    public int coverHeight;
    public int coverWidth;
    public int previewHeight;
    public int previewWidth;

    public ImageParameters() {
    }

    public boolean isPortrait() {
        return portrait;
    }

    /**
     * 预览区域长边减短边后的一半: 上下(或左右)两块遮罩各自的尺寸，使中间露出正方形
     */
    public int calculateCoverSize() {
        // Example: a portrait preview 720 wide and 960 high gives (960 - 720) / 2 = 120 per cover.
        // Integer division drops an odd leftover pixel.
        return portrait ? (previewHeight - previewWidth) / 2 : (previewWidth - previewHeight) / 2;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The boolean travels as the int 1 or 0. createFromParcel reads the fields back in exactly
        // this order.
        out.writeInt(portrait ? 1 : 0);
        out.writeInt(displayOrientation);
        out.writeInt(layoutOrientation);
        out.writeInt(coverHeight);
        out.writeInt(coverWidth);
        out.writeInt(previewHeight);
        out.writeInt(previewWidth);
    }

    public static final Parcelable.Creator<ImageParameters> CREATOR = new Parcelable.Creator<ImageParameters>() {
        @Override
        public ImageParameters createFromParcel(Parcel in) {
            ImageParameters p = new ImageParameters();
            p.portrait = in.readInt() == 1;
            p.displayOrientation = in.readInt();
            p.layoutOrientation = in.readInt();
            p.coverHeight = in.readInt();
            p.coverWidth = in.readInt();
            p.previewHeight = in.readInt();
            p.previewWidth = in.readInt();
            return p;
        }

        @Override
        public ImageParameters[] newArray(int size) {
            return new ImageParameters[size];
        }
    };
}
