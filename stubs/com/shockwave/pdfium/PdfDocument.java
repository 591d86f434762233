// Stands in for pdfium-android's PdfDocument (its native library can't run on the JVM): an open
// document, held by PDFBox, and its outline entries as Bookmarks.
package com.shockwave.pdfium;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.rendering.PDFRenderer;

import java.util.ArrayList;
import java.util.List;

public class PdfDocument {
    PDDocument document;
    PDFRenderer renderer;

    /** An outline entry: its title, the 0-based index of its page (-1: none) and its children. */
    public static class Bookmark {
        String title;
        long pageIdx;
        List<Bookmark> children = new ArrayList<>();

        public String getTitle() {
            return title;
        }

        public long getPageIdx() {
            return pageIdx;
        }

        public List<Bookmark> getChildren() {
            return children;
        }

        public boolean hasChildren() {
            return !children.isEmpty();
        }
    }
}
