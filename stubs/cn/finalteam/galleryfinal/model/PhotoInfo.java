// Stand-in for GalleryFinal 1.4's PhotoInfo: one picked image (MediaStore id, file path, size).
package cn.finalteam.galleryfinal.model;

import java.io.Serializable;

public class PhotoInfo implements Serializable {
    private int photoId;
    private String photoPath;
    private int width;
    private int height;

    public PhotoInfo() {
    }

    public int getPhotoId() {
        return photoId;
    }

    public void setPhotoId(int photoId) {
        this.photoId = photoId;
    }

    public String getPhotoPath() {
        return photoPath;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof PhotoInfo)) return false;
        String other = ((PhotoInfo) o).photoPath;
        return photoPath == null ? other == null : photoPath.equals(other);
    }

    @Override
    public int hashCode() {
        return photoPath == null ? 0 : photoPath.hashCode();
    }
}
