package com.pdfreader.app.model;

import java.io.File;

/** A file or folder in a list; a tap hands its path on. */
public class FileItem {
    public String path;
    public String name;
    public boolean directory;

    public FileItem(File file) {
        path = file.getPath();
        name = file.getName();
        directory = file.isDirectory();
    }
}
