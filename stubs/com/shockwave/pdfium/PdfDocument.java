// Stands in for pdfium-android's PdfDocument (its native library can't run on the JVM): an open
// document, held by PDFBox.
package com.shockwave.pdfium;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.rendering.PDFRenderer;

public class PdfDocument {
    PDDocument document;
    PDFRenderer renderer;
}
