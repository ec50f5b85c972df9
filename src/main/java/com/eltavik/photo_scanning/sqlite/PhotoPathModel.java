/*
 * Holds one row of the folderName or imagePath tables as SqliteOperation maps them, plus a
 * selection flag and a rotation that those tables do not store.
 */
package com.eltavik.photo_scanning.sqlite;

public class PhotoPathModel{

    private String foldersname;
    private String fullImage;
    private String clipImage;
    private int modelNum;

    /**
     * Neither the constructor nor SqliteOperation's row mappers set this field or rotate, so they
     * start as false and 0 until a setter runs.
     */
    private boolean isSelect;
    private int rotate;
    public PhotoPathModel(){}

    /**
     * The parameter order puts modelNum first, unlike the field declarations.
     */
    public PhotoPathModel (int modelNum, String foldersname, String fullImage, String clipImage){
        this.modelNum = modelNum;
        this.foldersname = foldersname;
        this.fullImage = fullImage;
        this.clipImage = clipImage;
    }

    public int getModelNum() {
        return modelNum;
    }

    public void setModelNum(int modelNum) {
        this.modelNum = modelNum;
    }

    public String getFoldersname() {
        return foldersname;
    }

    public void setFoldersname(String foldersname) {
        this.foldersname = foldersname;
    }

    public String getFullImage() {
        return fullImage;
    }

    public void setFullImage(String fullImage) {
        this.fullImage = fullImage;
    }

    public String getClipImage() {
        return clipImage;
    }

    public void setClipImage(String clipImage) {
        this.clipImage = clipImage;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public int getRotate() {
        return rotate;
    }

    public void setRotate(int rotate) {
        this.rotate = rotate;
    }
}
