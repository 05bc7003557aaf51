/*
 * Wraps a list of PackageEntity entries, each an image string and a summary string.
 */
package com.teldavio.xnsapp.bean;

import java.util.List;

/**
 * The list of all packages.
 */
public class PackageAll {

    private List<PackageEntity> package_list;

    public List<PackageEntity> getPackage_list() {
        return package_list;
    }

    public void setPackage_list(List<PackageEntity> package_list) {
        this.package_list = package_list;
    }

    /**
     * Static nested, so it is created without a PackageAll. Neither class is Serializable, so
     * neither can travel as a Serializable extra.
     */
    public static class PackageEntity {

        private String image;
        private String summary;

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getSummary() {
            return summary;
        }

        public void setSummary(String summary) {
            this.summary = summary;
        }
    }
}
