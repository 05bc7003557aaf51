/*
 * Wraps a photo album as a list of PhotosEntity, each holding a single url string; the list stays
 * null until setPhotos is called.
 */
package com.teldavio.xnsapp.bean;

import java.util.List;

/**
 * A user's photo album.
 */
public class Xiangce {

    private List<PhotosEntity> photos;

    public List<PhotosEntity> getPhotos() {
        return photos;
    }

    public void setPhotos(List<PhotosEntity> photos) {
        this.photos = photos;
    }

    public static class PhotosEntity {

        private String url;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
