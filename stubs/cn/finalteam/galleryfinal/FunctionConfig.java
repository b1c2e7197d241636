// Stand-in for GalleryFinal 1.4's FunctionConfig: what one opening of the picker allows (how many
// photos, camera, preview, photos already chosen). Edit/crop flags are kept but this picker
// offers no editing.
package cn.finalteam.galleryfinal;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import cn.finalteam.galleryfinal.model.PhotoInfo;

public class FunctionConfig implements Serializable, Cloneable {

    private final int maxSize;
    private final boolean enableEdit;
    private final boolean enableCrop;
    private final boolean enableCamera;
    private final boolean enablePreview;
    private final ArrayList<String> selected;
    boolean mutiSelect;

    private FunctionConfig(Builder builder) {
        this.maxSize = builder.maxSize;
        this.enableEdit = builder.enableEdit;
        this.enableCrop = builder.enableCrop;
        this.enableCamera = builder.enableCamera;
        this.enablePreview = builder.enablePreview;
        this.selected = new ArrayList<>(builder.selected);
    }

    public int getMaxSize() {
        return maxSize;
    }

    public boolean isMutiSelect() {
        return mutiSelect;
    }

    public boolean isEditPhoto() {
        return enableEdit;
    }

    public boolean isCrop() {
        return enableCrop;
    }

    public boolean isCamera() {
        return enableCamera;
    }

    public boolean isEnablePreview() {
        return enablePreview;
    }

    /** Paths of the photos shown as already chosen when the picker opens. */
    public ArrayList<String> getSelectedList() {
        return selected;
    }

    @Override
    public FunctionConfig clone() {
        try {
            return (FunctionConfig) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    public static class Builder {
        private int maxSize = 1;
        private boolean enableEdit;
        private boolean enableCrop;
        private boolean enableCamera;
        private boolean enablePreview;
        private final ArrayList<String> selected = new ArrayList<>();

        public Builder setMutiSelectMaxSize(int maxSize) {
            this.maxSize = maxSize;
            return this;
        }

        public Builder setEnableEdit(boolean enable) {
            this.enableEdit = enable;
            return this;
        }

        public Builder setEnableCrop(boolean enable) {
            this.enableCrop = enable;
            return this;
        }

        public Builder setEnableCamera(boolean enable) {
            this.enableCamera = enable;
            return this;
        }

        public Builder setEnablePreview(boolean enable) {
            this.enablePreview = enable;
            return this;
        }

        public Builder setSelected(List<PhotoInfo> selected) {
            this.selected.clear();
            if (selected != null) {
                for (PhotoInfo info : selected) {
                    if (info != null && info.getPhotoPath() != null) {
                        this.selected.add(info.getPhotoPath());
                    }
                }
            }
            return this;
        }

        public FunctionConfig build() {
            return new FunctionConfig(this);
        }
    }
}
