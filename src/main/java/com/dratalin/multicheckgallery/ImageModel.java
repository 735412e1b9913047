package com.dratalin.multicheckgallery;

/**
 * One gallery image: its name, its file path and whether the user has selected it.
 */
public class ImageModel {
    private String name;
    private String path;
    private boolean isChecked;

    /**
     * isChecked starts as the caller gives it; Utils.getImages always passes false, so a freshly
     * loaded list has nothing selected.
     */
    public ImageModel(String name, String path, boolean isChecked) {
        this.name = name;
        this.path = path;
        this.isChecked = isChecked;
    }

    public String getPath() {
        return path;
    }

    public boolean getIsChecked() {
        return isChecked;
    }

    public void setIsChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }
}
