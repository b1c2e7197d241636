// Stand-in for GalleryFinal 1.4's ThemeConfig: the colours of the picker screen, with the
// library's ready-made presets.
package cn.finalteam.galleryfinal;

import java.io.Serializable;

public class ThemeConfig implements Serializable {

    public static final ThemeConfig DEFAULT = new Builder().build();
    public static final ThemeConfig DARK = new Builder()
            .setTitleBarBgColor(0xFF333333).setCheckSelectedColor(0xFF333333).build();
    public static final ThemeConfig CYAN = new Builder()
            .setTitleBarBgColor(0xFF01BCD5).setCheckSelectedColor(0xFF01BCD5).build();
    public static final ThemeConfig ORANGE = new Builder()
            .setTitleBarBgColor(0xFFFF5722).setCheckSelectedColor(0xFFFF5722).build();
    public static final ThemeConfig GREEN = new Builder()
            .setTitleBarBgColor(0xFF4CAF50).setCheckSelectedColor(0xFF4CAF50).build();
    public static final ThemeConfig TEAL = new Builder()
            .setTitleBarBgColor(0xFF009688).setCheckSelectedColor(0xFF009688).build();

    private final int titleBarBgColor;
    private final int titleBarTextColor;
    private final int checkSelectedColor;

    private ThemeConfig(Builder builder) {
        this.titleBarBgColor = builder.titleBarBgColor;
        this.titleBarTextColor = builder.titleBarTextColor;
        this.checkSelectedColor = builder.checkSelectedColor;
    }

    public int getTitleBarBgColor() {
        return titleBarBgColor;
    }

    public int getTitleBarTextColor() {
        return titleBarTextColor;
    }

    public int getCheckSelectedColor() {
        return checkSelectedColor;
    }

    public static class Builder {
        private int titleBarBgColor = 0xFF3F51B5;
        private int titleBarTextColor = 0xFFFFFFFF;
        private int checkSelectedColor = 0xFF3F51B5;

        public Builder setTitleBarBgColor(int color) {
            this.titleBarBgColor = color;
            return this;
        }

        public Builder setTitleBarTextColor(int color) {
            this.titleBarTextColor = color;
            return this;
        }

        public Builder setCheckSelectedColor(int color) {
            this.checkSelectedColor = color;
            return this;
        }

        public ThemeConfig build() {
            return new ThemeConfig(this);
        }
    }
}
