/* Stand-in for the image chooser's ChosenImage: the local file of a picked or captured picture (not the real library). */
package com.sage.imagechooser.api;

public class ChosenImage {
    private String filePathOriginal;
    private String fileThumbnail;

    public ChosenImage(String filePathOriginal, String fileThumbnail) {
        this.filePathOriginal = filePathOriginal;
        this.fileThumbnail = fileThumbnail;
    }

    public String getFilePathOriginal() {
        return filePathOriginal;
    }

    /**
     * No scaled copy is made: this is the original file's path.
     */
    public String getFileThumbnail() {
        return fileThumbnail;
    }
}
