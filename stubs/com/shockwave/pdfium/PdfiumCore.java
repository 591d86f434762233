// Stands in for pdfium-android's PdfiumCore (its native library can't run on the JVM): the same
// calls, done by PDFBox.
package com.shockwave.pdfium;

import android.content.Context;
import android.graphics.Bitmap;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDDocumentOutline;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDOutlineItem;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDOutlineNode;
import org.apache.pdfbox.rendering.PDFRenderer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PdfiumCore {

    public PdfiumCore(Context context) {
    }

    public PdfDocument newDocument(byte[] data) throws IOException {
        PdfDocument pdfDocument = new PdfDocument();
        pdfDocument.document = Loader.loadPDF(data);
        pdfDocument.renderer = new PDFRenderer(pdfDocument.document);
        return pdfDocument;
    }

    public int getPageCount(PdfDocument doc) {
        return doc.document.getNumberOfPages();
    }

    public int getPageWidthPoint(PdfDocument doc, int index) {
        return (int) side(doc, index, true);
    }

    public int getPageHeightPoint(PdfDocument doc, int index) {
        return (int) side(doc, index, false);
    }

    /** A side of the page as it is shown: a page turned by 90 or 270 degrees swaps them. */
    float side(PdfDocument doc, int index, boolean width) {
        PDPage page = doc.document.getPage(index);
        boolean turned = page.getRotation() % 180 != 0;
        return width != turned ? page.getCropBox().getWidth() : page.getCropBox().getHeight();
    }

    /**
     * Draws the page, scaled to drawSizeX x drawSizeY, on white into bitmap at (startX, startY).
     * Like pdfium, it reports no error: a page PDFBox can't draw stays blank.
     */
    public void renderPageBitmap(PdfDocument doc, Bitmap bitmap, int pageIndex, int startX, int startY, int drawSizeX, int drawSizeY) {
        BufferedImage image = new BufferedImage(drawSizeX, drawSizeY, BufferedImage.TYPE_INT_ARGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setBackground(Color.WHITE);
        graphics.clearRect(0, 0, drawSizeX, drawSizeY);
        try {
            doc.renderer.renderPageToGraphics(pageIndex, graphics,
                    drawSizeX / side(doc, pageIndex, true), drawSizeY / side(doc, pageIndex, false));
        } catch (IOException e) {
            // the white page stays
        }
        graphics.dispose();
        int[] pixels = image.getRGB(0, 0, drawSizeX, drawSizeY, null, 0, drawSizeX);
        bitmap.setPixels(pixels, 0, drawSizeX, startX, startY, drawSizeX, drawSizeY);
    }

    /** The outline's top-level bookmarks, each holding its children. */
    public List<PdfDocument.Bookmark> getTableOfContents(PdfDocument doc) throws IOException {
        List<PdfDocument.Bookmark> bookmarks = new ArrayList<>();
        PDDocumentOutline outline = doc.document.getDocumentCatalog().getDocumentOutline();
        if (outline != null) {
            addBookmarks(doc, outline, bookmarks);
        }
        return bookmarks;
    }

    void addBookmarks(PdfDocument doc, PDOutlineNode node, List<PdfDocument.Bookmark> bookmarks) throws IOException {
        for (PDOutlineItem item : node.children()) {
            PdfDocument.Bookmark bookmark = new PdfDocument.Bookmark();
            bookmark.title = item.getTitle();
            PDPage page = item.findDestinationPage(doc.document);
            bookmark.pageIdx = page == null ? -1 : doc.document.getPages().indexOf(page);
            addBookmarks(doc, item, bookmark.children);
            bookmarks.add(bookmark);
        }
    }

    public void closeDocument(PdfDocument doc) {
        try {
            doc.document.close();
        } catch (IOException e) {
            // nothing is left to release
        }
    }
}
